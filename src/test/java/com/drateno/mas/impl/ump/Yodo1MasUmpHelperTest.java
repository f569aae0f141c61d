package com.drateno.mas.impl.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.drateno.mas.privacy.ump.Yodo1MasUmpError;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The UMP consent check, on the UMP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1MasUmpHelperTest {
    private final Locale locale = Locale.getDefault();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object[]> results = new ArrayList<>();

    @After
    public void reset() {
        Locale.setDefault(locale);
        ParseTestAccess.reset();
    }

    private void check() {
        Yodo1MasUmpHelper.getInstance().checkUMPGDPRPrivacy(activity, (error, shown) -> results.add(new Object[]{error, shown}), "session-1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int lastCode() {
        return ((Yodo1MasUmpError) results.get(results.size() - 1)[0]).getCode();
    }

    @Test
    public void gatesStopTheCheckOutsideTheEuOrWithoutAdMob() {
        Locale.setDefault(Locale.US);
        check();
        assertEquals(-700001, lastCode());
        assertEquals(false, results.get(0)[1]);

        Locale.setDefault(Locale.GERMANY);
        check();
        assertEquals(-700002, lastCode());

        // the app's Application has started MAS, so an existing user's check reaches the AdMob gate too
        List<Yodo1MasUmpError> existing = new ArrayList<>();
        Yodo1MasUmpHelper.getInstance().showUmpForExistingUser(activity, existing::add);
        assertEquals(-700002, existing.get(0).getCode());
    }

    @Test
    public void euUserIsAskedOnceAndTheAnswerIsTracked() {
        Locale.setDefault(Locale.GERMANY);
        Bundle meta = new Bundle();
        meta.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0000000000000000~0000000000");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;

        check();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(results.get(0)[0]);
        assertEquals(true, results.get(0)[1]);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG
                && l.msg.contains("\"showForm\":{\"result\":\"success\",\"consentStatus\":\"Obtained\"}")
                && l.msg.contains("\"userPurposeConsents\":\"1111111111\"")));

        check();
        assertEquals(-700003, lastCode());
        assertEquals(false, results.get(1)[1]);
    }
}
