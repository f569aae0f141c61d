package com.albelor.gamer.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Activity.Faq_esport;
import com.albelor.gamer.Activity.ReferAndEarnActivity;
import com.albelor.gamer.Activity.Ticket.TicketHistory;
import com.albelor.gamer.Activity.Ticket.TournamentDetailsActivity;
import com.albelor.gamer.Game.JackpotActivity;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older ticket hub (Game_Tickets) in the main screen: daily bonus, its rows and cards. */
@RunWith(RobolectricTestRunner.class)
public class GameTicketsTest {
    private MainActivity main;

    @Before
    public void login() throws Exception {
        Backend.loggedInUser(RuntimeEnvironment.getApplication(), "Tickets", 5);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private Game_Tickets tickets() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Game_Tickets fragment = new Game_Tickets();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static RecyclerView.ViewHolder row(Game_Tickets fragment, int list, int position) {
        return ((RecyclerView) fragment.getView().findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dailyBonusIsEarnedOnceThenTheServerSaysTaken() {
        Game_Tickets fragment = tickets();
        assertEquals("5", ((TextView) fragment.getView().findViewById(R.id.textView3)).getText().toString());
        row(fragment, R.id.recyclerViewTicket, 0).itemView.findViewById(R.id.li_ticket_button).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView57) != null);
        Dialog earned = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) earned.findViewById(R.id.textView57)).getText().toString());
        earned.findViewById(R.id.button).performClick();
        assertFalse(earned.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).getLong("ticket_db", 0) > System.currentTimeMillis());

        // the cool-down kept on this device is lost: the server still refuses a second bonus today
        RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit().remove("ticket_db").commit();
        Game_Tickets again = tickets();
        row(again, R.id.recyclerViewTicket, 0).itemView.findViewById(R.id.li_ticket_button).performClick();
        Wait.until(() -> "Already Taken".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWatchedVideoIsCreditedWithTheEncryptedTimestamp() {
        Game_Tickets fragment = tickets();
        fragment.update_video_ticket();   // what the host calls once the rewarded video is over
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView57) != null);
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView57)).getText().toString());
    }

    @Test
    public void rowsAndCardsOpenTheirScreens() {
        Game_Tickets fragment = tickets();
        fragment.getView().findViewById(R.id.howItWorksButton).performClick();
        Faq_esport faq = Robolectric.buildActivity(Faq_esport.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(5, ((android.widget.ListView) faq.findViewById(R.id.help_list)).getAdapter().getCount());
        fragment.getView().findViewById(R.id.constraintLayout).performClick();
        assertEquals(TicketHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(fragment, R.id.recyclerViewTournament, 0).itemView.findViewById(R.id.li_tournament_layout).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TournamentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("FreeFire", details.getStringExtra("game"));
        row(fragment, R.id.recyclerViewTournament, 2).itemView.findViewById(R.id.li_tournament_layout).performClick();
        assertEquals(JackpotActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(fragment, R.id.recyclerViewTicket, 1).itemView.findViewById(R.id.li_ticket_button).performClick();
        Intent refer = shadowOf(main).getNextStartedActivity();
        assertEquals(ReferAndEarnActivity.class.getName(), refer.getComponent().getClassName());
        assertEquals("ticket", refer.getStringExtra("type"));

        // task offers go through the main screen to its offer wall
        row(fragment, R.id.recyclerViewTicket, 2).itemView.findViewById(R.id.li_ticket_button).performClick();
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wall.getAction());
        assertTrue(wall.getDataString().startsWith(main.getString(R.string.offerwall_at_url)));

        // a blocked referrer is told so
        RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("ref_block", true).commit();
        row(fragment, R.id.recyclerViewTicket, 1).itemView.findViewById(R.id.li_ticket_button).performClick();
        assertEquals("Blocked!", "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
