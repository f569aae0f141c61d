package com.albelor.gamer.Starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The newer phone login: number, the SDK's SMS code, the profile form, the server's session. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static String smsCode() {
        String sms = ShadowLog.getLogsForTag("TruecallerSDK").get(ShadowLog.getLogsForTag("TruecallerSDK").size() - 1).msg;
        return sms.substring(sms.length() - 6);
    }

    @Test
    public void newNumberIsVerifiedProfiledAndLoggedIn() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Backend.deviceId());
        String digits = Backend.phoneDigits();
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = activity.findViewById(R.id.mobile_number_edittext);
        mobile.setText(digits);
        activity.findViewById(R.id.signin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm");
        assertEquals("+91 " + digits, ((android.widget.TextView) confirm.getView().findViewById(R.id.textView76)).getText().toString());
        confirm.getView().findViewById(R.id.signin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the verify page: the 6-digit code the SDK sent by SMS
        EditText pin = activity.findViewById(R.id.pinView);
        pin.setText(smsCode());
        activity.findViewById(R.id.signin_btn).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileInfo.class.getName(), form.intent.getComponent().getClassName());
        assertEquals("otp", form.intent.getStringExtra("type"));

        ProfileInfo info = Robolectric.buildActivity(ProfileInfo.class, form.intent).setup().get();
        ((TextInputLayout) info.findViewById(R.id.info_name)).getEditText().setText("Meera Iyer");
        ((EditText) info.findViewById(R.id.info_gender_auto)).setText("Female");
        ((TextInputLayout) info.findViewById(R.id.info_birthyear)).getEditText().setText("1999");
        info.findViewById(R.id.info_done_btn).performClick();
        assertTrue(info.isFinishing());
        shadowOf(activity).receiveResult(form.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        Wait.until(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("success", result.getStringExtra("result"));
        ParseUser user = ParseUser.become(result.getStringExtra("token"));
        assertEquals("Meera Iyer", user.getString("Name"));
        assertEquals("+91" + digits, user.getString("Mobile"));
        assertEquals("1999", user.getString("Birth"));
    }

    @Test
    public void wrongSmsCodeIsNotAccepted() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.mobile_number_edittext)).setText(Backend.phoneDigits());
        activity.findViewById(R.id.signin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetConfirm")).getView().findViewById(R.id.signin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String right = smsCode();
        ((EditText) activity.findViewById(R.id.pinView)).setText(right.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.signin_btn).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(form.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("username", "Meera Iyer")
                .putExtra("gender", "Female").putExtra("bdate", "1999").putExtra("type", "otp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Some issue! try again later!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(exit).getTitle().toString());
        assertFalse(activity.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
