package com.zenvitec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Product;
import com.zenvitec.buzzad.benefit.presentation.media.CtaView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: starts the SDK with fresh ads, answers its consent dialog, reads what screens show. */
final class Sdk {
    private Sdk() {
    }

    static Application init(UnitConfig... units) {
        Application app = RuntimeEnvironment.getApplication();
        AdInventory.clear();
        BuzzAdBenefitConfig.Builder config = new BuzzAdBenefitConfig.Builder("app-" + System.nanoTime());
        for (UnitConfig unit : units) config.add(unit);
        BuzzAdBenefit.init(app, config.build());
        return app;
    }

    static Ad ad(String id, String title, int reward, String revenueType) {
        return new Ad.Builder(id).title(title).description(title + " now").callToAction("Go").reward(reward)
                .revenueType(revenueType).landingUrl("http://127.0.0.1:1360/landing/" + id).build();
    }

    static Ad shopping(String id, String title, int price, Integer discounted, String category) {
        return new Ad.Builder(id).title(title).description(title).callToAction("Buy").revenueType("CPS")
                .product(new Product(price, discounted, category, false)).build();
    }

    /** Starts the activity that the app was last asked to start. */
    static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void answerConsent(boolean agree) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) throw new AssertionError("no consent dialog");
        dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The texts of the shown views with that id under root. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /** The texts of the shown call-to-action buttons under root. */
    static List<String> ctaTexts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, -2, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (id == -2 && view instanceof CtaView && view.isShown()) found.add(((CtaView) view).getText().toString());
        if (view.getId() == id && view instanceof TextView && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, found);
        }
    }
}
