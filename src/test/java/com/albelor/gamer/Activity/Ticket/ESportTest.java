package com.albelor.gamer.Activity.Ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Activity.PastTournament;
import com.albelor.gamer.Activity.PastTournamentDetails;
import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.google.android.material.textfield.TextInputLayout;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older eSport screens: a game's matches and joining one, the nickname, past matches, the ticket ledger. */
@RunWith(RobolectricTestRunner.class)
public class ESportTest {
    private final String game = "FF-" + Long.toHexString(System.nanoTime());
    private String me;
    private SharedPreferences prefs;

    @Before
    public void login() throws Exception {
        me = Backend.loggedInUser(RuntimeEnvironment.getApplication(), "Tickets", 5);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static JSONObject date(long ms) throws Exception {
        return new JSONObject().put("__type", "Date").put("iso", java.time.Instant.ofEpochMilli(ms).toString());
    }

    private String match(String map, JSONArray users, int players) throws Exception {
        return Backend.create("eSport", new JSONObject().put("Game", game).put("Active", true).put("Type", "prod").put("Map", map)
                .put("Time", date(System.currentTimeMillis() + 7_200_000L)).put("User", users).put("Slot", new JSONArray())
                .put("Cred", false).put("Prize", 10).put("Player", players).put("Player_Total", 2).put("Fees", 2)
                .put("RoomId", "").put("Room_Pass", ""));
    }

    private TournamentDetailsActivity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentDetailsActivity.class).putExtra("game", game).putExtra("tourpic", R.drawable.freefire);
        TournamentDetailsActivity screen = Robolectric.buildActivity(TournamentDetailsActivity.class, intent).setup().get();
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View row(Activity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void join(View row) {
        row.findViewById(R.id.li_tdetails_fee_btn).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void joiningAMatchTakesItsTicketsAndMarksItJoined() throws Exception {
        String tid = match("Bermuda", new JSONArray(), 0);
        prefs.edit().putString("username_2_" + game, "AshaPlays").commit();
        TournamentDetailsActivity screen = details();
        View row = row(screen, 0);
        assertEquals("Bermuda", ((TextView) row.findViewById(R.id.li_tdetails_title)).getText().toString());
        assertEquals("0/2", ((TextView) row.findViewById(R.id.li_tdetails_players)).getText().toString());
        join(row);
        Wait.until(() -> "JOINED".contentEquals(((TextView) row.findViewById(R.id.li_tdetails_fee)).getText()));
        assertEquals("3", ((TextView) screen.findViewById(R.id.textView11)).getText().toString());
        assertEquals(3, prefs.getInt("tickets", 0));
        assertTrue(Backend.get("classes/eSport/" + tid).getJSONArray("User").toString().contains(me));
    }

    @Test
    public void aMatchTheServerFindsFullIsRefused() throws Exception {
        match("Purgatory", new JSONArray().put("p1").put("p2"), 1);
        prefs.edit().putString("username_2_" + game, "AshaPlays").commit();
        join(row(details(), 0));
        Wait.until(() -> "No spot left!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutANicknameTheNicknameScreenComesFirst() throws Exception {
        match("Kalahari", new JSONArray(), 0);
        TournamentDetailsActivity screen = details();
        row(screen, 0).findViewById(R.id.li_tdetails_fee_btn).performClick();
        IntentForResult nick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EditUsernameActivity.class.getName(), nick.intent.getComponent().getClassName());
        assertTrue(nick.intent.getBooleanExtra("return", false));

        EditUsernameActivity edit = Robolectric.buildActivity(EditUsernameActivity.class, nick.intent).setup().get();
        TextInputLayout name = edit.findViewById(R.id.name);
        name.getEditText().setText("123456789");
        edit.findViewById(R.id.extended_fab).performClick();
        assertEquals(game + " Nickname not valid! (Don't input PlayerId)", "" + name.getError());
        name.getEditText().setText("demoplayer");
        edit.findViewById(R.id.extended_fab).performClick();
        assertEquals("Don't input nickname from screenshot! Input your nickname.", "" + name.getError());
        name.getEditText().setText("AshaPlays");
        edit.findViewById(R.id.extended_fab).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(101, shadowOf(edit).getResultCode());
        assertEquals("AshaPlays", prefs.getString("username_2_" + game, null));

        shadowOf(screen).receiveResult(nick.intent, 101, shadowOf(edit).getResultIntent());
        assertEquals("AshaPlays", ((TextView) screen.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void pastMatchesShowKillsAndWinnings() throws Exception {
        long now = System.currentTimeMillis();
        String played = Backend.create("eSport", new JSONObject().put("Game", game).put("Active", false).put("Map", "Bermuda").put("Prize", 10)
                .put("Result", "Won").put("User", new JSONArray().put(me)).put("Time", date(now - 7_200_000L)));
        Backend.create("eSport_Entry", new JSONObject().put("User", me).put("TID", played).put("Kill", 4));
        // a match without an entry row counts no kills
        Backend.create("eSport", new JSONObject().put("Game", game).put("Active", false).put("Map", "Alpine").put("Prize", 10)
                .put("Result", "Lost").put("User", new JSONArray().put(me)).put("Time", date(now - 3_600_000L)));

        PastTournament screen = Robolectric.buildActivity(PastTournament.class, new Intent().putExtra("game_name", game)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 2; i++)
            for (int id : new int[]{R.id.li_pt_title, R.id.li_pt_rank_kills, R.id.li_pt_won})
                shown.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
        assertTrue(shown.toString(), shown.toString().contains("Bermuda|Kills : 4|You won : 40|"));
        assertTrue(shown.toString(), shown.toString().contains("Alpine|Kills : 0|You won : 0|"));
    }

    @Test
    public void pastMatchDetailsListThePlayers() {
        PastTournamentDetails screen = Robolectric.buildActivity(PastTournamentDetails.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(screen, 0);
        assertEquals("#1", ((TextView) first.findViewById(R.id.li_players_rank)).getText().toString());
        first.findViewById(R.id.li_players_report).performClick();
        assertEquals("Player Reported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketHistoryListsTheLedgerNewestFirst() throws Exception {
        Backend.create("Tickets", new JSONObject().put("User", me).put("Name", "Daily Bonus").put("Tickets", 2));
        Backend.create("Tickets", new JSONObject().put("User", me).put("Name", "Tournament Entry").put("Tickets", -2));
        TicketHistory screen = Robolectric.buildActivity(TicketHistory.class).setup().get();
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tournament Entry", ((TextView) row(screen, 0).findViewById(R.id.li_history_title)).getText().toString());
        assertEquals("-2", ((TextView) row(screen, 0).findViewById(R.id.li_history_amount)).getText().toString());
        assertEquals("+2", ((TextView) row(screen, 1).findViewById(R.id.li_history_amount)).getText().toString());
    }
}
