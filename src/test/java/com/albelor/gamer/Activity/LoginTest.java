package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albelor.gamer.R;
import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    @Test
    public void firstRunOpensWalkThroughThenConsentAndLoginCard() {
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Walk_Through.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        Walk_Through walk = Robolectric.buildActivity(Walk_Through.class, next).setup().get();
        walk.findViewById(R.id.walk_through_start).performClick();
        assertEquals(Login.class.getName(), shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
        assertFalse(walk.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("first", true));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy consent is asked", privacy);
        assertTrue(privacy.isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.constraintLayout10).getVisibility());

        privacy.findViewById(R.id.dialog_btn).performClick();
        assertTrue(login.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("policy_read", false));
        // the system's permission dialog answers: denied; Login goes on either way
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        login.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // the ip-api stand-in places this machine in India: the phone login is offered as "mobile"
        Wait.until(() -> login.findViewById(R.id.constraintLayout10).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.prolayout).getVisibility());
        assertEquals("LOGIN WITH MOBILE", ((TextView) login.findViewById(R.id.textView25)).getText().toString());
    }

    @Test
    public void privacyDisagreedClosesLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_no).performClick();
        assertTrue(login.isFinishing());
        assertFalse(login.getSharedPreferences("WF", Context.MODE_PRIVATE).getBoolean("policy_read", false));
    }

    @Test
    public void vpnBlocksTheStart() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Access denied!", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }
}
