package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Login's other methods, the e-mail screen and the missed-call screen, against the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Backend.deviceId());
        app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("first", false).putBoolean("policy_read", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private Login loginCard() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Wait.until(() -> login.findViewById(R.id.constraintLayout10).getVisibility() == View.VISIBLE);
        return login;
    }

    /** A Google or Facebook account has no phone yet: after GetData, Login asks to verify one. */
    private void assertPhoneVerificationAsked() {
        waitForDialog("Phone Verification!");
        assertNotNull(ParseUser.getCurrentUser());
        assertEquals(ParseUser.getCurrentUser().getObjectId(), app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("objectid", null));
    }

    @Test
    public void googleSignInLogsInAndAsksForThePhone() {
        Login login = loginCard();
        GoogleSignIn.getClient(login, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
        login.findViewById(R.id.constraintLayout9).performClick();
        IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", picker.intent.getPackage());
        String email = Backend.deviceId() + "@gmail.example";
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(picker.intent).putExtra("email", email));
        assertPhoneVerificationAsked();
        assertEquals(email, ParseUser.getCurrentUser().getString("GoogleEmail"));
    }

    @Test
    public void truecallerProfileLogsInAndOpensTheMainScreen() {
        android.content.pm.PackageInfo truecaller = new android.content.pm.PackageInfo();
        truecaller.packageName = "com.obromex";
        shadowOf(app.getPackageManager()).installPackage(truecaller);
        Login login = loginCard();
        login.findViewById(R.id.constraintLayout7).performClick();
        IntentForResult consent = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.obromex", consent.intent.getPackage());
        while (shadowOf(login).getNextStartedActivity() != null) ; // the consent screen opened so far
        String phone = "+91" + Backend.phoneDigits();
        String payload = android.util.Base64.encodeToString(("{\"phoneNumber\":\"" + phone + "\",\"firstName\":\"Kiran\"}")
                .getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        shadowOf(login).receiveResult(consent.intent, Activity.RESULT_OK,
                new Intent().putExtra("payload", payload).putExtra("signature", "sig-" + Backend.deviceId()));
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, ParseUser.getCurrentUser().getString("Mobile"));
        assertEquals("Kiran", ParseUser.getCurrentUser().getString("Name"));
    }

    @Test
    public void facebookLoginLogsInAndAsksForThePhone() {
        LoginManager.getInstance().logOut();
        Login login = loginCard();
        login.findViewById(R.id.constraintLayout8).performClick();
        IntentForResult dialog = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", dialog.intent.getPackage());
        shadowOf(login).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "EAA" + Backend.deviceId()).putExtra("name", "Meera Shah"));
        assertPhoneVerificationAsked();
        assertEquals("Meera Shah", ParseUser.getCurrentUser().getString("Name"));
    }

    @Test
    public void facebookLoginCancelledShowsTheCardAgain() {
        LoginManager.getInstance().logOut();
        Login login = loginCard();
        login.findViewById(R.id.constraintLayout8).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.constraintLayout10).getVisibility());
        IntentForResult dialog = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(dialog.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.constraintLayout10).getVisibility());
    }

    /** The screen's answer dialog (the progress dialog is an AlertDialog too). */
    private static void waitForDialog(String title) {
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    private static String lastMailLink(String to) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/run/mail.log"), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--)
            if (lines.get(i).contains("\"to\":\"" + to + "\"")) return new org.json.JSONObject(lines.get(i)).getString("text");
        throw new AssertionError("no mail to " + to);
    }

    @Test
    public void emailSignUpVerifyThenLoginOpensTheMainScreen() throws Exception {
        String email = Backend.deviceId() + "@mail.in";
        Email_Login screen = Robolectric.buildActivity(Email_Login.class).setup().get();
        screen.findViewById(R.id.btn_signup).performClick();   // to the sign-up form
        assertEquals("Sign up", ((TextView) screen.findViewById(R.id.tv_submit)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret123");
        ((EditText) screen.findViewById(R.id.et_name)).setText("Asha Rao");
        screen.findViewById(R.id.ll_submit).performClick();
        waitForDialog("Registered!");
        assertEquals("Login", ((TextView) screen.findViewById(R.id.tv_submit)).getText().toString());

        // logging in before the e-mail is confirmed is refused
        screen.findViewById(R.id.ll_submit).performClick();
        waitForDialog("Email unconfirmed!");

        HttpURLConnection confirm = (HttpURLConnection) new URL(lastMailLink(email)).openConnection();
        confirm.setInstanceFollowRedirects(false);
        try (InputStream in = confirm.getInputStream()) {
            in.readAllBytes();
        }
        screen.findViewById(R.id.ll_submit).performClick();
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, app.getSharedPreferences("WF", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void missedCallLoginOfANewNumber() throws Exception {
        CheckMobi_Login screen = Robolectric.buildActivity(CheckMobi_Login.class, new Intent(app, CheckMobi_Login.class).putExtra("typ", "login")).setup().get();
        ((com.hbb20.CountryCodePicker) screen.findViewById(R.id.ccp)).setCountryForNameCode("IN");
        String digits = Backend.phoneDigits();
        ((EditText) screen.findViewById(R.id.editText_carrierNumber)).setText(digits);
        screen.findViewById(R.id.ll_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> screen.findViewById(R.id.ll_pin).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_name).getVisibility());

        ((EditText) screen.findViewById(R.id.et_pin)).setText(Backend.lastCodeFor("+91" + digits));
        ((EditText) screen.findViewById(R.id.et_name)).setText("Vikram");
        screen.findViewById(R.id.ll_submit).performClick();
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Vikram", ParseUser.getCurrentUser().getString("Name"));
    }

    @Test
    public void confirmingCountsDownAndCloses() {
        ConfirmingActivity screen = Robolectric.buildActivity(ConfirmingActivity.class).setup().get();
        assertEquals("00:30", ((TextView) screen.findViewById(R.id.timer)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals("00:20", ((TextView) screen.findViewById(R.id.timer)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countrySelectorFiltersAndReturnsTheChoice() {
        CountrySelectorActivity screen = Robolectric.buildActivity(CountrySelectorActivity.class).setup().get();
        com.google.android.material.textfield.TextInputLayout search = screen.findViewById(R.id.country_name_search);
        search.getEditText().setText("Indon");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.li_select_country_layout).performClick();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("Indonesia", shadowOf(screen).getResultIntent().getStringExtra("country"));
        assertTrue(screen.isFinishing());
    }
}
