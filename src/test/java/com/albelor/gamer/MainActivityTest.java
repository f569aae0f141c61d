package com.albelor.gamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Activity.Login;
import com.albelor.gamer.Game.GameFragment;
import com.albelor.gamer.Home.ReferEarnActivity;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen: its tabs, the reward catalogue it keeps, and what its tabs ask of it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private String userId;

    @Before
    public void loggedIn() throws Exception {
        userId = Backend.loggedInUser(RuntimeEnvironment.getApplication(), "Coin", 1500, "Tickets", 7);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    /** The row of the Game tab's earn list with this title. */
    private View earnRow(String title) {
        return Rows.withText(main.findViewById(R.id.recyclerView2), R.id.li_ticket_title, title);
    }

    @Test
    public void tabsShowBalancesAndTheRewardCatalogue() {
        assertEquals("1500", ((TextView) main.findViewById(R.id.textView23)).getText().toString());
        assertEquals("7", ((TextView) main.findViewById(R.id.tickets_textview)).getText().toString());

        // the catalogue is pinned into the local datastore; the Reward tab lists its groups
        Wait.until(() -> {
            try {
                return ParseQuery.getQuery("Reward_List").fromLocalDatastore().count() >= 4;
            } catch (ParseException e) {
                return false;
            }
        });
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        Wait.until(() -> main.getSupportFragmentManager().getFragments().size() == 2
                && ((RecyclerView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView))
                .getAdapter().getItemCount() == 3);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(2).isVisible());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isHidden());
    }

    @Test
    public void aRestoredMainScreenShowsOneGameTab() {
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, restored.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GameFragment && !f.isHidden()).count());
    }

    @Test
    public void dailyBonusIsCreditedOnceADay() throws Exception {
        earnRow("Daily Bonus").findViewById(R.id.li_ticket_layout).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets") != null);
        assertEquals(9, Backend.get("users/" + userId).getInt("Tickets"));
    }

    @Test
    public void theBonusSheetOutlivesATurnAndTheCountdownItsScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Rows.withText(screen.get().findViewById(R.id.recyclerView2), R.id.li_ticket_title, "Daily Bonus").findViewById(R.id.li_ticket_layout).performClick();
        Wait.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets") != null);
        MainActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets")).getView();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.textView56)).getText().toString());
        // the day's lockout ends after both screens are gone
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1).plusMinutes(1));
    }

    @Test
    public void videoTaskShowsTheRewardedAdAndCreditsTheTicket() throws Exception {
        Wait.until(() -> com.drateno.mas.reward.Yodo1MasRewardAd.getInstance().isLoaded());
        earnRow("Video Task").findViewById(R.id.li_ticket_layout).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets") != null);
        assertEquals(8, Backend.get("users/" + userId).getInt("Tickets"));
        // the next ad is loaded once this one closes, so the task can be watched again
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets")).dismissNow();
        earnRow("Video Task").findViewById(R.id.li_ticket_layout).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetEarnedTickets") != null);
        assertEquals(9, Backend.get("users/" + userId).getInt("Tickets"));
    }

    @Test
    public void taskOffersOpenTheChosenOfferWall() {
        earnRow("Task Offers").findViewById(R.id.li_ticket_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BottomSheetTaskOffers")).getView();
        Rows.withText(sheet.findViewById(R.id.recyclerView), R.id.li_survey_offers_title, "TH Survey")
                .findViewById(R.id.li_survey_offers_layout).performClick();
        assertEquals(main.getString(R.string.offerwall_th_url) + userId, shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void clickEventsOpenTheirScreensAndPages() {
        main.click_event(10);
        assertEquals(ReferEarnActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.click_event(402);
        assertEquals("http://policy.example/privacy_policy.html", shadowOf(main).getNextStartedActivity().getData().toString());
        main.call_from_fr("ticket_fyber");
        assertEquals(main.getString(R.string.offerwall_fy_url) + userId, shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void logoutReturnsToLogin() {
        main.click_event(401);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
        assertTrue(main.isFinishing());
        assertNull(main.getSharedPreferences("WF", android.content.Context.MODE_PRIVATE).getString("objectid", null));
    }

}
