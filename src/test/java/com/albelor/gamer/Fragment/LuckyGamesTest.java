package com.albelor.gamer.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.albelor.gamer.Backend;
import com.albelor.gamer.Game.JackpotActivity;
import com.albelor.gamer.Home.LuckyDrawActivity;
import com.albelor.gamer.Home.LuckyNumberActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Shown;
import com.albelor.gamer.Wait;
import com.drateno.mas.reward.Yodo1MasRewardAd;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** The older lucky draw, lucky number and ticket jackpot pages in their newer hosts, and the winner lists. */
@RunWith(RobolectricTestRunner.class)
public class LuckyGamesTest {
    private String me;

    @Before
    public void login() throws Exception {
        me = Backend.loggedInUser(RuntimeEnvironment.getApplication(), "Tickets", 0);
        // granted at install on a device; Parse's saveEventually checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // these pages show the rewarded video: no main screen of an earlier test listens to it
        Yodo1MasRewardAd.getInstance().setAdListener(null);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static <T extends Fragment> T page(Class<? extends AppCompatActivity> host, T fragment, String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.buildActivity(host).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, fragment).commitNow();
        Wait.until(() -> fragment.getView().findViewById(R.id.progresswindoww).getVisibility() == View.GONE);
        return fragment;
    }

    private static void confirm(String title) {
        Wait.until(() -> title.equals(Shown.dialog()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void luckyDrawTakesOneTicketPerRound() throws Exception {
        LuckyDraw draw = page(LuckyDrawActivity.class, new LuckyDraw(), "Win 50 Coins");
        View v = draw.getView();
        assertEquals("Win 50 Coins", ((TextView) v.findViewById(R.id.draw_title)).getText().toString());
        v.findViewById(R.id.getticket).performClick();
        confirm("Entry Successfully!");
        assertEquals(1, ((ListView) v.findViewById(R.id.part_list)).getAdapter().getCount());
        JSONArray mine = Backend.get("classes/Lucky_Draw?where=" + java.net.URLEncoder.encode(new JSONObject().put("User", me).toString(), "UTF-8")).getJSONArray("results");
        assertEquals(1, mine.length());
        v.findViewById(R.id.getticket).performClick();
        assertEquals("Only one ticket per round!", Shown.toast());
    }

    @Test
    public void luckyNumberSavesTheChosenNumberAndListsItAfterAReload() throws Exception {
        // a round with room left: on a server kept from earlier runs this entry must not close it
        String game = Backend.get("classes/Game_Data?where=" + java.net.URLEncoder.encode("{\"Name\":\"Prize 500\"}", "UTF-8")).getJSONArray("results").getJSONObject(0).getString("objectId");
        Backend.update("Game_Data", game, new JSONObject().put("Value3", 10));
        LuckyNumber number = page(LuckyNumberActivity.class, new LuckyNumber(), "Prize 500");
        number.getView().findViewById(R.id.getticket).performClick();
        android.app.AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) choose.findViewById(R.id.numberPicker1)).setValue(7);
        choose.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        confirm("Entry Successfully!");
        // reloaded, the round's entry is listed once with its round
        number.getData("Prize 500");
        Wait.until(() -> number.getView().findViewById(R.id.progresswindoww).getVisibility() == View.GONE);
        ListView list = number.getView().findViewById(R.id.part_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(number.tickeid.size(), number.round_no.size());
        assertEquals("7", number.tickeid.get(0));
    }

    @Test
    public void jackpotEntryTheServerRefusesForTicketsIsTold() throws Exception {
        // the device believes it has tickets; the server's balance is what counts
        RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("tickets", 10).commit();
        Fm_Ticket_Jackpot jackpot = page(JackpotActivity.class, new Fm_Ticket_Jackpot(), "Jackpot 100 Coins");
        assertEquals("Get Entry (1 Tickets)", ((TextView) jackpot.getView().findViewById(R.id.tv_entry)).getText().toString());
        jackpot.getView().findViewById(R.id.getticket).performClick();
        confirm("Confirmation!!!");
        Wait.until(() -> "Not enough tickets!".equals(Shown.toast()));
    }

    @Test
    public void winnerListsShowTheLatestResults() throws Exception {
        String tag = Long.toHexString(System.nanoTime());
        Backend.create("Lucky_Winner", new JSONObject().put("Name", "Test Draw").put("User_Name", "Asha " + tag).put("ticket_no", "0007").put("Round", 3));
        Backend.create("Rp_Winner", new JSONObject().put("Name", "RP Draw").put("User_Name", "Kiran " + tag).put("ticket_no", "0002").put("Round", 5));
        Backend.create("Lucky_Number_Winner", new JSONObject().put("Name", "Prize 1K " + tag).put("no", 7).put("total", 2).put("Round", 9));
        AppCompatActivity host = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        Fragment[] lists = {new Lucky_Winner("Lucky_Winner"), new RP_Draw_Winner(), new Lucky_Number_Winner()};
        String[][] first = {{"Asha " + tag, "Ticket No : 0007", "Round : #3"}, {"Kiran " + tag, "Ticket No : 0002", "Round : #5"},
                {"Winning Number : 7", "Total Winner : 2", "Round : #9"}};
        for (int i = 0; i < lists.length; i++) {
            Fragment list = lists[i];
            host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, list).commitNow();
            Wait.until(() -> ((ListView) list.getView().findViewById(R.id.winner_list)).getAdapter() != null);
            ListView rows = list.getView().findViewById(R.id.winner_list);
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals(first[i][0], ((TextView) row.findViewById(R.id.part_name)).getText().toString());
            assertEquals(first[i][1], ((TextView) row.findViewById(R.id.part_ticket)).getText().toString());
            assertEquals(first[i][2], ((TextView) row.findViewById(R.id.part_round)).getText().toString());
        }
    }
}
