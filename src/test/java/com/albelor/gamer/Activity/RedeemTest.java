package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.Fragment.Redeem_Reward;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Rows;
import com.albelor.gamer.Shown;
import com.albelor.gamer.Wait;
import com.hbb20.CountryCodePicker;
import com.parse.ParseTestAccess;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The older rewards: the catalogue, a gift's tiers, the redeem form, its phone verification and the history. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String me;

    private void login(boolean verified) throws Exception {
        me = Backend.loggedInUser(app, "Coin", 1500, "Redeem_Verify", verified);
        // as Login keeps getdata's reward catalogue; Parse's saveEventually checks the (install-time) permission
        String rewards = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/parse/settings.json")), "UTF-8")).getJSONObject("rewards").toString();
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putString("rewards_json", rewards).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static Intent paytm10() {
        return new Intent(RuntimeEnvironment.getApplication(), Redeem_New.class).putExtra("name", "Paytm Cash").putExtra("amount", "₹ 10")
                .putExtra("coin", 1000).putExtra("logo", R.drawable.paytm).putExtra("pid", "Paytm Number").putExtra("gift", "Paytm Cash")
                .putExtra("giftname", "Paytm 10");
    }

    private static Redeem_New submit(Intent form, String number) {
        Redeem_New screen = Robolectric.buildActivity(Redeem_New.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.emailaddress)).setText(number);
        screen.findViewById(R.id.submitrequest).performClick();
        assertEquals("Confirmation!!!", Shown.dialog());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void catalogueCardOpensTheRedeemFormWhenTheCoinsCoverIt() throws Exception {
        login(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment rewards = new Redeem_Reward();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, rewards).commitNow();
        assertEquals("1500", ((TextView) rewards.getView().findViewById(R.id.textView21)).getText().toString());
        RecyclerView paytm = Rows.laidOut(rewards.getView().findViewById(R.id.rv_paytm));
        paytm.getChildAt(0).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(Redeem_New.class.getName(), form.getComponent().getClassName());
        assertEquals("Paytm 10", form.getStringExtra("giftname"));
        paytm.getChildAt(1).performClick();   // Paytm 25: 2500 coins
        assertEquals("Inefficient coins!", Shown.toast());
    }

    @Test
    public void giftTierOpensTheRedeemFormNamingTheTier() throws Exception {
        login(true);
        Gift_Redeem gifts = Robolectric.buildActivity(Gift_Redeem.class, new Intent(app, Gift_Redeem.class).putExtra("gift", "Paytm Cash")).setup().get();
        assertEquals("₹10", ((TextView) gifts.findViewById(R.id.gift_amount_2)).getText().toString());
        gifts.findViewById(R.id.gift_2).performClick();
        Intent form = shadowOf(gifts).getNextStartedActivity();
        assertEquals("Paytm Cash ₹10", form.getStringExtra("giftname"));
        assertEquals(1000, form.getIntExtra("coin", 0));
        gifts.findViewById(R.id.gift_3).performClick();   // 5000 coins
        assertEquals("Inefficient coins!", Shown.toast());
    }

    @Test
    public void redeemSavesTheGiftAndTheHistoryShowsIt() throws Exception {
        login(true);
        String number = Backend.phoneDigits();
        Redeem_New screen = submit(paytm10(), number);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(History.class.getName(), history.getComponent().getClassName());

        JSONArray gifts = Backend.get("classes/Gift?where=" + URLEncoder.encode(new JSONObject().put("User", me).toString(), "UTF-8")).getJSONArray("results");
        assertEquals(1, gifts.length());
        assertEquals("Paytm 10", gifts.getJSONObject(0).getString("Name"));
        assertEquals(number, gifts.getJSONObject(0).getString("Account"));
        assertEquals(500, Backend.get("users/" + me).getInt("Coin"));

        History page = Robolectric.buildActivity(History.class, history).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(() -> {
            ListView list = page.findViewById(R.id.winner_list);
            return list != null && list.getAdapter() != null;
        });
        ListView list = page.findViewById(R.id.winner_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Paytm 10", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Transaction pending", ((TextView) row.findViewById(R.id.status)).getText().toString());

        // turned, the page lists the same gift once
        History turned = Robolectric.buildActivity(History.class, history).setup().recreate().get();
        Wait.until(() -> {
            ListView again = turned.findViewById(R.id.winner_list);
            return again != null && again.getAdapter() != null;
        });
        assertEquals(1, ((ListView) turned.findViewById(R.id.winner_list)).getAdapter().getCount());
    }

    @Test
    public void redeemWithAnUnverifiedPhoneVerifiesItFirst() throws Exception {
        login(false);
        String number = Backend.phoneDigits();
        Redeem_New screen = submit(paytm10(), number);
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent phone = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerificationPhone.class.getName(), phone.getComponent().getClassName());
        assertEquals("91" + number, phone.getStringExtra("number"));

        VerificationPhone verify = Robolectric.buildActivity(VerificationPhone.class, phone).setup().get();
        ((CountryCodePicker) verify.findViewById(R.id.ccp)).setCountryForNameCode("IN");
        ((EditText) verify.findViewById(R.id.editText_carrierNumber)).setText(number);
        verify.findViewById(R.id.btn_verify_countinue).performClick();
        Wait.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent otpScreen = shadowOf(verify).getNextStartedActivity();
        assertEquals(Verification_OTP.class.getName(), otpScreen.getComponent().getClassName());

        Verification_OTP otp = Robolectric.buildActivity(Verification_OTP.class, otpScreen).setup().get();
        String code = Backend.otp(otpScreen.getStringExtra("id"));
        int[] boxes = {R.id.ed_num_1, R.id.ed_num_2, R.id.ed_num_3, R.id.ed_num_4};
        String wrong = code.equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        otp.findViewById(R.id.btn_countiue).performClick();
        Wait.until(() -> "Invalid OTP".equals(Shown.toast()));
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.btn_countiue).performClick();
        Wait.until(otp::isFinishing);
        assertTrue(app.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("Redeem_Verify", false));
        assertTrue(Backend.get("users/" + me).getBoolean("Redeem_Verify"));
    }
}
