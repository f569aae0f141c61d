package com.albelor.gamer.Reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Rows;
import com.albelor.gamer.Wait;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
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

import java.net.URLEncoder;

/** Reward list, redeem with its phone verification, and the reward history, against the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {
    private Application app;
    private String user;

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    /** A user with these fields, and the reward catalogue pinned as the main screen keeps it. */
    private void userWith(Object... fields) throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = Backend.loggedInUser(app, fields);
        ParseObject.unpinAll("Reward_List");
        ParseObject.pinAll("Reward_List", ParseQuery.getQuery("Reward_List").find());
    }

    private JSONArray gifts() throws Exception {
        String where = URLEncoder.encode(new JSONObject().put("User", user).toString(), "UTF-8");
        return Backend.get("classes/Gift?where=" + where).getJSONArray("results");
    }

    private final String paytm = Backend.phoneDigits();
    private ActivityController<RedeemActivity> redeem;

    private RedeemActivity paytmTen() {
        redeem = Robolectric.buildActivity(RedeemActivity.class, new Intent(app, RedeemActivity.class).putExtra("rno", "1")).setup();
        RedeemActivity screen = redeem.get();
        Wait.until(() -> "Paytm Cash".equals(((TextView) screen.findViewById(R.id.textView94)).getText().toString()));
        ((EditText) screen.findViewById(R.id.player_id_et)).setText(paytm);
        screen.findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static android.view.View sheet(RedeemActivity screen, String tag) {
        Wait.until(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void rewardListOpensTheRedeemScreenOfItsRow() throws Exception {
        userWith();
        RewardListActivity list = Robolectric.buildActivity(RewardListActivity.class, new Intent(app, RewardListActivity.class)
                .putExtra("game", "Paytm").putExtra("title", "Paytm Cash")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
        Rows.withText(rows, R.id.li_card_title, "Paytm ₹25").findViewById(R.id.li_card_layout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("rno"));
    }

    @Test
    public void verifiedUserRedeemsAndSeesItInTheHistory() throws Exception {
        userWith("Coin", 1500, "Redeem_Verify", true);
        RedeemActivity screen = paytmTen();
        sheet(screen, "BottomSheetConfirmReward").findViewById(R.id.signin_btn).performClick();
        sheet(screen, "BottomSheetRedeemSuccess");
        assertEquals(500, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getInt("coin", -1));
        assertEquals(500, Backend.get("users/" + user).getInt("Coin"));
        JSONObject gift = gifts().getJSONObject(0);
        assertEquals(paytm, gift.getString("Account"));
        assertEquals("Pending", gift.getString("Status"));
        Backend.update("Gift", gift.getString("objectId"), new JSONObject().put("Status", "Paid").put("Code", "GIFT-123"));

        RewardHistoryActivity history = Robolectric.buildActivity(RewardHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        android.view.View row = Rows.laidOut(rows).getChildAt(0);
        assertEquals("Paytm Cash", ((TextView) row.findViewById(R.id.li_history_title)).getText().toString());
        assertEquals("GIFT-123", ((TextView) row.findViewById(R.id.li_history_details_redeem_code)).getText().toString());
        assertEquals("1000 coins", ((TextView) row.findViewById(R.id.li_history_details_amount)).getText().toString());
    }

    @Test
    public void unverifiedUserVerifiesThePhoneThenTheRedeemGoesOnAlsoWhenTurned() throws Exception {
        userWith("Coin", 1500);
        sheet(paytmTen(), "BottomSheetConfirmReward").findViewById(R.id.signin_btn).performClick();
        sheet(redeem.get(), "BottomSheetVerifyMobile");
        RedeemActivity screen = redeem.recreate().get();
        android.view.View phone = sheet(screen, "BottomSheetVerifyMobile");
        String digits = Backend.phoneDigits();
        ((EditText) phone.findViewById(R.id.mobile_number_edittext)).setText(digits);
        phone.findViewById(R.id.next_btn).performClick();
        android.view.View otp = sheet(screen, "BottomSheetVerifyOTP");
        ((EditText) otp.findViewById(R.id.pinView)).setText(Backend.lastCodeFor("+91" + digits));
        otp.findViewById(R.id.next_btn).performClick();
        Wait.until(() -> app.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("Redeem_Verify", false));
        assertEquals(true, Backend.get("users/" + user).getBoolean("Redeem_Verify"));
        sheet(screen, "BottomSheetRedeemSuccess");
        assertEquals(1, gifts().length());
        assertEquals(paytm, gifts().getJSONObject(0).getString("Account"));
    }

    @Test
    public void tooFewCoinsShowTheInsufficientSheetAlsoWhenTurned() throws Exception {
        userWith("Coin", 200);
        RedeemActivity screen = paytmTen();
        assertNotNull(sheet(screen, "BottomSheetInsufficient"));
        android.view.View turned = sheet(redeem.recreate().get(), "BottomSheetInsufficient");
        assertEquals("You need total 1000", ((TextView) turned.findViewById(R.id.textView57)).getText().toString());
    }

    @Test
    public void aPayPalRewardTakesAnEmailAddress() throws Exception {
        userWith();
        ParseObject payPal = new ParseObject("Reward_List");
        payPal.put("RNO", "9");
        payPal.put("Game", "PayPal");
        payPal.put("Coin", 1500);
        payPal.put("Acc_Req", true);
        payPal.put("Acc_Text", "PayPal email");
        payPal.pin("Reward_List");
        RedeemActivity screen = Robolectric.buildActivity(RedeemActivity.class, new Intent(app, RedeemActivity.class).putExtra("rno", "9")).setup().get();
        EditText account = screen.findViewById(R.id.player_id_et);
        Wait.until(() -> "PayPal email".contentEquals(account.getHint()));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, account.getInputType());
    }

    @Test
    public void closingTheCodeSheetWhileItsCodeIsCheckedLeavesTheScreen() throws Exception {
        userWith("Coin", 1500);
        RedeemActivity screen = paytmTen();
        sheet(screen, "BottomSheetConfirmReward").findViewById(R.id.signin_btn).performClick();
        android.view.View phone = sheet(screen, "BottomSheetVerifyMobile");
        String digits = Backend.phoneDigits();
        ((EditText) phone.findViewById(R.id.mobile_number_edittext)).setText(digits);
        phone.findViewById(R.id.next_btn).performClick();
        android.view.View otp = sheet(screen, "BottomSheetVerifyOTP");
        ((EditText) otp.findViewById(R.id.pinView)).setText(Backend.lastCodeFor("+91" + digits));
        otp.findViewById(R.id.next_btn).performClick();
        otp.findViewById(R.id.close).performClick();
        Wait.until(() -> {
            try {
                return Backend.get("users/" + user).optBoolean("Redeem_Verify");
            } catch (Exception e) {
                return false;
            }
        });
        // the answer reaches the closed sheet
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("BottomSheetVerifyOTP"));
    }
}
