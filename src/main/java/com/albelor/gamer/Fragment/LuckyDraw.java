/*
 * Shows one lucky-draw round for the game named in the fragment's "name" argument and lets the
 * user enter it once. onCreateView finds the views and calls getData. getData reads the round,
 * total and remaining-entry counts from the first matching Game_Data row, then lists the user's
 * Lucky_Draw rows for that round, and post_ui fills the header and progress bar. The fields round,
 * total, left and myticket are shared between these callbacks and the ticket button, so the
 * button's checks use whatever the last load or save left in them. A successful entry updates the
 * list and counters locally without querying again.
 */
package com.albelor.gamer.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.albelor.gamer.Home.LuckyDrawActivity;
import com.albelor.gamer.Helper.CB_Draw;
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

public class LuckyDraw extends Fragment {
    Activity context;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LuckyDrawActivity main;
    private ListView part_list;
    /**
     * Object ids of this user's entries in the current round. The adapter is built over this same
     * list, so adding here and then calling notifyDataSetChanged refreshes the rows.
     */
    ArrayList<String> tickeid = new ArrayList<>();
    CB_Draw adapter;
    private LinearLayout getticket;
    private LinearLayout progresswindow;
    TextView draw_round,draw_title,draw_left;
    RoundCornerProgressBar draw_progress;
    /**
     * Written into the "app" column of each entry that get_ticket saves.
     */
    private String app_version = "95";
    /**
     * Filled from Game_Data columns Value, Value2 and Value3. left is never stored below 0, and
     * the bar shows total-left as entries used.
     */
    private int round,total,left;
    /**
     * Becomes true when the load finds an entry, when a save succeeds and OK is pressed, or when
     * the server answers "taken"; while true the button refuses new entries.
     */
    private boolean myticket=false;
    ProgressDialog pro;
    /**
     * Game name from the fragment arguments; used as the Name filter in both queries and as the
     * shown title.
     */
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
        final View view = inflater.inflate(R.layout.fragment_lucky_draw, container, false);
        // The fragment must be created with arguments holding "name"; if there are no arguments,
        // bundle is null and the next line throws.
        Bundle bundle = getArguments();
        type = bundle.getString("name");
        context=getActivity();
        // Preferences "WF" hold "objectid", the user id used as the User filter and in error
        // reports.
        savep=context.getSharedPreferences("WF",0);
        editor=savep.edit();
        // Made non-cancelable so it can't be dismissed while a save is pending; each branch of the
        // save callback dismisses it.
        pro=new ProgressDialog(getActivity());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        main=(LuckyDrawActivity)getActivity();
        progresswindow=(LinearLayout)view.findViewById(R.id.progresswindoww);
        draw_left=(TextView)view.findViewById(R.id.draw_left);
        draw_round=(TextView)view.findViewById(R.id.draw_round);
        draw_title=(TextView)view.findViewById(R.id.draw_title);
        getticket=(LinearLayout) view.findViewById(R.id.getticket);
        part_list=(ListView)view.findViewById(R.id.part_list);
        draw_progress=(RoundCornerProgressBar)view.findViewById(R.id.draw_progress);
        // The adapter is created here but attached to part_list only after the participant query
        // succeeds.
        adapter=new CB_Draw(getActivity(),tickeid);
        // getData also installs the ticket button's click listener.
        getData(type);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Runs before onCreateView, which later sets context again from getActivity.
        this.context = context;
    }

    public void getData(String name){
        // Clearing first keeps a repeated call from listing the same entries twice; the overlay
        // stays visible until post_ui hides it.
        tickeid.clear();
        progresswindow.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
        query.whereEqualTo("Name", name);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    // Value3 is cast to Integer; a negative stored count is shown as 0, so the
                    // button answers "No entry left!".
                    if((Integer) object.getNumber("Value3")<0){
                        left=0;
                    }else{
                        left=(Integer) object.getNumber("Value3");
                    }
                    round=(Integer) object.getNumber("Value");
                    total=(Integer) object.getNumber("Value2");
                    // The participant query filters on round, so it can only start after round is
                    // read here.
                    getparti();
                } else {
                    // On failure the host activity is closed. The report uses the stored object
                    // id, or the device's ANDROID_ID when none is stored.
                    context.finish();
                    Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_draw",""+e.getMessage()+"_typ="+type);
                    Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            private void getparti() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Lucky_Draw");
                query.whereEqualTo("Name",type);
                query.whereEqualTo("Round", round);
                // "fdgds" is used only when no objectid has been stored.
                query.whereEqualTo("User",savep.getString("objectid","fdgds"));
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> scoreList, ParseException e) {
                        if (e == null) {
                            // Any returned row means the user already entered this round.
                            if(scoreList.size()!=0){
                                myticket=true;
                            }
                            for (ParseObject score : scoreList) {
                                tickeid.add(""+score.getObjectId());
                            }
                            part_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Only reached on success, so post_ui sets the header and hides the
                            // overlay after the list is filled.
                            post_ui();
                        } else {
                            context.finish();
                            Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_draw_2",""+e.getMessage());
                            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // Checks run in order: network first, then one entry per round, then remaining entries.
        getticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.IsNetworkConnected(getActivity())) {
                    Utils.ShowToast(getActivity(), getResources().getString(R.string.nonet));
                } else {
                    if(!myticket){
                        if(left!=0) {
                            // The rewarded ad, the progress dialog and the save all start in the
                            // same click; the save does not wait for the ad to close.
                            Yodo1Mas.getInstance().showRewardedAd(getActivity());
                            pro.show();
                            get_ticket();
                        } else {
                            toast("No entry left!");
                        }
                    }else{
                        toast("Only one ticket per round!");
                    }
                }
            }
        });
    }

    /**
     * Example: total 100 and left 30 give "Left: 30/100" and a bar at 70 of 100.
     */
    private void post_ui() {
        draw_title.setText(type);
        draw_round.setText("Round #"+round);
        draw_left.setText("Left: "+left+"/"+total);
        draw_progress.setMax(total);
        draw_progress.setProgress(total-left);
        progresswindow.setVisibility(View.GONE);
    }

    private void get_ticket() {

        // Each call creates a new Lucky_Draw row with Name, Round and app; its object id exists
        // only after the save succeeds.
        final ParseObject gameScore = new ParseObject("Lucky_Draw");
        gameScore.put("Name",type);
        gameScore.put("Round",round);
        gameScore.put("app",app_version);
        // saveInBackground answers at once, also offline, so the progress dialog stays up only
        // until the callback fires.
        gameScore.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if(e==null){
                    pro.dismiss();
                    show_success_dialog();

                }else {
                    // Prefixing with "" turns a null message into the text "null", so the check
                    // never throws. An exact "taken" message is treated as an existing entry for
                    // this round.
                    if((""+e.getMessage()).equals("taken")){
                        pro.dismiss();
                        myticket=true;
                        toast("Only one ticket per round!");
                    }else {
                        pro.dismiss();
                        Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),"fragment_draw_3",""+e.getMessage());
                        Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            private void show_success_dialog() {

                final String push_not="draw";
                // Tags the device under the key "draw" with "<type> #<round>". For example, type
                // "Gold" and round 7 give "Gold #7".
                OneSignal.sendTag(push_not,(""+type+" #"+round));
                new AlertDialog.Builder(getContext())
                        .setTitle("Entry Successfully!")
                        .setCancelable(false)
                        .setMessage("You successfully got entry in Lucky Draw, you will be notify when result announced.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                StartAppAd.disableAutoInterstitial();
                                StartAppAd.showAd(Parse.getApplicationContext());
                                // The list and counters are updated locally to match a reload: the
                                // saved id is appended and left drops by one. For example, 5/10
                                // becomes 4/10 and the bar moves from 5 to 6.
                                myticket=true;
                                tickeid.add(""+gameScore.getObjectId());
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
     * Inflates custom_toast into a Toast built on the application context, so the message is shown
     * at the bottom spanning the width.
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
