/*
 * Shows a modal dialog with a message from the caller; its only button plays an ad and then closes
 * the dialog. For "bonus" it prefers the given interstitial if it is loaded and still valid, and
 * otherwise falls back to StartApp.
 */
package com.albelor.gamer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.albelor.gamer.R;
import com.startapp.sdk.adsbase.StartAppAd;

public class DialogYouEarned {
    private InterstitialAd interstitialAd;

    public void showDialog(Activity activity, String typeOfAd,String text, InterstitialAd interstitialAds){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with setCanceledOnTouchOutside(false), the button is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_you_earned);
        TextView textView =(TextView) dialog.findViewById(R.id.textView57);
        interstitialAd = interstitialAds;

        textView.setText(text);

        View button = dialog.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeOfAd must be non-null, because equals is called on it.
                if(typeOfAd.equals("bonus")){
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }else{
                        StartAppAd.showAd(activity);
                    }
                } else{
                    StartAppAd.showAd(activity);
                }
                dialog.dismiss();
            }
        });


        // Applied after setContentView, so the dialog spans the full width instead of wrapping its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
