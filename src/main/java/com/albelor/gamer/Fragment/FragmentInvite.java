/*
 * Shows the user's referral code and earnings, lets them pick a share target and send an invite
 * text, and submits a claim that converts referral coins through a Parse cloud function.
 * onCreateView reads all figures from the "WF" preferences, wires the buttons and preselects the
 * first share target. clickedInvite stores the chosen target in share_to, which inviter_friend
 * reads later to build its send intent. The claim button checks refcoins against ref_limit before
 * opening showConvertDialog, whose convert button calls convert_coins. That method shows the
 * blocking progress dialog, calls the cloud function and, on success, zeroes the stored refcoins
 * and both labels.
 */
package com.albelor.gamer.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.albelor.gamer.Activity.Claim_History;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class FragmentInvite extends Fragment {

    TextView inviteNow, refer_code, claim, hisoty;
    /**
     * Non-cancelable wait dialog that convert_coins shows for the cloud call; its callback
     * dismisses it first, whatever the outcome.
     */
    ProgressDialog pro;
    /**
     * Holds the package name of the chosen share app, or "other" for the system chooser; it starts
     * as "wa", but onCreateView calls clickedInvite("WA") before any click can reach
     * inviter_friend, so a package name is set first.
     */
    String share_to = "wa", share_from;
    TextView ref_txt1, ref_txt2, tv_ref_coin, tv_ref_ticket;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    TextView inviteWAtext, inviteFBtext, inviteTGtext, inviteSHtext, tapToCopy;
    View inviteWA, inviteFB, inviteTG, inviteSH;
    /**
     * myAnim plays on the tapped share target and on the claim and history views; myAnimPop plays
     * on tap-to-copy and invite-now.
     */
    Animation myAnim, myAnimPop;


    /**
     * The no-argument constructor lets the system recreate this fragment by itself. share_from is
     * stored but never read in this class.
     */
    public FragmentInvite() {
    }

    public FragmentInvite(String share_from) {
        this.share_from = share_from;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);

        // All three fragments read the same private "WF" preferences; this one only reads them,
        // except refcoins, which convert_coins resets.
        savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        pro = new ProgressDialog(getActivity());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.item_animation_scale_side);
        myAnimPop = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);

        inviteWA = view.findViewById(R.id.invite_whatsapp);
        inviteFB = view.findViewById(R.id.invite_facebook);
        inviteTG = view.findViewById(R.id.invite_telegram);
        inviteSH = view.findViewById(R.id.invite_share);

        ref_txt1 = (TextView) view.findViewById(R.id.textView28);
        ref_txt2 = (TextView) view.findViewById(R.id.textView283);

        tv_ref_coin = (TextView) view.findViewById(R.id.textView29);
        tv_ref_ticket = (TextView) view.findViewById(R.id.textView30);

        // Concatenating with an empty string turns the stored int into text; with nothing stored,
        // both labels show 0.
        tv_ref_coin.setText("" + savep.getInt("refcoins", 0));
        tv_ref_ticket.setText("" + savep.getInt("reftickets", 0));

        claim = (TextView) view.findViewById(R.id.textView35);
        hisoty = (TextView) view.findViewById(R.id.textView34);

        inviteWAtext = (TextView) view.findViewById(R.id.invite_whatsapp_text);
        inviteFBtext = (TextView) view.findViewById(R.id.invite_facebook_text);
        inviteTGtext = (TextView) view.findViewById(R.id.invite_telegram_text);
        inviteSHtext = (TextView) view.findViewById(R.id.invite_share_text);

        inviteNow = (TextView) view.findViewById(R.id.inviteNow);
        tapToCopy = (TextView) view.findViewById(R.id.tap_to_copy);
        refer_code = (TextView) view.findViewById(R.id.invite_textview);

        // The reward rates default to 10 when absent, so an empty store shows "You will get 10
        // coins + 10 tickets" and "10% of their Earnings".
        ref_txt1.setText("You will get " + savep.getInt("ref_coin", 10) + " coins + " + savep.getInt("ref_ticket", 10) + " tickets");
        ref_txt2.setText(savep.getInt("ref_perc", 10) + "% of their Earnings");
        refer_code.setText("Code: " + savep.getString("objectid", ""));

        // Preselects the first target so that share_to holds a package name and exactly one label
        // and highlight are visible before any tap.
        clickedInvite("WA");

        inviteWA.setOnClickListener(v -> clickedInvite("WA"));

        inviteFB.setOnClickListener(v -> clickedInvite("FB"));

        inviteTG.setOnClickListener(v -> clickedInvite("TG"));

        inviteSH.setOnClickListener(v -> clickedInvite("SH"));

        inviteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviter_friend();
            }
        });

        tapToCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapToCopy.startAnimation(myAnimPop);
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same objectid that the code label shows; the clip label is only
                // metadata for the clipboard.
                ClipData clip = ClipData.newPlainText("code", savep.getString("objectid", "code"));
                clipboard.setPrimaryClip(clip);
                Utils.ShowToast(getActivity(), "Code Copied!");
            }
        });

        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claim.startAnimation(myAnim);
                // Opens the convert dialog only when the stored refcoins reach ref_limit; for
                // example, refcoins 40 with ref_limit 100 shows "Minimum 100 coins required...",
                // while with neither key stored 0 >= 0 holds and the dialog opens.
                if (savep.getInt("refcoins", 0) >= (savep.getInt("ref_limit", 0)))
                    showConvertDialog();
                else
                    Toast.makeText(getActivity(), "Minimum " + savep.getInt("ref_limit", 0) + " coins required for coins convert", Toast.LENGTH_SHORT).show();
            }
        });

        hisoty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hisoty.startAnimation(myAnim);
                startActivity(new Intent(getActivity(), Claim_History.class));
            }
        });

        return view;
    }

    /**
     * Builds the confirm dialog from dialog_convert. The AlertDialog is created before its view is
     * set, so both click handlers can capture it and dismiss it. Confirming starts convert_coins
     * and closes this dialog at once, and the progress dialog then covers the wait.
     */
    private void showConvertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        AlertDialog alertDialog = builder.create();
        View inflate = getLayoutInflater().inflate(R.layout.dialog_convert, null);

        TextView convert = inflate.findViewById(R.id.dialog_btn);
        ImageView close_dialog = inflate.findViewById(R.id.dialog_close);

        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convert.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                convert_coins();
                alertDialog.dismiss();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(inflate);
        alertDialog.show();
    }

    /**
     * Builds the invite text, choosing one of two wordings by the stored country; both end with
     * the user's code and the stored app link. It then sends the text according to share_to.
     */
    private void inviter_friend() {

        String body_msg;

        if (savep.getString("country", "dfs").equals("India"))
            body_msg = "Win Cash and Prize by playing Free eSport tournament like FreeFire,BGMI.\n\nEarn Real Money and Gift Cards\n\nInput my code and get bonus \n\nCode:" + savep.getString("objectid", "code") + "\n\nInstall mGamer Android App - " + savep.getString("applink", "link");
        else
            body_msg = "Earn free PUBG UC, PUBG LITE UC, FreeFire Diamonds,Paytm/PayPal Cash & many more by playing games,filling survey and completing task\nPlay and Win eSport tournaments like FreeFire,BGMI,etc.\nInput my code and get bonus \nCode:" + savep.getString("objectid", "code") + "\nInstall mGamer Android App - " + savep.getString("applink", "link");

        // A package name targets that app directly; with setPackage, startActivity throws
        // ActivityNotFoundException when that app is not installed, and the catch turns this into
        // a toast instead of a crash.
        if (!share_to.equals("other")) {

            inviteNow.startAnimation(myAnimPop);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(share_to);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body_msg);

            try {
                getActivity().startActivity(sendIntent);
            } catch (ActivityNotFoundException exe) {
                Toast.makeText(getActivity(), "App have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For "other", the chooser lists every app that accepts plain text, and the subject
            // extra goes along for apps that read it.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "mGamer App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, body_msg);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps a two-letter key to a share target. It sets share_to, animates the tapped view, and
     * makes that view's label and round_corners background the only ones shown among the four. A
     * key outside the four cases changes nothing.
     */
    private void clickedInvite(String wa) {
        switch (wa) {
            case "WA":
                share_to = "com.whatsapp";
                inviteWA.startAnimation(myAnim);
                inviteWAtext.setVisibility(View.VISIBLE);
                inviteFBtext.setVisibility(View.GONE);
                inviteTGtext.setVisibility(View.GONE);
                inviteSHtext.setVisibility(View.GONE);
                inviteWA.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.round_corners));
                inviteFB.setBackground(null);
                inviteTG.setBackground(null);
                inviteSH.setBackground(null);
                break;
            case "FB":
                share_to = "com.facebook.katana";
                inviteFB.startAnimation(myAnim);
                inviteWAtext.setVisibility(View.GONE);
                inviteFBtext.setVisibility(View.VISIBLE);
                inviteTGtext.setVisibility(View.GONE);
                inviteSHtext.setVisibility(View.GONE);
                inviteWA.setBackground(null);
                inviteFB.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.round_corners));
                inviteTG.setBackground(null);
                inviteSH.setBackground(null);
                break;
            case "TG":
                share_to = "org.telegram.messenger";
                inviteTG.startAnimation(myAnim);
                inviteWAtext.setVisibility(View.GONE);
                inviteFBtext.setVisibility(View.GONE);
                inviteTGtext.setVisibility(View.VISIBLE);
                inviteSHtext.setVisibility(View.GONE);
                inviteWA.setBackground(null);
                inviteFB.setBackground(null);
                inviteTG.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.round_corners));
                inviteSH.setBackground(null);
                break;
            case "SH":
                // "other" is the marker that inviter_friend checks to use the chooser instead of a
                // fixed package.
                share_to = "other";
                inviteSH.startAnimation(myAnim);
                inviteWAtext.setVisibility(View.GONE);
                inviteFBtext.setVisibility(View.GONE);
                inviteTGtext.setVisibility(View.GONE);
                inviteSHtext.setVisibility(View.VISIBLE);
                inviteWA.setBackground(null);
                inviteFB.setBackground(null);
                inviteTG.setBackground(null);
                inviteSH.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.round_corners));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the ref_convert cloud function to convert the referral balance; the only parameter sent
     * is an empty "s" entry, so no amount or code travels from the device.
     */
    private void convert_coins() {
        pro.show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("s", "");
        ParseCloud.callFunctionInBackground("ref_convert", params, new FunctionCallback<String>() {
            public void done(String s, ParseException e) {
                // Dismissing before the result is checked closes the blocking dialog on success,
                // on every reply and on error alike.
                pro.dismiss();
                if (e == null) {
                    // The handled replies are success, no_coins, ref_block and duplicate; any
                    // other string ends with no message.
                    if (s.equals("success")) {
                        // commit writes synchronously, so the claim handler's refcoins check reads
                        // 0 straight away; both labels are set to 00 to match.
                        editor.putInt("refcoins", 0).commit();
                        tv_ref_coin.setText("00");
                        tv_ref_ticket.setText("00");
                        new android.app.AlertDialog.Builder(getActivity()).setTitle("Request Submitted!").setCancelable(false).setMessage("Referral coins & tickets claim request submitted. It will take up to 48 hours to process.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is not cancelable, so the user leaves it through OK,
                                // which moves to the claim history screen.
                                startActivity(new Intent(getActivity(), Claim_History.class));
                            }
                        }).create().show();
                    } else if (s.equals("no_coins")) {
                        Toast.makeText(getActivity(), "Minimum " + savep.getInt("ref_limit", 0) + " coins required for coins convert", Toast.LENGTH_SHORT).show();
                    } else if (s.equals("ref_block")) {
                        Toast.makeText(getActivity(), "Referral function is block for you", Toast.LENGTH_SHORT).show();
                    } else if (s.equals("duplicate")) {
                        Toast.makeText(getActivity(), "One request per day allowed!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("abcd", "cn - " + e.getMessage());
                    // Reports the error under the tag ref-convert with the user's objectid.
                    // ANDROID_ID is read on every call because it is the default argument, and it
                    // is used only when no objectid is stored.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "ref-convert", "" + e.getMessage());
                    Toast.makeText(getActivity(), "some issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
