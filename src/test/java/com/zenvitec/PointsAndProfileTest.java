package com.zenvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsAndProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    private static PointManager points(int minRedeem, int balance) {
        PointManager pointManager = new PointManager(new BuzzAdPointConfig(minRedeem));
        pointManager.deposit(balance);
        BuzzAdBenefit.getInstance().getCore().getAuthManager().setPointManager(pointManager);
        return pointManager;
    }

    @Test
    public void bridgePointShowsTheWayToTheNextReward() {
        Sdk.init();
        points(10, 23);
        BridgePointActivity screen = Robolectric.buildActivity(BridgePointActivity.class, new Intent(app, BridgePointActivity.class)).setup().get();
        ViewGroup rows = screen.findViewById(R.id.bridgePointLayout);
        Wait.until(() -> rows.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(2, rows.getChildCount());
        int selected = 0;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i).isSelected()) selected++;
        }
        assertEquals(3, selected);
        assertEquals("7 more points to your next reward", ((TextView) screen.findViewById(R.id.bridgePointDescription)).getText().toString());
    }

    @Test
    public void bridgePointClosesWithoutAPointSystem() {
        Sdk.init();
        BridgePointActivity screen = Robolectric.buildActivity(BridgePointActivity.class, new Intent(app, BridgePointActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedBaseRewardIsPaidOnceAndAnnounced() {
        FeedConfig config = new FeedConfig.Builder(app, "400100").build();
        Sdk.init(config);
        AdInventory.putAds("400100", Sdk.ad("p1", "Feed ad", 10, "CPC"));
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId("u1").adId("ad-1").userDeviceId("d1").build());
        PointManager pointManager = points(100, 0);
        BuzzAdBenefit.getInstance().getBenefitComponent().fetchBaseRewardUseCase().offer("400100", 20);

        Intent intent = new Intent(app, FeedActivity.class).putExtra(FeedActivity.EXTRA_UNIT_ID, "400100").putExtra(FeedActivity.EXTRA_CONFIG, config);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        TextView notification = feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.notificationTitle);
        Wait.until(() -> "You got 20 points for visiting the feed".contentEquals(notification.getText()));
        assertEquals(Integer.valueOf(20), pointManager.getBalance().blockingGet());

        Robolectric.buildActivity(FeedActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(20), pointManager.getBalance().blockingGet());
    }

    private ProfileFormDummyActivity openProfileForm() {
        Intent intent = new Intent(app, ProfileFormDummyActivity.class).putExtra(ProfileFormDummyActivity.EXTRA_UNIT_ID, "400200");
        ProfileFormDummyActivity form = Robolectric.buildActivity(ProfileFormDummyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static View sheet(ProfileFormDummyActivity form) {
        DialogFragment fragment = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("ProfileFormFragment");
        return fragment.requireView();
    }

    /** Chooses a birth year: the spinner reports the row it now shows (its text) to the form. */
    private static String chooseYear(View sheet, int position) {
        Spinner years = sheet.findViewById(R.id.birthYear);
        TextView row = new TextView(years.getContext());
        row.setText(years.getAdapter().getItem(position).toString());
        years.getOnItemSelectedListener().onItemSelected(years, row, position, position);
        return row.getText().toString();
    }

    @Test
    public void profileFormSavesBirthYearAndGender() {
        Sdk.init();
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId("u2").sessionKey("s-old").build());
        ProfileFormDummyActivity form = openProfileForm();
        View sheet = sheet(form);

        String year = chooseYear(sheet, 5);
        sheet.findViewById(R.id.radioWoman).performClick();
        sheet.findViewById(R.id.submitButton).performClick();
        Wait.until(form::isFinishing);

        UserProfile profile = BuzzAdBenefit.getUserProfile();
        assertEquals(Integer.parseInt(year), profile.getBirthYear());
        assertEquals(UserProfile.Gender.FEMALE, profile.getGender());
        assertEquals("u2", profile.getUserId());
        assertFalse("s-old".equals(profile.getSessionKey()));
    }

    @Test
    public void profileFormWithoutGenderMarksItAndStaysOpen() {
        Sdk.init();
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId("u3").sessionKey("s3").build());
        ProfileFormDummyActivity form = openProfileForm();
        View sheet = sheet(form);
        chooseYear(sheet, 3);

        sheet.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(form.isFinishing());
        assertEquals(ContextCompat.getColor(app, R.color.bz_profile_guide_error),
                ((TextView) sheet.findViewById(R.id.genderGuide)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.bz_profile_guide_normal),
                ((TextView) sheet.findViewById(R.id.birthYearGuide)).getCurrentTextColor());
        assertEquals(0, BuzzAdBenefit.getUserProfile().getBirthYear());
        assertNull(BuzzAdBenefit.getUserProfile().getGender());
    }
}
