package com.albelor.gamer.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Rows;
import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Lucky draw, lucky number and the mini-game tournaments, against the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private Application app;
    private String user;

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        user = Backend.loggedInUser(app);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private JSONArray entries(String cls, String name) throws Exception {
        String where = URLEncoder.encode(new JSONObject().put("User", user).put("Name", name).toString(), "UTF-8");
        return Backend.get("classes/" + cls + "?where=" + where).getJSONArray("results");
    }

    private static RecyclerView loadedList(android.app.Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void luckyDrawEntryIsTakenOncePerRound() throws Exception {
        LuckyDrawActivity screen = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        RecyclerView list = loadedList(screen);
        View row = Rows.withText(list, R.id.li_lucky_draw_win_title, "Win 50");
        row.findViewById(R.id.li_lucky_draw_entry).performClick();
        Wait.until(() -> !"no".equals(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("Win 50 Coins", "no")));
        JSONArray saved = entries("Lucky_Draw", "Win 50 Coins");
        assertEquals(1, saved.length());
        assertTrue(saved.getJSONObject(0).getString("txid").length() > 0);

        row.findViewById(R.id.li_lucky_draw_entry).performClick();
        assertEquals("Only one entry per round!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luckyNumberIsPickedOnTheWheelAndSaved() throws Exception {
        LuckyNumberActivity screen = Robolectric.buildActivity(LuckyNumberActivity.class).setup().get();
        RecyclerView list = loadedList(screen);
        Rows.withText(list, R.id.li_lucky_draw_win_title, "Win 500").findViewById(R.id.li_lucky_draw_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View choose = screen.findViewById(R.id.choose_btn);
        View wheel = screen.findViewById(R.id.wheel_area);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(choose.isEnabled());
        choose.performClick();
        Wait.until(() -> !"no".equals(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("Prize 500", "no")));
        int no = entries("Lucky_Number", "Prize 500").getJSONObject(0).getInt("no");
        assertTrue(no >= 1 && no <= 10);
    }

    @Test
    public void tournamentRoundOpensTheGameLinkForThisUser() throws Exception {
        TournamentActivity screen = Robolectric.buildActivity(TournamentActivity.class).setup().get();
        RecyclerView list = loadedList(screen);
        Rows.withText(list, R.id.li_tournament2_title, "Music Piano").findViewById(R.id.li_tournament2_layout).performClick();
        Wait.until(() -> screen.findViewById(R.id.signin_btn) != null);
        screen.findViewById(R.id.signin_btn).performClick();
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertTrue(game.getData().toString().startsWith("https://games.example/piano/?uid=" + user + "&gid=piano"));
    }
}
