/*
 * Runs the referral screens: one activity keeps a single fragment container and swaps four
 * fragment instances into it through loadFragment. The first fragment is added plainly, and later
 * ones replace it with a back-stack entry. The main fragment pages between an invite tab and an
 * earnings tab. The invite tab shares the user's code and sends a friend's code to a cloud
 * function. The earnings tab lists recent invites and asks the server to convert referral coins.
 * Fragments and bottom sheets cast getActivity() to ReferEarnActivity to use its preferences,
 * editor, show_error, send_otp and loadFragment, so they work only while this activity hosts them.
 */
package com.albelor.gamer.Home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chaos.view.PinView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts every referral screen in R.id.fragment_container_view. Owns the state that nested
 * fragments and sheets reach through casts: the "WF" preferences and editor, the four reused
 * fragment instances, and the send_otp and show_error helpers. Mobile verification starts in
 * BottomSheetExit, goes through BottomSheetVerifyMobile to send_otp, and ends in
 * BottomSheetVerifyOTP, which stores Redeem_Verify through this activity's editor.
 */
public class ReferEarnActivity extends AppCompatActivity {

    /**
     * Nested sheets and fragments read this field through the activity, for example for
     * unlock_coin, ref_limit and objectid. It opens the same file their own fields open, so both
     * ways see the same keys.
     */
    SharedPreferences savep;
    /**
     * Every write here uses commit(), which saves synchronously. A value such as Redeem_Verify or
     * refcoins is therefore on disk before the next line runs, for example before finish() ends
     * the activity.
     */
    SharedPreferences.Editor editor;

    /**
     * Used only by send_otp. Back and outside touches cannot cancel it, so it stays up until the
     * cloud callback dismisses it, which also blocks repeat taps while the request runs.
     */
    ProgressDialog pro;

    /**
     * Kept as fields so that every button in this file passes the same instance to loadFragment.
     * Because the instance is reused, its fields live across visits, and each visit rebuilds only
     * its view.
     */
    ReferEarnMainFragment referEarnMainFragment = new ReferEarnMainFragment();
    ReferralFAQFragment referralFAQFragment = new ReferralFAQFragment();

    /**
     * Both history screens rebuild their view and rerun their query in onCreateView on each visit.
     * Their populateList clears the kept list first, so rows from an earlier visit are not
     * repeated.
     */
    ReferralHistoryFragment referralHistoryFragment = new ReferralHistoryFragment();
    RefReqHistoryFragment refreqHistoryFragment = new RefReqHistoryFragment();

    /**
     * Order matters: the dialog and preferences are ready before any fragment is loaded, and the
     * main fragment is added last, once the container exists in the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under the status and navigation bars. This is why the inset listener
        // below moves the container away from the bars with margins.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_refer_earn);

        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // Mode 0 is Context.MODE_PRIVATE. The fragments here that use preferences open this same
        // "WF" file, so keys such as objectid, coin, refcoins and refcode are shared by all of
        // them.
        savep = getSharedPreferences("WF", 0);
        editor = savep.edit();

        // Asks for dark status-bar icons, which stay readable over a light background now that the
        // layout draws behind the bar.
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);


        // The listener runs again whenever the insets change, for example on rotation or when bars
        // appear, so the margins follow the current bars. For example, a 24 px status bar and a 48
        // px navigation bar give a top margin of 24 and a bottom margin of 48.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragment_container_view), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Apply the system bar insets as margins on all four sides.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);

            // Insets are not passed on to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });


        // The container is empty at this point, so the main screen is added without a back-stack
        // entry, and Back from it leaves the activity. A turned screen keeps the one it showed.
        if (savedInstanceState == null) loadFragment(referEarnMainFragment, "MAIN");

    }

    /**
     * Shows newFrag in the container with slide animations. If the container is empty, newFrag is
     * added with no back-stack entry. Otherwise it replaces the current fragment and records the
     * step, so Back brings the previous screen back with the pop animations. name is used only as
     * the tag on replace. Any exception, such as committing after the activity saved its state, is
     * printed and swallowed, so callers never see a failure.
     */
    public void loadFragment(Fragment newFrag, String name) {

        try {

            FragmentTransaction newTransaction = getSupportFragmentManager()
                    .beginTransaction();

            // Animations
            newTransaction.setCustomAnimations(
                    R.anim.slide_in_right, // enter
                    R.anim.slide_out_left, // exit
                    android.R.anim.slide_in_left, // popEnter
                    android.R.anim.slide_out_right // popExit
            );

            // Checking if Main Fragmentcontainer is Empty and adding newFrag.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)
                    == null) {

                // The empty case happens only for the first fragment. Without a back-stack entry,
                // Back from it leaves the activity rather than clearing the container.
                newTransaction.add(R.id.fragment_container_view, newFrag);
            }

            // Else replacing the current fragment with newFrag.
            else {
                // The entry name is newFrag.getTag(), read before replace sets the tag. It is null
                // on a fragment's first visit and is the tag from its previous visit after that.
                // The FAQ and history screens reach this branch each time they are opened from the
                // tabs or sheets.
                newTransaction.addToBackStack(newFrag.getTag());
                newTransaction.replace(R.id.fragment_container_view, newFrag, name);
            }

            // Commiting the Changes.
            newTransaction.commit();
        } catch (Exception e) {
            // Failures are only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Asks the send_otp_2 cloud function to start verification of mobile, a full number of "+",
     * country code and digits, as built by BottomSheetVerifyMobile. The reply is a list, and its
     * first element picks the outcome. "send" opens the OTP sheet with the second element as its
     * request id. "verified" stores Redeem_Verify and closes the activity. "taken", "mismatch" and
     * "limit" show a warning sheet. Any other first element only hides the dialog.
     * BottomSheetVerifyOTP also calls this to resend.
     */
    private void send_otp(String mobile) {
        // Shown before the request and hidden again in the callback, so the user cannot start a
        // second request while one is running.
        pro.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Parse delivers this callback on the main thread, so it can touch dialogs and the
        // fragment manager directly. The isDestroyed check guards against an activity that ended
        // in the meantime.
        ParseCloud.callFunctionInBackground("send_otp_2", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList status, ParseException e) {
                // A screen turned while the request ran is gone; its new one shows no answer.
                if (isDestroyed()) return;
                pro.dismiss();
                if (e == null) {

                    // The second element becomes otp_id. The OTP sheet sends it back as "id"
                    // together with the entered code, which links the code to this request.
                    if (status.get(0).equals("send")) {
                        BottomSheetVerifyOTP bottomSheetVerifyOTP = new BottomSheetVerifyOTP(mobile, status.get(1).toString());
                        // Not cancelable, so Back and outside touches cannot drop it. Only its
                        // close button or a verify result dismisses it.
                        bottomSheetVerifyOTP.setCancelable(false);
                        bottomSheetVerifyOTP.show(getSupportFragmentManager(), "BottomSheetVerifyOTP");
                    } else if (status.get(0).equals("verified")) {

                        // commit() saves the flag synchronously, so it is stored before finish()
                        // on the lines below ends the activity.
                        editor.putBoolean("Redeem_Verify", true).commit();
                        Toast.makeText(ReferEarnActivity.this, "Mobile verified! Now you can take bonus!", Toast.LENGTH_SHORT).show();
                        // Closes the whole referral screen, not just a sheet.
                        finish();
                    } else if (status.get(0).equals("taken")) {
                        pro.dismiss();
                        show_error("Already Taken!", "This phone number is already registered with other user, please try different number.");
                    } else if (status.get(0).equals("mismatch")) {
                        pro.dismiss();
                        show_error("Number Invalid!", "This phone number cannot use with your account.");
                    } else if (status.get(0).equals("limit")) {
                        pro.dismiss();
                        show_error("Limit Reached!", "You reached maximum attempt, try again after 24 hours!");
                    }


                } else {
                    pro.dismiss();
                    // Passes Utils.bug three things: the stored objectid, or the device ANDROID_ID
                    // when none is saved; the label "verify_umber"; and the exception message. The
                    // empty-string concatenations turn a null into the text "null" instead of
                    // passing null.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                    Utils.ShowToast(ReferEarnActivity.this, "Some issue...");
                }
            }
        });
    }

    /**
     * Private, but the nested classes in this file can still call it through their cast to
     * ReferEarnActivity. It is shown through the activity's fragment manager, so the warning sheet
     * does not depend on the calling fragment staying attached.
     */
    private void show_error(String heading, String body) {
        BottomSheetWarning bottomSheetWarning = new BottomSheetWarning(heading, body);
        bottomSheetWarning.show(getSupportFragmentManager(), "BottomSheetWarning");

    }


    /**
     * The main referral screen has a back button and two tab pages in a ViewPager2: Invite at
     * position 0 and My Earnings at position 1. The invite and earnings fragments are nested in it
     * and paged by its adapter.
     */
    public static class ReferEarnMainFragment extends Fragment {

        TabLayout tabLayout;
        ViewPager2 viewPager2;
        ImageView back;

        FragmentAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_refer_earn_main, container, false);

            back = view.findViewById(R.id.back);
            viewPager2 = view.findViewById(R.id.viewpager2);
            tabLayout = view.findViewById(R.id.tabLayout);


            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the activity's Back handling. On the main screen, which has no
                    // back-stack entry, this finishes the activity. On a replaced screen it pops
                    // back instead.
                    requireActivity().onBackPressed();
                }
            });

            // The child fragment manager and this fragment's lifecycle bind the tab pages to this
            // fragment. The pages are then created and destroyed with it rather than left in the
            // activity's manager.
            FragmentManager fragmentManager = getChildFragmentManager();
            adapter = new FragmentAdapter(fragmentManager, getLifecycle());
            viewPager2.setAdapter(adapter);


            // Titles are chosen by position and must line up with createFragment, where 1 is
            // earnings and anything else is invite. attach() builds one tab per item, two here,
            // and keeps tabs and pages in sync when either is swiped or tapped.
            new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    switch (position) {
                        case 0:
                            tab.setText("Invite");
                            break;
                        case 1:
                            tab.setText("My Earnings");
                            break;
                    }
                }
            }).attach();

            return view;
        }

        /**
         * Creates a new page fragment each time ViewPager2 needs a position. FragmentStateAdapter
         * saves and restores the state of pages it removes, so pages must not be kept or reused
         * here.
         */
        public class FragmentAdapter extends FragmentStateAdapter {

            public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
                super(fragmentManager, lifecycle);

            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 1 gives EarningsFragment. Position 0, the only other one that
                // getItemCount allows, falls to default and gives InviteFragment.
                switch (position) {
                    case 1:
                        return new EarningsFragment();
                    default:
                        return new InviteFragment();

                }
            }

            @Override
            public int getItemCount() {
                // Must match the cases in createFragment and onConfigureTab. A third item without
                // a new case would show another invite page under an untitled tab.
                return 2;
            }
        }

        /**
         * The invite tab shows the user's own code and the reward rates from preferences. It
         * shares the code through chosen apps or the clipboard. For a user who has not used a
         * friend's code yet, it also accepts one and sends it to add_friend_v3.
         */
        public static class InviteFragment extends Fragment {

            SharedPreferences savep;
            SharedPreferences.Editor editor;

            /**
             * Five share targets plus inviteLayout, the block that holds the friend-code entry.
             * That block is hidden once a code has been used.
             */
            View inviteSH, inviteFM, inviteWA, inviteFB, inviteTG, inviteLayout;
            TextView tv_perc, tv_ref_coin, tv_ref_ticket, invalidCode, tv_ref_code;

            ProgressDialog pro;

            ConstraintLayout copy_ref_code;
            EditText enterCodeET;

            View referralFAQ, validateBtn;

            @Override
            public View onCreateView(
                    LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState
            ) {
                View view = inflater.inflate(R.layout.fragment_refer_earn_main_invite, container, false);

                savep = getContext().getSharedPreferences("WF", 0);
                editor = savep.edit();

                pro = new ProgressDialog(getActivity());
                pro.setMessage("Please wait...");
                pro.setCancelable(false);
                pro.setCanceledOnTouchOutside(false);

                invalidCode = view.findViewById(R.id.invalid_code);
                validateBtn = view.findViewById(R.id.validate_btn);
                enterCodeET = view.findViewById(R.id.enter_code_edittext);

                referralFAQ = view.findViewById(R.id.constraintLayout8);

                inviteFM = view.findViewById(R.id.constraintLayout26);
                inviteWA = view.findViewById(R.id.constraintLayout24);
                inviteFB = view.findViewById(R.id.constraintLayout25);
                inviteTG = view.findViewById(R.id.constraintLayout23);
                inviteSH = view.findViewById(R.id.constraintLayout27);
                inviteLayout = view.findViewById(R.id.inviteLayout);

                // refcode keeps its default "code" until a friend's code is accepted or reported
                // as taken. So the entry block shows only while the user has not used one.
                if (savep.getString("refcode", "code").equals("code")) {
                    inviteLayout.setVisibility(View.VISIBLE);
                } else {
                    inviteLayout.setVisibility(View.GONE);
                }

                // Each button passes clickedInvite a package name, which sends the share straight
                // to that app. "other" is the only value that opens the system chooser instead.
                inviteFM.setOnClickListener(v -> clickedInvite("com.facebook.orca"));
                inviteWA.setOnClickListener(v -> clickedInvite("com.whatsapp"));
                inviteFB.setOnClickListener(v -> clickedInvite("com.facebook.katana"));
                inviteTG.setOnClickListener(v -> clickedInvite("org.telegram.messenger"));
                inviteSH.setOnClickListener(v -> clickedInvite("other"));

                copy_ref_code = view.findViewById(R.id.constraintLayout22);
                tv_ref_coin = view.findViewById(R.id.textView691);
                tv_ref_ticket = view.findViewById(R.id.textView70);
                tv_perc = view.findViewById(R.id.textView69);

                // Each figure is read from preferences with a default of 10. For example, a stored
                // ref_coin of 25 shows "You will get 25", and with no ref_perc stored the text is
                // "You get 10% of their earnings".
                tv_ref_coin.setText("You will get " + savep.getInt("ref_coin", 10));
                tv_ref_ticket.setText("+ " + savep.getInt("ref_ticket", 10) + " tickets");
                tv_perc.setText("You get " + savep.getInt("ref_perc", 10) + "% of their earnings");

                tv_ref_code = view.findViewById(R.id.textView63);
                // The user's own code is the stored objectid. Here it shows as empty when none is
                // saved, while copycode and clickedInvite fall back to the text "code".
                tv_ref_code.setText(savep.getString("objectid", ""));

                copy_ref_code.setOnClickListener(v -> copycode());

                // Starts with the error hidden and the button disabled. The watcher below turns
                // the button on only for input it would accept.
                invalidCode.setVisibility(View.GONE);
                validateBtn.setEnabled(false);
                enterCodeET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        invalidCode.setVisibility(View.GONE);
                        // Enabled only for exactly 10 characters that differ from the user's own
                        // objectid, so the user cannot submit their own code. For example, 9 or 11
                        // characters keep the button off, while 10 other characters turn it on.
                        // Any edit also hides the last inline error.
                        validateBtn.setEnabled(s.length() == 10 && !s.toString().equals(savep.getString("objectid", "sdjksfjkc")));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                validateBtn.setOnClickListener(v -> {
                            // Locked unless the user has at least unlock_coin coins (default 150)
                            // or a redeem count above zero. For example, 120 coins with redeem 0
                            // shows the Locked sheet, 120 coins with redeem 1 goes ahead, and 150
                            // coins goes ahead with any redeem count.
                            if (savep.getInt("coin", 0) < savep.getInt("unlock_coin", 150) && savep.getInt("redeem", 0) <= 0) {
                                ((ReferEarnActivity)getActivity()).show_error("Locked!", "Earn total " + ((ReferEarnActivity) getActivity()).savep.getInt("unlock_coin", 150) + " coins to unlock this feature.");
                            } else {
                                // The dialog is shown here and hidden in add_code's callback,
                                // which covers the whole round trip.
                                pro.show();
                                add_code(enterCodeET.getText().toString());
                            }
                        }
                );

                // Replaces the main fragment with the FAQ and adds a back-stack entry, so Back or
                // the FAQ's own back button returns to the tabs.
                referralFAQ.setOnClickListener(v -> ((ReferEarnActivity) requireActivity()).loadFragment(((ReferEarnActivity) requireActivity()).referralFAQFragment, "FAQ"));

                return view;
            }

            /**
             * Sends the trimmed code to add_friend_v3 and acts on the first element of the reply
             * list. "success" stores the code, saves elements 1 and 2 as the new coin and ticket
             * totals, and reports elements 3 and 4. "code", "code_country" and "friend" show an
             * inline error. "taken" marks refcode as "added". "verify" opens the verification
             * prompt. "lock" shows the Locked sheet. Any other value only hides the dialog.
             */
            private void add_code(String code) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", code.trim());

                ParseCloud.callFunctionInBackground("add_friend_v3", params, new FunctionCallback<ArrayList>() {
                    public void done(ArrayList status, ParseException e) {
                        // A fragment detached while the call ran has no activity. Returning here
                        // skips the dialog, view and toast updates that need one.
                        if (getActivity() == null) return;
                        pro.dismiss();
                        if (e == null) {
                            if (status.get(0).equals("success")) {
                                // Any refcode other than "code" hides the entry block the next
                                // time this view is built, matching the hide done right below.
                                editor.putString("refcode", code).commit();

                                // Elements 1 and 2 replace the stored coin and ticket counts
                                // outright. Elements 3 and 4 are used only for the toast. For
                                // example, a reply of success, 200, 12, 50, 2 stores 200 coins and
                                // 12 tickets and shows "+50 coins +2 tickets credited!".
                                editor.putInt("coin", (int) status.get(1)).commit();
                                editor.putInt("tickets", (int) status.get(2)).commit();

                                Utils.ShowToast(getActivity(), "+" + status.get(3) + " coins +" + status.get(4) + " tickets credited!");

                                inviteLayout.setVisibility(View.GONE);

                            } else if (status.get(0).equals("code")) {

                                invalidCode.setVisibility(View.VISIBLE);
                                invalidCode.setText("Code is not valid!");

                            } else if (status.get(0).equals("code_country")) {

                                invalidCode.setVisibility(View.VISIBLE);
                                invalidCode.setText("Code is not valid in your country!");

                            } else if (status.get(0).equals("friend")) {

                                invalidCode.setVisibility(View.VISIBLE);
                                invalidCode.setText("Could not use this code!");

                            } else if (status.get(0).equals("taken")) {

                                // Stores "added" so the entry block, as after success, stays
                                // hidden from now on. Nothing is credited.
                                editor.putString("refcode", "added").commit();
                                inviteLayout.setVisibility(View.GONE);
                            } else if (status.get(0).equals("verify")) {

                                // Starts the verification chain: this prompt, then
                                // BottomSheetVerifyMobile, then send_otp on the activity, then
                                // BottomSheetVerifyOTP. It goes through the activity's fragment
                                // manager so the chain does not depend on this tab.
                                BottomSheetExit bottomSheetExit = new BottomSheetExit();
                                bottomSheetExit.show(getActivity().getSupportFragmentManager(), "BottomSheetExit");

                            } else if (status.get(0).equals("lock")){
                                ((ReferEarnActivity) getActivity()).show_error("Locked!", "Earn total " + savep.getInt("unlock_coin", 150) + " coins to unlock this feature.");
                            }
                        } else {
                            // Reports through Utils.bug with the stored objectid, or ANDROID_ID
                            // when none is saved, the label "Main_add_code" and the exception
                            // message. The user then sees only a short toast.
                            Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "Main_add_code", "" + e.getMessage());
                            Utils.ShowToast(getActivity(), "Some error...");
                        }
                    }
                });


            }

            /**
             * Copies the user's objectid to the clipboard as plain text labeled "code". If no
             * objectid is saved, the copied text is "code" itself.
             */
            private void copycode() {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("code", savep.getString("objectid", "code")));
                Utils.ShowToast(getActivity(), "Code Copied!");
            }

            /**
             * Builds a share message from the user's code and the stored applink, using a longer
             * text when the stored country is "India". The message goes out as text/plain. For
             * "other" the chooser lets the user pick an app. For a package name the intent is sent
             * straight to that app, and if the app is missing a toast says so.
             */
            private void clickedInvite(String s) {
                String body;
                if (savep.getString("country", "dfs").equals("India")) {
                    body = "Win Cash and Prize by playing Free eSport tournament like FreeFire,BGMI.\n\n" +
                            "Earn Real Money and Gift Cards\n\n" +
                            "Input my code and get bonus \n\n" +
                            "Code:" + savep.getString("objectid", "code") +
                            "\n\nInstall mGamer Android App - " + savep.getString("applink", "link");
                } else {
                    body = "Earn free PUBG UC, PUBG LITE UC, FreeFire Diamonds,Paytm/PayPal Cash & many more by playing games,filling survey and completing task\nPlay and Win eSport tournaments like FreeFire,BGMI,etc.\n" +
                            "Input my code and get bonus \n" +
                            "Code:" + savep.getString("objectid", "code") +
                            "\nInstall mGamer Android App - " + savep.getString("applink", "link");
                }
                // The chooser branch catches any Exception. The direct branch catches only
                // ActivityNotFoundException.
                if (s.equals("other")) {
                    try {
                        Intent intentShare = new Intent(Intent.ACTION_SEND);
                        intentShare.setType("text/plain");
                        intentShare.putExtra(Intent.EXTRA_SUBJECT, "mGamer App");
                        intentShare.putExtra(Intent.EXTRA_TEXT, body);
                        startActivity(Intent.createChooser(intentShare, "choose one"));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    // setPackage limits resolution to that one app. startActivity then throws
                    // ActivityNotFoundException when the app is not installed, instead of offering
                    // others.
                    waIntent.setPackage(s);

                    waIntent.putExtra(Intent.EXTRA_TEXT, body);

                    //Try to invoke the intent.
                    try {
                        getActivity().startActivity(waIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "App have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            /**
             * Collects a phone number and its country calling code, which starts as IN. It passes
             * "+" plus that code plus the typed digits to send_otp; for example, code 91 and
             * digits 12345678 become +9112345678. The sheet dismisses itself right after.
             */
            public static class BottomSheetVerifyMobile extends BottomSheetDialogFragment {

                EditText mobileET;
                View next_btn;
                CountryCodePicker countryCodePicker;

                @Override
                public void onCreate(Bundle dialog_val) {
                    super.onCreate(dialog_val);
                    // Applied in onCreate because setStyle has no effect once the dialog has been
                    // built.
                    setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
                }


                @Override
                public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                    View view = inflater.inflate(R.layout.bottom_sheet_verify_mobile, container, false);

                    mobileET = view.findViewById(R.id.mobile_number_edittext);
                    next_btn = view.findViewById(R.id.next_btn);
                    next_btn.setEnabled(false);
                    countryCodePicker = view.findViewById(R.id.country_code_picker);
                    // Sets IN as the default and then selects it, so the picker opens on that
                    // country each time this view is made, whatever was picked before.
                    countryCodePicker.setDefaultCountryUsingNameCode("IN");
                    countryCodePicker.resetToDefaultCountry();

                    mobileET.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Next works for more than five characters. For example, 6 characters
                            // enable it and 5 do not. No upper limit or per-country length is
                            // checked here.
                            next_btn.setEnabled(s.length() > 5);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    view.findViewById(R.id.close).setOnClickListener(v -> dismiss());

                    // Same view as next_btn. send_otp shows the activity's dialog at once, so
                    // dismissing this sheet right after leaves the wait covered.
                    view.findViewById(R.id.next_btn).setOnClickListener(v -> {
                                ((ReferEarnActivity) getActivity()).send_otp("+" + countryCodePicker.getSelectedCountryCode() + mobileET.getText().toString());
                                dismiss();
                            }
                    );

                    return view;
                }
            }

            /**
             * Reuses the exit-sheet layout with its texts replaced to ask for mobile verification.
             * Verify dismisses it and opens BottomSheetVerifyMobile. The close icon and the cancel
             * button only dismiss.
             */
            public static class BottomSheetExit extends BottomSheetDialogFragment {

                ImageView close;
                View closeBtn, nextBtn;

                TextView title, msg, tv_button;
                String type;

                @Override
                public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                    View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);

                    close = view.findViewById(R.id.close);
                    closeBtn = view.findViewById(R.id.cancel_btn);
                    nextBtn = view.findViewById(R.id.next_btn);


                    title = view.findViewById(R.id.textView44);
                    msg = view.findViewById(R.id.constraintLayout2);
                    tv_button = view.findViewById(R.id.textView43);

                    // The texts are set in code, so the layout's own texts never show for this
                    // use.
                    title.setText("Required Verification!");
                    msg.setText("Mobile verification required to continue this process.");
                    tv_button.setText("Verify");

                    close.setOnClickListener(v -> dismiss());
                    closeBtn.setOnClickListener(v -> dismiss());
                    nextBtn.setOnClickListener(v -> {

                        dismiss();
                        // Shown through the activity's fragment manager, which outlives this sheet
                        // being dismissed on the line above.
                        BottomSheetVerifyMobile bs = new BottomSheetVerifyMobile();
                        // Not cancelable, so only its close button or a sent number leaves it.
                        bs.setCancelable(false);
                        bs.show(getActivity().getSupportFragmentManager(), "BottomSheetVerifyMobile");

                    });

                    return view;
                }



            }

        }

        /**
         * The earnings tab shows the stored referral coin and ticket totals and the ten newest
         * Invite records made with the user's code. It converts referral coins through ref_convert
         * and links to the full referral history and the conversion-request history.
         */
        public static class EarningsFragment extends Fragment {

            SharedPreferences savep;
            SharedPreferences.Editor editor;

            TextView tv_coins, tv_tickets, viewAll;
            ProgressDialog pro;

            RecyclerView recyclerView;
            HistoryAdapter adapter;
            /**
             * The adapter holds this same list object. Filling it in populateList and then calling
             * notifyDataSetChanged is what puts rows on screen.
             */
            List<HistoryModel> list = new ArrayList<>();

            ShimmerFrameLayout shimmer;
            View claimReward, ref_history;

            @Override
            public View onCreateView(
                    LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState
            ) {
                View view = inflater.inflate(R.layout.fragment_refer_earn_main_earnings, container, false);

                pro = new ProgressDialog(getActivity());
                pro.setMessage("Please wait...");
                pro.setCancelable(false);
                pro.setCanceledOnTouchOutside(false);

                savep = getActivity().getSharedPreferences("WF", 0);
                editor = savep.edit();

                recyclerView = view.findViewById(R.id.recyclerView);
                claimReward = view.findViewById(R.id.claim_btn);

                viewAll = view.findViewById(R.id.textView75);
                ref_history = view.findViewById(R.id.constraintLayout8);

                shimmer = view.findViewById(R.id.shimmerLayout);

                tv_coins = view.findViewById(R.id.textView30);
                tv_tickets = view.findViewById(R.id.textView32);

                // Shows the stored referral totals as plain numbers, with 0 when none are stored.
                // A successful conversion below is the only place here that changes them.
                tv_coins.setText(savep.getInt("refcoins", 0) + "");
                tv_tickets.setText(savep.getInt("reftickets", 0) + "");

                adapter = new HistoryAdapter(getContext(), list);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);

                // INVISIBLE keeps the list's space while the shimmer placeholder runs.
                // populateList swaps them once the query answers with rows, or hides both when
                // there are none.
                recyclerView.setVisibility(View.INVISIBLE);
                shimmer.startShimmer();

                populateList();

                claimReward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Conversion goes ahead when refcoins has reached ref_limit. Both default
                        // to 0, so with nothing stored the check passes and the server decides.
                        // For example, 40 refcoins against a limit of 50 shows
                        // BottomSheetInsufficient, while 50 against 50 calls ref_convert.
                        if (((ReferEarnActivity) getActivity()).savep.getInt("refcoins", 0) >= ((ReferEarnActivity) getActivity()).savep.getInt("ref_limit", 0))
                            convert_coins();
                        else {
                            BottomSheetInsufficient bottomSheetInsufficient = new BottomSheetInsufficient();
                            bottomSheetInsufficient.show(requireActivity().getSupportFragmentManager(), "BottomSheetInsufficient");
                        }
                    }

                    // Calls ref_convert with no parameters. The reply is one status string.
                    // "success" clears refcoins, shows both counters as 00 and opens
                    // BottomSheetClaim. "no_coins", "ref_block" and "duplicate" each show a toast.
                    // Any other string only hides the dialog.
                    private void convert_coins() {
                        pro.show();
                        ParseCloud.callFunctionInBackground("ref_convert", new HashMap<>(), new FunctionCallback<String>() {
                            public void done(String status, ParseException e) {
                                pro.dismiss();
                                if (e == null) {
                                    if (status.equals("success")) {
                                        ((ReferEarnActivity) getActivity()).editor.putInt("refcoins", 0).commit();

                                        // Both counters show 00, while only refcoins is written
                                        // back to preferences. reftickets keeps its stored value.
                                        tv_coins.setText("00");
                                        tv_tickets.setText("00");

                                        BottomSheetClaim bottomSheetClaim = new BottomSheetClaim();
                                        bottomSheetClaim.show(requireActivity().getSupportFragmentManager(), "BottomSheetClaim");


                                    } else if (status.equals("no_coins")) {

                                        // Quotes the stored ref_limit, default 0, as the minimum.
                                        Toast.makeText(getActivity(), "Minimum " + savep.getInt("ref_limit", 0) + " coins required for coins convert", Toast.LENGTH_SHORT).show();

                                    } else if (status.equals("ref_block")) {

                                        Toast.makeText(getActivity(), "Referral function is block for you", Toast.LENGTH_SHORT).show();

                                    } else if (status.equals("duplicate")) {

                                        Toast.makeText(getActivity(), "One request per day allowed!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.d("abcd", "cn - " + e.getMessage());
                                    // Reports through Utils.bug with the label "ref-convert",
                                    // using the same objectid or ANDROID_ID fallback as the other
                                    // error paths.
                                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "ref-convert", "" + e.getMessage());
                                    Toast.makeText(getActivity(), "some issue", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                // Opens the full referral history, which loads up to 1000 records instead of this
                // tab's 10.
                viewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ReferEarnActivity) requireActivity()).loadFragment(((ReferEarnActivity) requireActivity()).referralHistoryFragment, "History");

                    }
                });

                // Opens the conversion-request history, which the claim sheet also opens after a
                // successful conversion.
                ref_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((ReferEarnActivity) requireActivity()).loadFragment(((ReferEarnActivity) requireActivity()).refreqHistoryFragment, "Ref_History");
                    }
                });

                return view;
            }

            /**
             * Queries the Invite class for at most 10 records whose Ref_By is the user's objectid,
             * or a fixed default when none is saved, newest first. Each record becomes a row whose
             * status is "Completed" or "In progress", taken from its Get flag. An empty result
             * hides both the list and the shimmer. A failed query leaves the shimmer running with
             * no rows.
             */
            private void populateList() {
                // Cleared first because the fragment and this list can outlive a view. A rebuilt
                // view would otherwise show earlier rows twice.
                list.clear();

                ParseQuery<ParseObject> query = ParseQuery.getQuery("Invite");
                query.setLimit(10);

                query.whereEqualTo("Ref_By", savep.getString("objectid", "sajk"));
                query.orderByDescending("createdAt");

                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> scoreList, ParseException e) {
                        if (e == null) {
                            if (scoreList.size() == 0) {

                                recyclerView.setVisibility(View.GONE);
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);

                            } else {

                                for (ParseObject object : scoreList) {
                                    // A record without a Get field reads as false and so shows as
                                    // "In progress".
                                    boolean flag = object.getBoolean("Get");

                                    String Ticket;
                                    if (flag)
                                        Ticket = "Completed";
                                    else
                                        Ticket = "In progress";


                                    // Concatenating Name with "" turns a missing name into the
                                    // text "null" rather than a null reference. Missing Coin or
                                    // Tickets read as 0.
                                    list.add(new HistoryModel(object.get("Name") + "", Ticket, object.getInt("Coin"), object.getInt("Tickets")));
                                }

                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                adapter.notifyDataSetChanged();
                            }


                        }
                    }
                });
            }

            /**
             * Binds each HistoryModel into list_item_referal_history: the first letter of the name
             * as the initial, then the name, status, coins and tickets.
             */
            class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {


                Context context;
                List<HistoryModel> list;

                public HistoryAdapter(Context context, List<HistoryModel> list) {
                    this.context = context;
                    this.list = list;
                }

                @NonNull
                @Override
                public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_history, parent, false);
                    return new HistoryAdapter.ViewHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, int position) {

                    HistoryModel model = list.get(position);

                    // Needs a name of at least one character. A missing Name arrives as the text
                    // "null", so its initial is n.
                    holder.initial.setText(String.valueOf(model.getName().charAt(0)));
                    holder.name.setText(model.getName());

                    holder.desc.setText(model.getDesc());

                    // Numbers become text through concatenation, because setText with an int would
                    // be taken as a string resource id.
                    holder.coins.setText(model.getCoins() + "");
                    holder.tickets.setText(model.getTickets() + "");

                }

                @Override
                public int getItemCount() {
                    return list.size();
                }

                /**
                 * Finds the five row views once per holder, so binding does not search the view
                 * tree again.
                 */
                public class ViewHolder extends RecyclerView.ViewHolder {

                    public TextView initial, name, desc, coins, tickets;

                    public ViewHolder(View view) {
                        super(view);

                        initial = view.findViewById(R.id.li_history_initials);
                        name = view.findViewById(R.id.li_history_name);
                        desc = view.findViewById(R.id.li_history_subtitle);

                        coins = view.findViewById(R.id.li_history_coins);
                        tickets = view.findViewById(R.id.li_history_tickets);

                    }
                }

            }

            /**
             * Row data for this tab only. ReferralHistoryFragment declares its own class with the
             * same fields, and RefReqHistoryFragment declares one that adds a date.
             */
            class HistoryModel {

                String name, desc;
                int coins, tickets;

                public HistoryModel(String name, String desc, int coins, int tickets) {
                    this.name = name;
                    this.desc = desc;
                    this.coins = coins;
                    this.tickets = tickets;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public int getCoins() {
                    return coins;
                }

                public void setCoins(int coins) {
                    this.coins = coins;
                }

                public int getTickets() {
                    return tickets;
                }

                public void setTickets(int tickets) {
                    this.tickets = tickets;
                }
            }

        }
    }

    /**
     * A static FAQ screen: four fixed entries whose answers show and hide on tap, plus a back
     * button that returns to the tabs.
     */
    public static class ReferralFAQFragment extends Fragment {
        ImageView back;

        RecyclerView recyclerView;
        ReferralFAQAdapter adapter;
        List<ReferralFAQModel> list = new ArrayList<>();

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            View view = inflater.inflate(R.layout.fragment_referral_faq, container, false);

            back = view.findViewById(R.id.back);
            recyclerView = view.findViewById(R.id.recyclerView);

            // The list is filled before the adapter is made and never changes after that, so no
            // change notification is needed.
            populateList();
            adapter = new ReferralFAQAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);


            back.setOnClickListener(v -> requireActivity().onBackPressed());

            return view;
        }

        private void populateList() {
            // Cleared first because this fragment instance, and so this list, is reused on every
            // visit. Each visit would otherwise add four more entries.
            list.clear();

            list.add(new ReferralFAQModel("01", "Why I am not getting coins for referring my friend?", "Make sure your friend inputs your code properly. Your friend and you must be from the same country."));

            list.add(new ReferralFAQModel("02", "Referral code invalid error", "The referral code is case-sensitive. instead of typing code, just copy past it."));

            list.add(new ReferralFAQModel("03", "Claimed Referral coins not credited.", "It will take up to 48 hours to credit, in some cases, it will take even more time."));

            list.add(new ReferralFAQModel("04", "Referral coins clam request got rejected.", "Fake account creation for referral coins is not allowed. Any hack or trick is not allowed for bonus coins."));

        }

        /**
         * Shows each FAQ entry's index, question and answer. The answer is shown or hidden by
         * tapping the row.
         */
        class ReferralFAQAdapter extends RecyclerView.Adapter<ReferralFAQAdapter.ViewHolder> {

            Context context;
            List<ReferralFAQModel> list;

            public ReferralFAQAdapter(Context context, List<ReferralFAQModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referral_faq, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                ReferralFAQModel model = list.get(position);

                holder.index.setText(model.getIndex());

                holder.title.setText(model.getTitle());

                holder.subtitle.setText(model.getDesc());

                // Each bind sets the icon to 45 degrees, the angle the tap handler uses for a
                // hidden answer. The answer's visibility is not set here.
                holder.icon.setRotation(45);

                // A tap flips the state. A visible answer becomes GONE with the icon at 45
                // degrees. Anything else becomes VISIBLE with the icon at 0 degrees.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.subtitle.getVisibility() == View.VISIBLE) {
                            holder.subtitle.setVisibility(View.GONE);
                            holder.icon.setRotation(45);
                        } else {
                            holder.subtitle.setVisibility(View.VISIBLE);
                            holder.icon.setRotation(0);
                        }
                    }
                });

            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            /**
             * icon and layout are plain Views: icon only rotates, and layout is the whole tap
             * target for the row.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView index, title, subtitle;
                public View icon, layout;

                public ViewHolder(View view) {
                    super(view);

                    index = view.findViewById(R.id.li_refaq_index);
                    title = view.findViewById(R.id.li_refaq_title);
                    subtitle = view.findViewById(R.id.li_refaq_desc);

                    icon = view.findViewById(R.id.li_refaq_icon);
                    layout = view.findViewById(R.id.li_refaq_layout);

                }
            }

        }

        /**
         * index is display text such as "01", not a list position.
         */
        class ReferralFAQModel {

            String index, title, desc;

            public ReferralFAQModel(String index, String title, String desc) {
                this.index = index;
                this.title = title;
                this.desc = desc;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }

    /**
     * Full referral history. It runs the same Invite query as the earnings tab but allows up to
     * 1000 records, and it adds a back button and an empty-state layout.
     */
    public static class ReferralHistoryFragment extends Fragment {

        SharedPreferences savep;
        SharedPreferences.Editor editor;

        ImageView back;

        RecyclerView recyclerView;
        ReferralHistoryAdapter adapter;
        List<HistoryModel> list = new ArrayList<>();

        ShimmerFrameLayout shimmer;
        View noLayout;

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            View view = inflater.inflate(R.layout.fragment_referral_history, container, false);

            savep = getActivity().getSharedPreferences("WF", 0);
            editor = savep.edit();

            back = view.findViewById(R.id.back);
            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            noLayout = view.findViewById(R.id.no_layout);

            adapter = new ReferralHistoryAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);


            back.setOnClickListener(v -> requireActivity().onBackPressed());

            // Starts in a loading state: list invisible, empty layout gone, shimmer running. It
            // stays that way until populateList's callback picks an outcome.
            recyclerView.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.GONE);
            shimmer.startShimmer();

            populateList();

            return view;
        }

        /**
         * Loads up to 1000 Invite records with Ref_By equal to the user's objectid, newest first.
         * An empty result shows noLayout, rows show the list, and a failed query leaves the
         * loading state as it is. Status text comes from the Get flag as on the earnings tab.
         */
        private void populateList() {
            // Cleared because the same fragment instance is reused on later visits.
            list.clear();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Invite");
            query.setLimit(1000);

            query.whereEqualTo("Ref_By", savep.getString("objectid", "sajk"));
            query.orderByDescending("createdAt");

            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> scoreList, ParseException e) {
                    if (e == null) {
                        if (scoreList.size() == 0) {

                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);

                        } else {

                            for (ParseObject object : scoreList) {
                                boolean flag = object.getBoolean("Get");

                                String Ticket;
                                if (flag)
                                    Ticket = "Completed";
                                else
                                    Ticket = "In progress";


                                // A missing Name becomes the text "null", and missing Coin or
                                // Tickets read as 0.
                                list.add(new HistoryModel(object.get("Name") + "", Ticket, object.getInt("Coin"), object.getInt("Tickets")));
                            }

                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                        }


                    }
                }
            });
        }

        /**
         * Binds referral rows the same way as the earnings tab: initial, name, status, coins and
         * tickets.
         */
        class ReferralHistoryAdapter extends RecyclerView.Adapter<ReferralHistoryAdapter.ViewHolder> {


            Context context;
            List<HistoryModel> list;

            public ReferralHistoryAdapter(Context context, List<HistoryModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ReferralHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_history, parent, false);
                return new ReferralHistoryAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ReferralHistoryAdapter.ViewHolder holder, int position) {

                HistoryModel model = list.get(position);

                // Needs a name of at least one character. A missing name has already become "null"
                // when the list was built.
                holder.initial.setText(String.valueOf(model.getName().charAt(0)));
                holder.name.setText(model.getName());

                holder.desc.setText(model.getDesc());

                // Concatenated to text so setText does not read the number as a resource id.
                holder.coins.setText(model.getCoins() + "");
                holder.tickets.setText(model.getTickets() + "");

            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView initial, name, desc, coins, tickets;

                public ViewHolder(View view) {
                    super(view);

                    initial = view.findViewById(R.id.li_history_initials);
                    name = view.findViewById(R.id.li_history_name);
                    desc = view.findViewById(R.id.li_history_subtitle);

                    coins = view.findViewById(R.id.li_history_coins);
                    tickets = view.findViewById(R.id.li_history_tickets);

                }
            }

        }

        /**
         * Row data for the full history, with the same fields as the earnings tab's model but
         * declared separately.
         */
        class HistoryModel {

            String name, desc;
            int coins, tickets;

            public HistoryModel(String name, String desc, int coins, int tickets) {
                this.name = name;
                this.desc = desc;
                this.coins = coins;
                this.tickets = tickets;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getCoins() {
                return coins;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public int getTickets() {
                return tickets;
            }

            public void setTickets(int tickets) {
                this.tickets = tickets;
            }
        }

    }

    /**
     * History of referral-coin conversion requests. It loads Ref_Review records whose User is the
     * user's objectid and shows, for each one, the date, a status colored by its value, and the
     * coin and ticket amounts. It reuses the referral-history layout and its empty state.
     */
    public static class RefReqHistoryFragment extends Fragment {

        SharedPreferences savep;
        SharedPreferences.Editor editor;

        ImageView back;

        RecyclerView recyclerView;
        RefReqHistoryAdapter adapter;
        List<HistoryModel> list = new ArrayList<>();

        ShimmerFrameLayout shimmer;
        View noLayout;

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            // Same layout as ReferralHistoryFragment, so the view ids, the shimmer and the
            // empty-state block match.
            View view = inflater.inflate(R.layout.fragment_referral_history, container, false);

            savep = getActivity().getSharedPreferences("WF", 0);
            editor = savep.edit();

            back = view.findViewById(R.id.back);
            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            noLayout = view.findViewById(R.id.no_layout);

            adapter = new RefReqHistoryAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);


            back.setOnClickListener(v -> requireActivity().onBackPressed());

            recyclerView.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.GONE);
            shimmer.startShimmer();

            populateList();

            return view;
        }

        /**
         * Loads up to 1000 Ref_Review records for the user, newest first. An empty result shows
         * noLayout, rows show the list, and a failure is only logged, which leaves the shimmer
         * running.
         */
        private void populateList() {
            list.clear();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Ref_Review");
            query.setLimit(1000);

            query.whereEqualTo("User", savep.getString("objectid", "sajk"));
            query.orderByDescending("createdAt");

            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> scoreList, ParseException e) {
                    if (e == null) {
                        if (scoreList.size() == 0) {

                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);

                        } else {

                            for (ParseObject object : scoreList) {

                                // Status and Date are read with getString, which gives null when
                                // the field is missing. Name again becomes "null" when absent.
                                list.add(new HistoryModel(object.get("Name") + "", object.getString("Status"), object.getInt("Coin"), object.getInt("Tickets"), object.getString("Date")));
                            }

                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        // Logged only. The screen keeps its loading state.
                        Log.d("abcd", "re " + e.getMessage());
                    }
                }
            });
        }

        class RefReqHistoryAdapter extends RecyclerView.Adapter<RefReqHistoryAdapter.ViewHolder> {


            Context context;
            List<HistoryModel> list;

            public RefReqHistoryAdapter(Context context, List<HistoryModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public RefReqHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_history, parent, false);
                return new RefReqHistoryAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RefReqHistoryAdapter.ViewHolder holder, int position) {

                HistoryModel model = list.get(position);

                holder.initial.setText(String.valueOf(model.getName().charAt(0)));
                // The name slot shows the Date string, while the initial still comes from Name.
                holder.name.setText(model.getDate());

                holder.desc.setText(model.getDesc());

                holder.coins.setText(model.getCoins() + "");
                holder.tickets.setText(model.getTickets() + "");

                // Colors the status text for "Paid", "Pending" and "Rejected". Any other value
                // leaves the color the view already had. A switch on a String needs a non-null
                // value, so desc must be set.
                switch (model.getDesc()) {
                    case "Paid":
                        holder.desc.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        break;

                    case "Pending":
                        holder.desc.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                        break;

                    case "Rejected":
                        holder.desc.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                        break;
                }


            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {

                public TextView initial, name, desc, coins, tickets;

                public ViewHolder(View view) {
                    super(view);

                    initial = view.findViewById(R.id.li_history_initials);
                    name = view.findViewById(R.id.li_history_name);
                    desc = view.findViewById(R.id.li_history_subtitle);

                    coins = view.findViewById(R.id.li_history_coins);
                    tickets = view.findViewById(R.id.li_history_tickets);

                }
            }

        }

        /**
         * Row data for conversion requests. It adds date to the fields of the other history
         * models, and the adapter shows date where those screens show the name.
         */
        class HistoryModel {

            String name, desc, date;
            int coins, tickets;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public HistoryModel(String name, String desc, int coins, int tickets, String date) {
                this.name = name;
                this.desc = desc;
                this.coins = coins;
                this.tickets = tickets;
                this.date = date;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getCoins() {
                return coins;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }

            public int getTickets() {
                return tickets;
            }

            public void setTickets(int tickets) {
                this.tickets = tickets;
            }
        }

    }

    /**
     * The title and message come from the constructor, or from the saved state when the system
     * recreates the sheet, and are set on the views when the sheet is created.
     */
    public static class BottomSheetWarning extends BottomSheetDialogFragment {

        String title, msg;
        TextView titleTv, msgTv;
        ImageView close;
        View closeBtn;

        /**
         * Fragments need a public no-argument constructor so the system can recreate them. On that
         * path the texts come back through onCreate.
         */
        public BottomSheetWarning() {
        }

        public BottomSheetWarning(String title, String msg) {
            this.title = title;
            this.msg = msg;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only a recreated sheet has saved state. On first show the constructor's values stay
            // as they are.
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                msg = savedInstanceState.getString("msg");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            // The keys "title" and "msg" must match the ones onCreate reads back.
            outState.putString("title", title);
            outState.putString("msg", msg);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_warning, container, false);

            titleTv = view.findViewById(R.id.textView56);
            msgTv = view.findViewById(R.id.textView57);

            // The texts are applied after onCreate has restored them, so a recreated sheet shows
            // the same heading and body.
            titleTv.setText(title);
            msgTv.setText(msg);

            close = view.findViewById(R.id.close);
            closeBtn = view.findViewById(R.id.close_btn);

            close.setOnClickListener(v -> dismiss());
            closeBtn.setOnClickListener(v -> dismiss());

            return view;
        }
    }

    /**
     * A fixed success sheet whose texts all come from its layout. The close icon and the close
     * button both dismiss it.
     */
    public static class BottomSheetReferSuccess extends BottomSheetDialogFragment {

        ImageView close;
        View closeBtn;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_referral_success, container, false);

            close = view.findViewById(R.id.close);
            closeBtn = view.findViewById(R.id.close_btn);

            close.setOnClickListener(v -> dismiss());
            closeBtn.setOnClickListener(v -> dismiss());

            return view;
        }
    }

    /**
     * Tells the user the ref_limit needed for conversion, read from the host activity's
     * preferences. It must therefore be shown from ReferEarnActivity.
     */
    public static class BottomSheetInsufficient extends BottomSheetDialogFragment {

        ImageView close;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_insufficient_coins, container, false);

            TextView msgTv = view.findViewById(R.id.textView57);
            // Appends only the number. For example, a ref_limit of 50 gives "You need total 50",
            // and with nothing stored it gives "You need total 0".
            msgTv.setText("You need total " + ((ReferEarnActivity) getActivity()).savep.getInt("ref_limit", 0));

            close = view.findViewById(R.id.close);
            close.setOnClickListener(v -> dismiss());

            return view;
        }
    }

    /**
     * Confirms a submitted conversion request. The close icon only dismisses. The OK button
     * dismisses and then opens the request history.
     */
    public static class BottomSheetClaim extends BottomSheetDialogFragment {

        ImageView close;
        View okayBtn;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_request_submitted, container, false);

            okayBtn = view.findViewById(R.id.close_btn);
            close = view.findViewById(R.id.close);

            close.setOnClickListener(v -> dismiss());
            okayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() runs first. The activity then replaces the main fragment with the
                    // request history and adds a back-stack entry, so Back returns to the tabs.
                    dismiss();
                    ((ReferEarnActivity) requireActivity()).loadFragment(((ReferEarnActivity) requireActivity()).refreqHistoryFragment, "Ref_History");

                }
            });

            return view;
        }
    }

    /**
     * Takes a 4-digit code for mobile and checks it with verify_otp_2, using the otp_id that
     * send_otp received. It counts down 60 seconds before a resend is allowed. Both strings
     * survive recreation through the saved state.
     */
    public static class BottomSheetVerifyOTP extends BottomSheetDialogFragment {

        PinView pinView;
        CircularProgressIndicator progressIndicator;
        TextView resendOTP, incorrectOTP;
        View nextBtn;
        String mobile, otp_id;
        /**
         * Milliseconds left before Resend works. The background thread lowers it by 1000 each
         * second, and the resend click calls send_otp only once it is 0 or less. Starting from
         * 60000 takes 60 ticks.
         */
        int resendTimer = 60000;

        /**
         * Needed so the system can recreate the sheet. mobile and otp_id then come from the saved
         * state in onCreate.
         */
        public BottomSheetVerifyOTP() {
        }

        public BottomSheetVerifyOTP(String mobile, String otp_id) {
            this.mobile = mobile;
            this.otp_id = otp_id;
        }

        @Override
        public void onCreate(Bundle dialog_val) {
            super.onCreate(dialog_val);
            setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
            // Restores the values saved in onSaveInstanceState. resendTimer is not saved, so a
            // recreated sheet counts down again from 60 seconds.
            if (dialog_val != null) {
                mobile = dialog_val.getString("mobile");
                otp_id = dialog_val.getString("otp_id");
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("mobile", mobile);
            outState.putString("otp_id", otp_id);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bottom_sheet_verify_otp, container, false);

            pinView = view.findViewById(R.id.pinView);
            progressIndicator = view.findViewById(R.id.progress_indicator);
            incorrectOTP = view.findViewById(R.id.incorrect_otp_tv);
            resendOTP = view.findViewById(R.id.resend_tv);
            nextBtn = view.findViewById(R.id.next_btn);

            view.findViewById(R.id.close).setOnClickListener(v -> dismiss());

            nextBtn.setOnClickListener(v -> startVerifyingPin());

            pinView = view.findViewById(R.id.pinView);
            progressIndicator = view.findViewById(R.id.progress_indicator);
            incorrectOTP = view.findViewById(R.id.incorrect_otp_tv);
            resendOTP = view.findViewById(R.id.resend_tv);

            // The error text and the spinner start INVISIBLE, keeping their space so the layout
            // does not shift when they appear.
            incorrectOTP.setVisibility(View.INVISIBLE);
            progressIndicator.setVisibility(View.INVISIBLE);

            // Next stays off until exactly 4 characters are entered.
            nextBtn.setEnabled(false);


            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // At 4 characters the keyboard is hidden and Next is enabled. Any other length
                    // turns Next off, shows the resend text again, hides the error and restores
                    // the border line color. Editing after a wrong code therefore clears its
                    // marks.
                    if (s.length() == 4) {

                        InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard only when an editor is taking input, so a full paste
                        // with the keyboard already closed changes nothing.
                        if (inputManager.isAcceptingText()) {
                            inputManager.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
                        }
                        nextBtn.setEnabled(true);

                    } else {

                        nextBtn.setEnabled(false);
                        resendOTP.setVisibility(View.VISIBLE);
                        incorrectOTP.setVisibility(View.INVISIBLE);
                        pinView.setLineColor(getResources().getColor(R.color.border));


                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Before the countdown ends the tap does nothing. After it, send_otp runs on the
            // activity, and a "send" reply opens another OTP sheet with the new request id.
            resendOTP.setOnClickListener(v -> {

                        if (resendTimer <= 0)
                            ((ReferEarnActivity) getActivity()).send_otp(mobile);

                    }
            );

            resendTimerBegin();
            return view;

        }

        /**
         * Runs the countdown on a plain background thread. Each second it sleeps, lowers
         * resendTimer by 1000 and, while the sheet is attached, posts the new label to the UI
         * thread. When the timer reaches 0 it posts the Resend label. For example, after 15 ticks
         * the timer is 45000 and the label ends "Resend in 00:45".
         */
        private void resendTimerBegin() {
            new Thread(() -> {
                while (resendTimer > 0) {
                    try {
                        Thread.sleep(1000);
                        resendTimer -= 1000;
                        // Skips the label update once the sheet is detached, but the loop keeps
                        // counting down either way.
                        if ((ReferEarnActivity) getActivity() != null && isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                // Catches failures from a view or activity that may be gone by the
                                // time the posted update runs.
                                try {
                                    resendOTP.setText("Didn't get code? Resend in 00:" + (resendTimer / 1000));
                                } catch (Exception e) {
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Views may only be updated on the UI thread.
                    if (getActivity() != null && isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            try {
                                // Parses the markup into styled text for the final Resend label.
                                resendOTP.setText(Html.fromHtml("Didn't get code? <b> <span style=\"color:#5B89FF\"> Resend code</span></b>"));
                            } catch (Exception e) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }).start();
        }

        /**
         * Shows the spinner, hides the resend text and turns Next off, then sends otp_id and the
         * entered code to verify_otp_2. "verified" stores Redeem_Verify and dismisses the sheet.
         * "wrong" turns Next back on and marks the code as incorrect. A failed call reports the
         * error, shows a toast and dismisses.
         */
        private void startVerifyingPin() {
            progressIndicator.setVisibility(View.VISIBLE);
            resendOTP.setVisibility(View.INVISIBLE);
            nextBtn.setEnabled(false);


            HashMap<String, Object> params = new HashMap<>();
            params.put("id", otp_id);
            params.put("otp", pinView.getText().toString());

            ParseCloud.callFunctionInBackground("verify_otp_2", params, new FunctionCallback<ArrayList>() {
                public void done(ArrayList status, ParseException e) {
                    // A sheet closed while the request ran is left as it is.
                    if (getActivity() == null) return;
                    if (e == null) {
                        if (status.get(0).equals("verified")) {

                            ((ReferEarnActivity) getActivity()).editor.putBoolean("Redeem_Verify", true).commit();
                            Toast.makeText(getActivity(), "Mobile verified! Now you can take bonus!", Toast.LENGTH_SHORT).show();
                            // Unlike the "verified" reply in send_otp, this closes only the sheet
                            // and leaves the activity open.
                            dismiss();

                        } else if (status.get(0).equals("wrong")) {

                            // Next comes back so the same code can be sent again. Editing the code
                            // clears the error marks through the watcher.
                            nextBtn.setEnabled(true);
                            incorrectOTP.setVisibility(View.VISIBLE);

                            pinView.setLineColor(getResources().getColor(R.color.error));
                        }


                    } else {

                        nextBtn.setEnabled(false);
                        // Reports with the label "verify_umber", reading objectid through the
                        // activity's preferences, with ANDROID_ID as the fallback.
                        Utils.bug("" + ((ReferEarnActivity) getActivity()).savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "verify_umber", "" + e.getMessage());
                        Toast.makeText(getActivity(), "some issue...", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
            });
        }
    }

}
