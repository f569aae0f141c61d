package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.albelor.gamer.Fragment.Profile;
import com.albelor.gamer.MainActivity;
import com.albelor.gamer.R;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The survey qualification quiz, and the older profile page with its rate-us panel. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsProfileTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WF", Context.MODE_PRIVATE);

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    /** Answers question by question (1-4, as the options are shown) and returns the quiz. */
    private static Questions answer(int... answers) {
        Questions quiz = Robolectric.buildActivity(Questions.class).setup().get();
        int[] options = {R.id.textView29, R.id.textView30, R.id.textView32, R.id.textView31};
        for (int a : answers) quiz.findViewById(options[a - 1]).performClick();
        return quiz;
    }

    @Test
    public void rightAnswersQualify() {
        Questions quiz = answer(1, 1);
        assertEquals("3/10", ((TextView) quiz.findViewById(R.id.textView27)).getText().toString());
        assertEquals("1 apple", ((TextView) quiz.findViewById(R.id.textView29)).getText().toString());
        answer(1, 1, 2, 1, 1, 3, 1, 3, 3, 1);
        assertEquals("ok", prefs.getString("poll_status", null));
        assertEquals("Qualification Completed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongControlAnswerBlocksTheSurvey() {
        answer(1, 1, 1, 1, 1, 3, 1, 3, 3, 1);
        assertEquals("block", prefs.getString("poll_status", null));
        assertEquals("Access Denied!", ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void profileShowsTheUserAndTheRateUsPanel() throws Exception {
        // the rate-us text as getdata hands it on (stubs/parse/settings.json) and Login keeps it
        String rateus = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/parse/settings.json")), "UTF-8")).getString("rateus");
        prefs.edit().putString("name", "Asha Rao").putString("mobile", "+919876543210").putBoolean("rate_enable", true).putString("rateus", rateus).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment profile = new Profile();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, profile).commitNow();
        View v = profile.getView();
        assertEquals("Asha Rao", ((TextView) v.findViewById(R.id.textView33)).getText().toString());
        assertEquals("+919876543210", ((TextView) v.findViewById(R.id.textView34)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.pro_rate).getVisibility());
        assertTrue(((TextView) v.findViewById(R.id.tv_rate_btn)).getText().toString().contains("Rate us"));
    }
}
