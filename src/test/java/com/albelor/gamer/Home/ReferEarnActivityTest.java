package com.albelor.gamer.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Refer & Earn: a friend's code, the phone check it may need, and the referrer's claim. */
@RunWith(RobolectricTestRunner.class)
public class ReferEarnActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ReferEarnActivity> refer;

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static View sheet(ReferEarnActivity screen, String tag) {
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The code field opens once the user has earned unlock_coin coins (the stored balance is read). */
    private ReferEarnActivity enterCode(String code) {
        refer = Robolectric.buildActivity(ReferEarnActivity.class).setup();
        ReferEarnActivity screen = refer.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.enter_code_edittext)).setText(code);
        screen.findViewById(R.id.validate_btn).performClick();
        return screen;
    }

    @Test
    public void aFriendsCodeCreditsTheNewUserAndTheFriend() throws Exception {
        String friend = Backend.loggedInUser(app);
        String me = Backend.loggedInUser(app, "Redeem_Verify", true, "Coin", 200);
        enterCode(friend);
        Wait.until(() -> friend.equals(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("refcode", null)));
        assertEquals("+20 coins +2 tickets credited!",
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(220, Backend.get("users/" + me).getInt("Coin"));
        assertEquals(50, Backend.get("users/" + friend).getInt("RefCoins"));
        String where = URLEncoder.encode(new JSONObject().put("Ref_By", friend).toString(), "UTF-8");
        assertEquals(me, Backend.get("classes/Invite?where=" + where).getJSONArray("results").getJSONObject(0).getString("User"));
    }

    @Test
    public void anUnverifiedUserVerifiesThePhoneFirstAlsoWhenTurned() throws Exception {
        String friend = Backend.loggedInUser(app);
        String me = Backend.loggedInUser(app, "Coin", 200);
        ReferEarnActivity screen = enterCode(friend);
        sheet(screen, "BottomSheetExit").findViewById(R.id.next_btn).performClick();
        View phone = sheet(screen, "BottomSheetVerifyMobile");
        String digits = Backend.phoneDigits();
        ((EditText) phone.findViewById(R.id.mobile_number_edittext)).setText(digits);
        phone.findViewById(R.id.next_btn).performClick();
        sheet(screen, "BottomSheetVerifyOTP");
        View otp = sheet(refer.recreate().get(), "BottomSheetVerifyOTP");
        assertEquals(0, refer.get().getSupportFragmentManager().getBackStackEntryCount());
        ((EditText) otp.findViewById(R.id.pinView)).setText(Backend.lastCodeFor("+91" + digits));
        otp.findViewById(R.id.next_btn).performClick();
        Wait.until(() -> app.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("Redeem_Verify", false));
        assertEquals("+91" + digits, Backend.get("users/" + me).getString("VerifiedMobile"));
    }

    @Test
    public void theReferrerClaimsTheReferralCoins() throws Exception {
        String me = Backend.loggedInUser(app, "RefCoins", 150, "RefTickets", 10);
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putInt("refcoins", 150).putInt("ref_limit", 100).commit();
        ReferEarnActivity screen = Robolectric.buildActivity(ReferEarnActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Wait.until(() -> screen.findViewById(R.id.claim_btn) != null);
        screen.findViewById(R.id.claim_btn).performClick();
        sheet(screen, "BottomSheetClaim");
        assertEquals(0, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getInt("refcoins", -1));
        String where = URLEncoder.encode(new JSONObject().put("User", me).toString(), "UTF-8");
        JSONObject review = Backend.get("classes/Ref_Review?where=" + where).getJSONArray("results").getJSONObject(0);
        assertEquals(150, review.getInt("Coin"));
        assertEquals("Pending", review.getString("Status"));
    }
}
