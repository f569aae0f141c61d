package com.albelor.gamer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app headless in Robolectric: launches the launcher activity (Login), follows the screens
 * it opens, prints the texts each shows and writes a PNG of the last one. Not a test (Surefire's
 * default includes skip it); run it with the README's start command.
 * System properties: start.firstRun=true starts as a new install (walkthrough and privacy consent);
 * by default the user is a returning one who has accepted the privacy policy, granted storage and is
 * logged out.
 * start.png (default target/start.png), start.wait (ms to let servers answer, default 4000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (!Boolean.getBoolean("start.firstRun")) {
            app.getSharedPreferences("WF", Context.MODE_PRIVATE).edit().putBoolean("first", false).putBoolean("policy_read", true).commit();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int screen = 0; intent != null && screen < 4; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            long end = System.currentTimeMillis() + Long.getLong("start.wait", 4000);
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(cls.getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) print(cls.getSimpleName() + ": dialog", dialog.getWindow().getDecorView());
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        File out = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        png(activity, out);
        System.out.println("=== screenshot: " + out + " ===");
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title + ": visible texts (top to bottom) ===");
        Rect r = new Rect();
        walk(root, v -> {
            v.getGlobalVisibleRect(r);
            System.out.println(String.format("  @%4d,%4d  %s", r.left, r.top, label(v)));
        });
    }

    private static void walk(View v, java.util.function.Consumer<TextView> out) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return;
        if (v instanceof TextView && !label((TextView) v).isEmpty()) out.accept((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), out);
    }

    private static String label(TextView v) {
        String t = v.getText() == null ? "" : v.getText().toString().trim();
        if (!t.isEmpty()) return t;
        String h = v.getHint() == null ? "" : v.getHint().toString().trim();
        return h.isEmpty() ? "" : "[hint] " + h;
    }

    private static void png(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
