/*
 * Shows one jackpot draw's status and lets the user spend tickets to enter it. onCreateView wires
 * the views and calls getData with the "name" argument. getData reads that draw's Game_Data row
 * for its round, entries left, total and fee, then getparti lists the user's Ticket_Jackpot
 * entries for that round and fills the list and progress bar. The entry button checks network, an
 * existing entry, the left count and the stored ticket balance, then a confirm dialog calls
 * get_ticket to save a new entry. On success the list, left count and progress bar are updated in
 * place; round, left, total, req_tickets and myticket are shared by all these callbacks.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.albelor.gamer.Game.JackpotActivity;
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

import java.util.ArrayList;
import java.util.List;

public class Fm_Ticket_Jackpot extends Fragment {
    Activity context;
    CB_Draw adapter;
    String type;
    /**
     * Object ids of the user's entries; the adapter holds this same list, so adding here and
     * calling notifyDataSetChanged refreshes the rows.
     */
    ArrayList<String> tickeid = new ArrayList<>();
    LinearLayout progresswindow, getticket;
    TextView draw_left, draw_round, draw_title, tv_entry;
    private ListView part_list;
    /**
     * Draw state copied from Game_Data: total entries, entries still open (never below 0) and the
     * round number.
     */
    private int total, left, round;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * True once the user holds an entry this round; the click handler then refuses another.
     */
    private boolean myticket = false;
    RoundCornerProgressBar draw_progress;
    ProgressDialog pro;
    /**
     * Ticket cost of one entry, read from the "Fees" column.
     */
    int req_tickets;
    /**
     * Stored on each saved entry in its "app" column.
     */
    private String app_version = "95";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_jackpot, container, false);
        // getArguments() must be set and carry "name", or this line throws before anything loads.
        type = getArguments().getString("name");
        context = getActivity();
        // The "WF" preferences supply the user's "objectid" and the cached "tickets" balance.
        savep = context.getSharedPreferences("WF", context.MODE_PRIVATE);
        editor = savep.edit();
        pro = new ProgressDialog(getActivity());
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);
        // The host activity must be a JackpotActivity, or this cast throws.
        main = (JackpotActivity) getActivity();
        progresswindow = (LinearLayout) v.findViewById(R.id.progresswindoww);
        draw_left = (TextView) v.findViewById(R.id.draw_left);
        draw_round = (TextView) v.findViewById(R.id.draw_round);
        draw_title = (TextView) v.findViewById(R.id.draw_title);
        getticket = (LinearLayout) v.findViewById(R.id.getticket);
        part_list = (ListView) v.findViewById(R.id.part_list);
        tv_entry = (TextView) v.findViewById(R.id.tv_entry);
        draw_progress = (RoundCornerProgressBar) v.findViewById(R.id.draw_progress);
        // Built once over tickeid; getparti and the success dialog attach it to the list.
        adapter = new CB_Draw(getActivity(), tickeid);
        getData(type);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    public void getData(final String name) {
        // Clearing first keeps a repeated call from listing the same entries twice.
        tickeid.clear();
        progresswindow.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Game_Data");
        query.whereEqualTo("Name", name);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    // A negative Value3 is shown as 0, e.g. -2 gives "Left: 0/50" and the click
                    // handler answers "No entry left!".
                    if (((Integer) object.getNumber("Value3")) < 0) {
                        left = 0;
                    } else
                        left = (Integer) object.getNumber("Value3");
                    round = (Integer) object.getNumber("Value");
                    total = (Integer) object.getNumber("Value2");
                    req_tickets = (Integer) object.getNumber("Fees");
                    tv_entry.setText("Get Entry (" + req_tickets + " Tickets)");
                    getparti();
                } else {
                    // On failure the host activity is closed and the error is reported under the
                    // user id, falling back to the device's ANDROID_ID.
                    context.finish();
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)), "fragment_jackpot", e.getMessage() + "_typ=" + type);
                    Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            // Loads the user's own entries for the current round
            private void getparti() {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Ticket_Jackpot");
                query.whereEqualTo("Name", type);
                query.whereEqualTo("Round", round);
                query.whereEqualTo("User", savep.getString("objectid", "fdgds"));
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> scoreList, ParseException e) {
                        if (e == null) {
                            // Any existing entry for this round hides the entry button.
                            if (scoreList.size() != 0) {
                                myticket = true;
                                getticket.setVisibility(View.GONE);
                            }
                            for (ParseObject s : scoreList) {
                                tickeid.add("" + s.getObjectId());
                            }
                            part_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            draw_title.setText(type);
                            draw_round.setText("Round #" + round);
                            draw_left.setText("Left: " + left + "/" + total);
                            draw_progress.setMax(total);
                            // The bar shows entries taken: total 50 with 12 left gives progress
                            // 38.
                            draw_progress.setProgress(total - left);
                            progresswindow.setVisibility(View.GONE);
                        } else {
                            context.finish();
                            Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)), "fragment_draw_2", "" + e.getMessage());
                            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Attached right away, before the query answers; until then left is 0, so a click only
        // shows "No entry left!".
        getticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.IsNetworkConnected(getActivity()))
                    Utils.ShowToast(getActivity(), getResources().getString(R.string.nonet));
                else if (!myticket) {
                    if (left != 0) {
                        // Checks the fee against the locally cached balance (0 if unset); the save
                        // can still fail with "ticket".
                        if (req_tickets <= savep.getInt("tickets", 0)) {
                            new AlertDialog.Builder(getContext()).setTitle("Confirmation!!!").setCancelable(false).setMessage("Your " + req_tickets + " Tickets will be debited for this jackpot entry.").setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pro.show();
                                    get_ticket();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                        } else
                            toast("Not enough tickets!");
                    } else
                        toast("No entry left!");
                } else
                    toast("Only one ticket per round!");
            }
        });
    }

    private void get_ticket() {
        // The new entry carries the draw name, round and app value.
        final ParseObject gameScore = new ParseObject("Ticket_Jackpot");
        gameScore.put("Name", type);
        gameScore.put("Round", round);
        gameScore.put("app", app_version);
        // saveInBackground answers at once, also offline, so the callback dismisses the progress
        // dialog.
        gameScore.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                pro.dismiss();
                if (e == null) {
                    show_success_dialog();
                } else if (("" + e.getMessage()).equals("taken")) {
                    // Set here too, so further clicks stop at the local check without another
                    // save.
                    myticket = true;
                    toast("Only one entry per round!");
                } else if (("" + e.getMessage()).equals("ticket"))
                    toast("Not enough tickets!");
                else {
                    // Any other error is reported with its own tag and shown as a generic toast.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)), "fragment_jackpot_3", "" + e.getMessage());
                    Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            private void show_success_dialog() {
                // Tags the push notification user with the draw and round entered.
                OneSignal.sendTag("ticket_jackpot", type + " #" + round);
                new AlertDialog.Builder(getContext()).setTitle("Entry Successfully!").setCancelable(false).setMessage("You successfully got entry in Jackpot, you will be notify when result announced.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StartAppAd.disableAutoInterstitial();
                        StartAppAd.showAd(Parse.getApplicationContext());
                        myticket = true;
                        // The object id is read after the save succeeded, so the new entry is
                        // listed without reloading.
                        tickeid.add("" + gameScore.getObjectId());
                        getticket.setVisibility(View.GONE);
                        part_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Counts the new entry locally: 12 left becomes 11 and the bar moves from
                        // 38 to 39 of 50.
                        left = left - 1;
                        draw_left.setText("Left: " + left + "/" + total);
                        draw_progress.setMax(total);
                        draw_progress.setProgress(total - left);
                    }
                }).create().show();
            }
        });
    }

    JackpotActivity main;

    /**
     * Shows a message in the app's custom toast layout instead of the default toast.
     */
    public void toast(String s) {
        // Inflates custom_toast against the activity's toast_layout_root view.
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) context.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(Parse.getApplicationContext());
        // Spans the bottom of the screen, with an x offset of 60.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
