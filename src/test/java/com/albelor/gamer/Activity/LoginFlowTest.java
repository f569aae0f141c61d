package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.albelor.gamer.Backend;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login's own phone flow against the Parse stand-in: OTP, sign-up, GetData, the main screen, and a signed-in account's phone verification. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private Application app;
    private String digits;

    @Before
    public void returningDevice() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Backend.deviceId());
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("first", false).putBoolean("policy_read", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        digits = Backend.phoneDigits();
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private Non_Truecaller_Login phone;
    private IntentForResult phoneScreen, otpScreen;

    /** Login → phone number → OTP screen, with the code the server sent typed in. */
    private OtpActivity phoneAndOtp(Login login) throws Exception {
        Wait.until(() -> login.findViewById(R.id.constraintLayout10).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.constraintLayout7).performClick();
        phoneScreen = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Non_Truecaller_Login.class.getName(), phoneScreen.intent.getComponent().getClassName());
        assertEquals(2, phoneScreen.requestCode);
        return otpFor(digits);
    }

    /** The phone screen Login opened, a number typed in, and the OTP screen with the code the server sent. */
    private OtpActivity otpFor(String digits) throws Exception {
        phone = Robolectric.buildActivity(Non_Truecaller_Login.class, phoneScreen.intent).setup().get();
        EditText number = phone.findViewById(R.id.signup_phone);
        for (char c : digits.toCharArray()) number.append(String.valueOf(c));
        phone.findViewById(R.id.signup_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        otpScreen = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(OtpActivity.class.getName(), otpScreen.intent.getComponent().getClassName());

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, otpScreen.intent).setup().get();
        ((EditText) otp.findViewById(R.id.firstPinView)).setText(Backend.otp(otpScreen.intent.getStringExtra("id")));
        return otp;
    }

    @Test
    public void aPastedNumberTurnsTheButtonOn() {
        Non_Truecaller_Login screen = Robolectric.buildActivity(Non_Truecaller_Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.signup_phone)).setText(digits);
        assertTrue(screen.findViewById(R.id.signup_button).isEnabled());
    }

    @Test
    public void newPhoneUserSignsUpAndGetDataOpensTheMainScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        OtpActivity otp = phoneAndOtp(login);
        otp.findViewById(R.id.verify_btn).performClick();
        Wait.until(otp::isFinishing);
        assertEquals("signup", shadowOf(otp).getResultIntent().getStringExtra("status"));
        shadowOf(phone).receiveResult(otpScreen.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        IntentForResult infoScreen = shadowOf(phone).getNextStartedActivityForResult();
        Signup_Info info = Robolectric.buildActivity(Signup_Info.class, infoScreen.intent).setup().get();
        ((TextInputLayout) info.findViewById(R.id.info_name)).getEditText().setText("Ravi Kumar");
        ((EditText) info.findViewById(R.id.info_gender_auto)).setText("Male");
        ((TextInputLayout) info.findViewById(R.id.info_birthyear)).getEditText().setText("2001");
        info.findViewById(R.id.info_done_btn).performClick();
        Wait.until(info::isFinishing);
        shadowOf(phone).receiveResult(infoScreen.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(phone.isFinishing());
        assertEquals(2, shadowOf(phone).getResultCode());

        while (shadowOf(login).getNextStartedActivity() != null) ; // the screens opened so far
        shadowOf(login).receiveResult(phoneScreen.intent, 2, shadowOf(phone).getResultIntent());
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ParseUser user = ParseUser.getCurrentUser();
        assertNotNull(user);
        SharedPreferences prefs = app.getSharedPreferences("WF", Context.MODE_PRIVATE);
        assertEquals(user.getObjectId(), prefs.getString("objectid", null));
        assertEquals("Ravi Kumar", prefs.getString("name", null));
        assertEquals("+91" + digits, prefs.getString("mobile", null));
        // getdata_v7's fields: a new user's balances and the reward catalogue
        assertEquals(0, prefs.getInt("coin", -1));
        assertEquals(5, prefs.getInt("tickets", -1));
        assertEquals(10, prefs.getInt("video_limit", -1));
        assertTrue(prefs.getString("rewards_json", "").contains("\"paytm\""));
        assertFalse(prefs.getBoolean("Redeem_Verify", true));
    }

    /** A signed-in account without a phone, on a device without Truecaller, is sent to verify its phone by OTP. */
    @Test
    public void signedInAccountWithoutAPhoneVerifiesItByOtp() throws Exception {
        Backend.loggedInUser(app, "Mobile", new JSONObject().put("__op", "Delete"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Phone Verification!".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertEquals(Non_Truecaller_Login.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A Google account on a device without Truecaller verifies its phone by OTP: the number joins that account. */
    @Test
    public void googleAccountWithoutTruecallerVerifiesItsPhoneByOtp() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        GoogleSignIn.getClient(login, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
        Wait.until(() -> login.findViewById(R.id.constraintLayout10).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.constraintLayout9).performClick();
        IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        String email = Backend.deviceId() + "@gmail.example";
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(picker.intent).putExtra("email", email));
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Phone Verification!".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phoneScreen = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Non_Truecaller_Login.class.getName(), phoneScreen.intent.getComponent().getClassName());

        // a number that another account owns is refused: the OTP screen stays
        String taken = Backend.phoneDigits();
        Backend.create("_User", new JSONObject().put("username", "m:+91" + taken).put("password", "owner-secret").put("Mobile", "+91" + taken));
        OtpActivity refused = otpFor(taken);
        refused.findViewById(R.id.verify_btn).performClick();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(refused.isFinishing());

        OtpActivity otp = otpFor(digits);
        otp.findViewById(R.id.verify_btn).performClick();
        Wait.until(otp::isFinishing);
        shadowOf(phone).receiveResult(otpScreen.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        while (shadowOf(login).getNextStartedActivity() != null) ; // the screens opened so far
        shadowOf(login).receiveResult(phoneScreen.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JSONObject row = Backend.get("users/" + ParseUser.getCurrentUser().getObjectId());
        assertEquals(email, row.getString("GoogleEmail"));
        assertEquals("+91" + digits, row.getString("Mobile"));
        assertEquals("+91" + digits, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("mobile", null));
    }

    @Test
    public void wrongOtpIsToldAndTheScreenStays() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        OtpActivity otp = phoneAndOtp(login);
        EditText pin = otp.findViewById(R.id.firstPinView);
        String right = pin.getText().toString();
        pin.setText(right.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.verify_btn).performClick();
        Wait.until(() -> "Wrong OTP!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(otp.isFinishing());
    }
}
