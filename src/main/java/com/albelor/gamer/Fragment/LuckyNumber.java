/*
 * Lets the user pick a lucky number from 1 to 10 and enter it once per round of the game named in
 * the "name" argument. getData reads round, total and remaining entries from the first matching
 * Game_Data row, then loads the user's Lucky_Number rows for that round into two parallel lists
 * shown by the adapter. The ticket button checks the network, myticket and left before opening
 * dialog_number. Submitting a number calls get_ticket. On success, the OK button of the result
 * dialog appends the entry and lowers left locally. The fields round, total, left, myticket and
 * dialog1 are shared by these callbacks.
 */
package com.albelor.gamer.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.albelor.gamer.Home.LuckyNumberActivity;
import com.albelor.gamer.Helper.CB_Lucky_Number;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.startapp.sdk.adsbase.StartAppAd;
import com.drateno.mas.Yodo1Mas;

import java.util.ArrayList;
import java.util.List;

public class LuckyNumber extends Fragment {
    Activity context;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LuckyNumberActivity main;
    private ListView part_list;
    /**
     * The lucky numbers the user chose this round, as strings. The entry at the same index in
     * round_no holds that entry's round.
     */
    ArrayList<String> tickeid = new ArrayList<>();
    ArrayList<String> round_no = new ArrayList<>();
    CB_Lucky_Number adapter;
    /**
     * Filled from Game_Data columns Value, Value2 and Value3. A negative Value3 is stored as 0 in
     * left.
     */
    private int round,total,left;
    private LinearLayout progresswindow;
    private LinearLayout getticket;
    TextView draw_round,draw_title,draw_left;
    RoundCornerProgressBar draw_progress;
    /**
     * The number dialog. The picker listener, the Cancel button and each branch of the save
     * callback use it, so it is assigned in dialog_number before the user can act on it.
     */
    AlertDialog dialog1;
    ProgressDialog pro;
    private String app_version = "95";
    /**
     * Blocks further entries in this round once an entry is loaded, saved, or reported as "taken".
     */
    private boolean myticket=false;
    String  type;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_lucky_number, container, false);
        Bundle bundle = getArguments();
        // Arguments must hold "name"; without arguments, bundle is null and this line throws.
        type = bundle.getString("name");
        context=getActivity();
        // "WF" holds "objectid", the user id used as the User filter and in error reports.
        savep=context.getSharedPreferences("WF",0);
        editor=savep.edit();
        pro=new ProgressDialog(getActivity());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        main=(LuckyNumberActivity)getActivity();
        progresswindow=(LinearLayout)view.findViewById(R.id.progresswindoww);
        draw_left=(TextView)view.findViewById(R.id.draw_left);
        draw_round=(TextView)view.findViewById(R.id.draw_round);
        draw_title=(TextView)view.findViewById(R.id.draw_title);
        getticket=(LinearLayout) view.findViewById(R.id.getticket);
        part_list=(ListView)view.findViewById(R.id.part_list);
        draw_progress=(RoundCornerProgressBar)view.findViewById(R.id.draw_progress);
        // The adapter shares both lists, so changes to tickeid and round_no show after
        // notifyDataSetChanged.
        adapter=new CB_Lucky_Number(getActivity(),tickeid,round_no);
        getData(type);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs before onCreateView, which sets context again from getActivity.
        this.context = context;
    }

    public void getData(String name){
        // Both lists are cleared together so their indexes stay paired and a reload doesn't
        // duplicate rows.
        tickeid.clear();
        round_no.clear();
        progresswindow.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
        // The Game_Data filter uses the type field set in onCreateView.
        query.whereEqualTo("Name", type);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    // Value3 is cast to Integer; a negative value becomes 0, so the button answers
                    // "No entry left!".
                    if((Integer) object.getNumber("Value3")<0){
                        left=0;
                    }else {
                        left=(Integer) object.getNumber("Value3");
                    }
                    round=(Integer) object.getNumber("Value");
                    total=(Integer) object.getNumber("Value2");
                    // The participant query needs round, so it starts only after round is read
                    // here.
                    getparti();
                } else {
                    // On failure the activity is closed. The report uses the stored object id, or
                    // ANDROID_ID when none is stored.
                    context.finish();
                   Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_lucky_number",""+e.getMessage());
                    Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            private void getparti() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Lucky_Number");
                query.whereEqualTo("Name",type);
                // "fdgds" is used only when no objectid has been stored.
                query.whereEqualTo("User",savep.getString("objectid","fdgds"));
                query.whereEqualTo("Round", round);
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> scoreList, ParseException e) {
                        if (e == null) {
                            if(scoreList.size()!=0){
                                myticket=true;
                                for (ParseObject score : scoreList) {
                                    // Each row adds its "no" and "Round" values as strings at the
                                    // same index of the two lists. For example, a row with no 7 in
                                    // round 3 adds "7" and "3".
                                    tickeid.add(""+score.getNumber("no"));
                                    round_no.add(""+score.getNumber("Round"));
                                }
                            }
                            part_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Only the exact name "Prize 1K" gets the 1000-coin title; any other
                            // name shows 5000 coins.
                            if(type.equals("Prize 1K")){
                                draw_title.setText("Prize 1000 coins");
                            }else {
                                draw_title.setText("Prize 5000 coins");
                            }
                            draw_round.setText("Round #"+round);
                            draw_left.setText("Left: "+left+"/"+total);
                            draw_progress.setMax(total);
                            // For example, total 50 and left 20 show "Left: 20/50" and a bar at
                            // 30.
                            draw_progress.setProgress(total-left);
                            progresswindow.setVisibility(View.GONE);
                        } else {
                            context.finish();
                            Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_lucky_number_2",""+e.getMessage());
                            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // Checks run in order: network, then one entry per round, then remaining entries. Only
        // when all three pass does dialog_number open.
        getticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.IsNetworkConnected(getActivity())) {
                    Utils.ShowToast(getActivity(), getResources().getString(R.string.nonet));
                } else {
                    if(!myticket){
                        if(left!=0) {
                            dialog_number();
                        } else {
                            toast("No entry left!");
                        }
                    }else{
                        toast("Only one entry per round!");
                    }
                }
            }
        });
    }

    private void dialog_number() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.dialog_get_number, null);
        final NumberPicker np = (NumberPicker)dialog_view.findViewById(R.id.numberPicker1);
        // The range is 0 to 10 without wrapping. 0 stands for "not chosen", so the valid picks are
        // 1 to 10.
        np.setMaxValue(10);
        np.setMinValue(0);
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Submit is enabled only while a non-zero value is selected. For example, moving
                // from 3 back to 0 disables it again.
                if(newVal!=0){
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }else{
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialog_view);
        builder.setTitle("Choose lucky number");

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked again here in case Submit is pressed while the value is 0.
                if(np.getValue()==0){
                    Toast.makeText(context, "Choose any number between 1 to 10", Toast.LENGTH_SHORT).show();
                } else {
                    // The rewarded ad and the save start together; get_ticket does not wait for
                    // the ad to close.
                    Yodo1Mas.getInstance().showRewardedAd(getActivity());
                    pro.show();
                    get_ticket(np.getValue());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog1.dismiss();
            }
        });

        dialog1 = builder.create();
        dialog1.show();
        // AlertDialog.getButton returns the button only after show, so Submit is disabled here
        // after showing. This keeps Submit off until the user picks a number.
        dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    private void get_ticket(final int no) {

        // Creates a new Lucky_Number row holding the chosen number, round and app version.
        final ParseObject gameScore = new ParseObject("Lucky_Number");
        gameScore.put("Name",type);
        gameScore.put("no",no);
        gameScore.put("Round",round);
        gameScore.put("app",app_version);
        // saveInBackground answers at once, also offline; dialog1 and the progress dialog are
        // closed in every branch of the callback.
        gameScore.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if(e==null){
                    dialog1.dismiss();
                    pro.dismiss();
                    show_success_dialog();
                }else {
                    // Prefixing with "" turns a null message into "null", so the comparison never
                    // throws. An exact "taken" message is treated as an existing entry this round.
                    if((""+e.getMessage()).equals("taken")){
                        dialog1.dismiss();
                        pro.dismiss();
                        myticket=true;
                        toast("Only one entry per round!");
                    }else {
                        dialog1.dismiss();
                        pro.dismiss();
                        // Reports under the tag "fragment_lucky_draw_3", using the stored object
                        // id or ANDROID_ID.
                        Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_lucky_draw_3",""+e.getMessage());
                        Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            private void show_success_dialog() {

                final String push_not="lucky_number";
                // Tags the device under the key "lucky_number" with "<type> #<round>". For
                // example, "Prize 1K" in round 4 gives "Prize 1K #4".
                OneSignal.sendTag(push_not,(""+type+" #"+round));
                new AlertDialog.Builder(getContext())
                        .setTitle("Entry Successfully!")
                        .setCancelable(false)
                        .setMessage("You successfully got entry in Lucky Number, you will be notify when result announced.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                StartAppAd.disableAutoInterstitial();
                                StartAppAd.showAd(Parse.getApplicationContext());
                                // Applied only when OK is pressed. The chosen number and round are
                                // appended as a matching pair, and left drops by one without a new
                                // query. For example, 10/20 becomes 9/20 and the bar moves from 10
                                // to 11.
                                myticket=true;
                                tickeid.add(""+no);
                                round_no.add(""+round);
                                part_list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                left=left-1;
                                draw_left.setText("Left: "+left+"/"+total);
                                draw_progress.setMax(total);
                                draw_progress.setProgress(total-left);
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates custom_toast into a Toast on the application context, placed at the bottom across
     * the full width.
     */
    public void toast(String msg){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) context.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(Parse.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
