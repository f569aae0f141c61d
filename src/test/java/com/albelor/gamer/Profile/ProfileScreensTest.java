package com.albelor.gamer.Profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Reward.RewardHistoryActivity;
import com.albelor.gamer.Rows;
import com.albelor.gamer.Wait;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Profile tab's menu, the coins and tickets ledgers, and help. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;

    @Before
    public void loggedIn() throws Exception {
        user = Backend.loggedInUser(app);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    @Test
    public void profileMenuOpensTheHistoryScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        Rows.withText(menu, R.id.li_profile_title, "Account History").findViewById(R.id.li_profile_layout).performClick();
        assertEquals(AccountHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Rows.withText(menu, R.id.li_profile_title, "My Rewards").findViewById(R.id.li_profile_layout).performClick();
        assertEquals(RewardHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Rows.withText(menu, R.id.li_title, "Telegram").findViewById(R.id.li_layout).performClick();
        assertEquals(main.getString(R.string.telegram_url), shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void coinsLedgerListsTheUsersRows() throws Exception {
        Backend.create("Coin_History", new JSONObject().put("User", user).put("Name", "Jackpot win").put("Coin", 100));
        AccountHistoryActivity screen = Robolectric.buildActivity(AccountHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView coins = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() > 0);
        assertEquals("100", ((TextView) Rows.withText(coins, R.id.li_history_title, "Jackpot win").findViewById(R.id.li_history_value)).getText().toString());
    }

    @Test
    public void helpMailsSupportWithTheUsersDetails() {
        HelpFaqActivity help = Robolectric.buildActivity(HelpFaqActivity.class).setup().get();
        RecyclerView faqs = help.findViewById(R.id.recyclerView);
        View first = Rows.laidOut(faqs).getChildAt(0);
        int before = first.findViewById(R.id.li_refaq_desc).getVisibility();
        first.findViewById(R.id.li_refaq_layout).performClick();
        assertNotEquals(before, first.findViewById(R.id.li_refaq_desc).getVisibility());

        help.findViewById(R.id.signin_btn).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).contains(user));
    }
}
