package com.albelor.gamer.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The eSport match screens and the jackpot, against the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private Application app;
    private String user;

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        user = Backend.loggedInUser(app, "Tickets", 10);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static JSONObject match(String game, String map) throws Exception {
        return new JSONObject().put("Game", game).put("Active", true).put("Type", "prod").put("Map", map)
                .put("Time", new JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().plusSeconds(7200).toString()))
                .put("User", new JSONArray()).put("Slot", new JSONArray()).put("Cred", false).put("Prize", 100).put("Player", 0)
                .put("Player_Total", 48).put("Fees", 3).put("RoomId", "").put("Room_Pass", "").put("Pool_Prize", 300)
                .put("Per_Kill", 7).put("Rank", new JSONArray().put(100).put(60).put(40));
    }

    @Test
    public void joiningAMatchTakesItsTicketsAndMarksItJoined() throws Exception {
        String map = "Map-" + Backend.deviceId();
        String tid = Backend.create("eSport", match("FreeFire", map));
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putString("username_2_FreeFire", "ProPlayer").commit();
        ActivityController<GameTournamentDetailsActivity> details = Robolectric.buildActivity(GameTournamentDetailsActivity.class,
                new Intent(app, GameTournamentDetailsActivity.class).putExtra("game", "FreeFire")).setup();
        RecyclerView list = details.get().findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        android.view.View row = Rows.withText(list, R.id.li_tournament_details_mode, map);
        // the per-kill prize is the match's Per_Kill
        assertEquals("7", ((TextView) row.findViewById(R.id.li_tournament_details_per_kill)).getText().toString());
        row.findViewById(R.id.li_tournament_details_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // turned while confirming, the sheet still joins this match
        GameTournamentDetailsActivity screen = details.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BottomSheetExit");
        confirm.getView().findViewById(R.id.next_btn).performClick();
        Wait.until(() -> app.getSharedPreferences("WF", Context.MODE_PRIVATE).getInt("tickets", 0) == 7);

        JSONObject saved = Backend.get("classes/eSport/" + tid);
        assertEquals(user, saved.getJSONArray("User").getString(0));
        assertEquals(7, Backend.get("users/" + user).getInt("Tickets"));
        String where = URLEncoder.encode(new JSONObject().put("TID", tid).toString(), "UTF-8");
        assertEquals("ProPlayer", Backend.get("classes/eSport_Entry?where=" + where).getJSONArray("results").getJSONObject(0).getString("Username"));
    }

    @Test
    public void aNumericNicknameIsRefusedAndANameIsKept() throws Exception {
        Backend.create("eSport", match("BGMI", "Nick-" + Backend.deviceId()));
        GameTournamentDetailsActivity screen = Robolectric.buildActivity(GameTournamentDetailsActivity.class,
                new Intent(app, GameTournamentDetailsActivity.class).putExtra("game", "BGMI")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        Rows.laidOut(list).getChildAt(0).findViewById(R.id.li_tournament_details_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BottomSheetUsername")).getView();
        ((android.widget.EditText) sheet.findViewById(R.id.username_edittext)).setText("5123456789");
        sheet.findViewById(R.id.next_btn).performClick();
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.textView117).getVisibility());
        ((android.widget.EditText) sheet.findViewById(R.id.username_edittext)).setText("SniperKing");
        sheet.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SniperKing", app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("username_2_BGMI", null));
    }

    @Test
    public void pastMatchesShowKillsRankAndWinnings() throws Exception {
        String map = "Past-" + Backend.deviceId();
        String tid = Backend.create("eSport", match("BGMI", map).put("Active", false).put("Result", "Completed")
                .put("User", new JSONArray().put(user)));
        Backend.create("eSport_Entry", new JSONObject().put("User", user).put("TID", tid).put("Kill", 4).put("Rank", 2));
        TournamentHistoryActivity screen = Robolectric.buildActivity(TournamentHistoryActivity.class,
                new Intent(app, TournamentHistoryActivity.class).putExtra("game", "BGMI")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        android.view.View row = Rows.withText(list, R.id.li_pastt_mode, map);
        assertEquals("4", ((TextView) row.findViewById(R.id.li_pastt_kills)).getText().toString());
        assertEquals("#2", ((TextView) row.findViewById(R.id.li_pastt_rank)).getText().toString());
        assertEquals("88", ((TextView) row.findViewById(R.id.li_pastt_coins)).getText().toString()); // 4 x 7 + 60
        assertEquals("Completed", ((TextView) row.findViewById(R.id.li_pastt_status_text)).getText().toString());
    }

    @Test
    public void roomCredentialsAreShownAndCopied() {
        SimulationBGMIActivity room = Robolectric.buildActivity(SimulationBGMIActivity.class, new Intent(app, SimulationBGMIActivity.class)
                .putExtra("roomid", "884211").putExtra("pass", "x9k").putExtra("slot", 3).putExtra("map", "Erangel").putExtra("name", "ProPlayer"))
                .setup().get();
        assertEquals("Team 3", ((TextView) room.findViewById(R.id.sim_bgmi_team_id)).getText().toString());
        RecyclerView teams = Rows.laidOut(room.findViewById(R.id.recyclerView));
        assertEquals("ProPlayer", ((TextView) teams.getChildAt(2).findViewById(R.id.li_bgmi_uname)).getText().toString());
        room.findViewById(R.id.room_copy_icon).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("884211", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void jackpotEntryIsSavedAndAPoorUserIsTold() throws Exception {
        JackpotActivity jackpot = Robolectric.buildActivity(JackpotActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = jackpot.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        android.view.View row = Rows.withText(list, R.id.li_lucky_draw_win_title, "Win 100");
        String round = ((TextView) row.findViewById(R.id.li_lucky_draw_round)).getText().toString().replace("#", "");
        row.findViewById(R.id.li_lucky_draw_entry).performClick();
        Wait.until(() -> round.equals(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("Jackpot 100 Coins", "")));
        assertEquals(9, Backend.get("users/" + user).getInt("Tickets"));

        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("tickets", 0).commit();
        Rows.withText(list, R.id.li_lucky_draw_win_title, "Win 500").findViewById(R.id.li_lucky_draw_entry).performClick();
        assertEquals("Not enough tickets!", ShadowToast.getTextOfLatestToast());
        assertTrue(jackpot.getSupportFragmentManager().findFragmentByTag("BottomSheetSuccess") != null);
    }
}
