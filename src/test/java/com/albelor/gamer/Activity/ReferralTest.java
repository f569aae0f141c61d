package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Rows;
import com.albelor.gamer.Shown;
import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older referral screens: Invite with its referrals, claims and help, and Refer & Earn's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String me;

    private void login(int refCoins) throws Exception {
        me = Backend.loggedInUser(app, "RefCoins", refCoins, "RefTickets", 3);
        // as Login keeps them from getdata
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("refcoins", refCoins).putInt("reftickets", 3).putInt("ref_limit", 50).commit();
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static void ok(String title) {
        Wait.until(() -> title.equals(Shown.dialog()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void inviteConvertsReferralCoinsAndTheClaimShowsInItsHistory() throws Exception {
        login(60);
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        assertEquals(me, ((TextView) invite.findViewById(R.id.reflink)).getText().toString());
        invite.findViewById(R.id.ll_code).performClick();
        assertEquals(me, "" + ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        invite.findViewById(R.id.btn_ref_convert).performClick();
        ok("Convert Ref Coins!");
        ok("Request Submitted!");
        assertEquals("00", ((TextView) invite.findViewById(R.id.tv_ref_coin)).getText().toString());
        assertEquals(Claim_History.class.getName(), startedClass(invite));

        Claim_History claims = Robolectric.buildActivity(Claim_History.class).setup().get();
        Wait.until(() -> claims.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        View row = Rows.laidOut(claims.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("60", ((TextView) row.findViewById(R.id.li_history_coins)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.li_history_ticket)).getText().toString());

        invite.findViewById(R.id.btn_ref_history).performClick();
        assertEquals(Claim_History.class.getName(), startedClass(invite));
        invite.findViewById(R.id.btn_help).performClick();
        Help help = Robolectric.buildActivity(Help.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        assertEquals(4, ((ListView) help.findViewById(R.id.help_list)).getAdapter().getCount());
    }

    @Test
    public void aSecondClaimWhileOneIsPendingIsRefused() throws Exception {
        login(60);
        Backend.create("Ref_Review", new JSONObject().put("User", me).put("Coin", 10).put("Tickets", 0).put("Status", "Pending"));
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("ref_dialog", 2).commit();
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        invite.findViewById(R.id.btn_ref_convert).performClick();
        Wait.until(() -> "One request per day allowed!".equals(Shown.toast()));
    }

    @Test
    public void myReferralsListFriendsNewestFirst() throws Exception {
        login(0);
        Backend.create("Invite", new JSONObject().put("Ref_By", me).put("Name", "Asha").put("Coin", 50).put("Tickets", 5));
        Backend.create("Invite", new JSONObject().put("Ref_By", me).put("Name", "Kiran").put("Coin", 20).put("Tickets", 2));
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        invite.findViewById(R.id.myreff).performClick();
        MyRef mine = Robolectric.buildActivity(MyRef.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        Fragment referrals = mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        Wait.until(() -> referrals.getView().findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        RecyclerView list = Rows.laidOut(referrals.getView().findViewById(R.id.recyclerView));
        assertEquals("Kiran", ((TextView) list.getChildAt(0).findViewById(R.id.li_referal_title)).getText().toString());
        assertEquals("+20", ((TextView) list.getChildAt(0).findViewById(R.id.li_referal_coins)).getText().toString());
        assertEquals("A", ((TextView) list.getChildAt(1).findViewById(R.id.li_referal_icon_text)).getText().toString());
    }

    @Test
    public void referAndEarnClaimsFromItsInviteTabAndShowsItsFaqs() throws Exception {
        login(60);
        ReferAndEarnActivity screen = Robolectric.buildActivity(ReferAndEarnActivity.class, new Intent(app, ReferAndEarnActivity.class).putExtra("type", "ticket")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment invite = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("60", ((TextView) invite.getView().findViewById(R.id.textView29)).getText().toString());
        invite.getView().findViewById(R.id.textView35).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        ok("Request Submitted!");
        assertEquals(Claim_History.class.getName(), startedClass(screen));

        ((ViewPager2) screen.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment faqs = screen.getSupportFragmentManager().findFragmentByTag("f2");
        RecyclerView list = Rows.laidOut(faqs.getView().findViewById(R.id.recyclerView));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.invite_faq_1), ((TextView) list.getChildAt(0).findViewById(R.id.li_faq_description)).getText().toString());
    }
}
