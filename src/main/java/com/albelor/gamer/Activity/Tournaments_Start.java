/*
 * Shows one tournament round for a game, using the game id, name, link, round, prize, end time and
 * winner count passed in as intent extras. On start it calls the "tournament_v1" cloud function to
 * get the game link and player count, and a CountDownTimer shows the time left. The Prize, Rank
 * and Winners buttons each show the blocking progress dialog and run a background Parse query.
 * Each fills a freshly inflated list layout and passes it to show_dialog, which dismisses the
 * progress dialog and opens the list in an AlertDialog. Rank and Winners chain two queries:
 * show_score fills the list, then get_my_rank fills the current user's own row before the dialog
 * opens.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import com.albelor.gamer.Helper.Adepter_Rank;
import com.albelor.gamer.Helper.CB_Game;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Tournaments_Start extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened as the "WF" preferences in each onCreate; read for the user's objectid, group and
     * display name. Being static, it is shared by all instances of this activity.
     */
    static SharedPreferences savep;
    static SharedPreferences.Editor editor;
    Button btn_prize_piano, btn_rank_piano, btn_play_piano, btn_winner_piano, player_piano,timer_piano;
    TextView tv_game, prize_piano;
    private String gameid, game_link;
    ProgressDialog pDialog;
    /**
     * Milliseconds left until the tournament ends, used as the countdown's length.
     */
    private long tmills;
    private CountDownTimer timer1;
    private String name_game;
    LinearLayout progresswindow,nodata;
    /**
     * Row limit for the leaderboard query, taken from the "No_Winner" extra.
     */
    private int total_winner;
    /**
     * Holds the layout inflated by show_score or get_prize, so the later get_my_rank callback can
     * hand the same view to show_dialog; each button press replaces it.
     */
    View layout;
    LinearLayout ll_rank;
    TextView my_rank, my_name, my_amnt;
    /**
     * Parse class holding past winners; queries on it read round - 1 instead of the current round.
     */
    private String name_win="Tournament_Winner";
    private int round;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        savep = getSharedPreferences("WF", 0);
        editor = savep.edit();


        player_piano = (Button) findViewById(R.id.player_piano);
        timer_piano = (Button) findViewById(R.id.timer_piano);
        prize_piano = (TextView) findViewById(R.id.prize_piano);
        btn_prize_piano = (Button) findViewById(R.id.btn_prize_piano);
        btn_rank_piano = (Button) findViewById(R.id.btn_rank_piano);
        btn_play_piano = (Button) findViewById(R.id.btn_play_piano);
        btn_winner_piano = (Button) findViewById(R.id.btn_winner_piano);
        tv_game = (TextView) findViewById(R.id.tv_game);
        // getExtras() must be non-null here; a missing string extra reads as null, and a missing
        // int extra (round, prize, No_Winner) reads as 0.
        gameid = getIntent().getExtras().getString("gameid");
        name_game = getIntent().getExtras().getString("name_game");
        game_link = getIntent().getExtras().getString("url");
        round = getIntent().getExtras().getInt("round");
        prize_piano.setText("" +getIntent().getExtras().getInt("prize"));
        // The "time" extra is an absolute end time in epoch milliseconds; for example, an end time
        // 600000 ms after now gives tmills = 600000, a ten-minute countdown.
        tmills = getIntent().getExtras().getLong("time") - Calendar.getInstance().getTime().getTime();
        total_winner = getIntent().getExtras().getInt("No_Winner");

        // Ticks once per second until the activity is destroyed.
        timer1 = new CountDownTimer(tmills, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole hours plus leftover minutes and seconds;
                // for example, 3723000 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3
                // seconds, shown as "01:02:03".
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timer_piano.setText("" + hms);
            }

            // Nothing runs at the end, so the label keeps the text from its last tick.
            public void onFinish() {

            }
        }.start();


        tv_game.setText(name_game);
        progresswindow = (LinearLayout) findViewById(R.id.progresswindowww);
        nodata = (LinearLayout) findViewById(R.id.nodata);

        // Shared by every button query; not cancellable, so it stays up until a callback dismisses
        // it, and every success, empty and error path of those queries dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        // The full-screen progress view stays visible until game_data's callback hides it.
        progresswindow.setVisibility(View.VISIBLE);
        game_data();


        btn_prize_piano.setOnClickListener(this);
        btn_rank_piano.setOnClickListener(this);
        btn_winner_piano.setOnClickListener(this);
        btn_play_piano.setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prize_piano:
                // Prize lists the per-rank prize table; Rank and Winners share show_score and
                // differ only in the Parse class they query.
                pDialog.show();
                get_prize();
                break;
            case R.id.btn_rank_piano:
                pDialog.show();
                show_score("Tournament_Data");
                break;
            case R.id.btn_winner_piano:
                pDialog.show();
                show_score(name_win);
                break;
            case R.id.btn_help:
                // que and ans are parallel arrays: ans[i] answers que[i], and Help receives both
                // along with the name "game".
                String[] que = {"How to win coins in the tournament?", "How to check tournament progress?", "When the tournament will end?", "How to win a huge amount of coins?", "Why revive option not show most of the time?"};
                String[] ans = {"▶ Play the mini-game and create your highest score.\n▶ Compete with other player and increase your rank\n▶ Win coins according to your rank.", "▶ Click on 'Prize' to check prize distribution according to rank\n▶ Click on 'Rank' to check your score and rank \n▶ Click on 'Winners' to check winner list of the previous tournament\n▶ Total player show at the top left corner\n▶ Tournament end time show at the top right corner\n▶ Total coins prize  distributes according to the rank of users", "The tournament end time is shown in the top right corner of page. You will be notified if you win the coins and coins will be credited to your wallet.", "▶Create the highest score by playing multiple times a day.\n▶Revive by watching a short video in a game if your game over.\n▶Watch a short video to get extra game time to play", "Revive option is only available if video ads available and loaded successfully. \nVideo ad availability depends on user location.\nTry to clear app data to refresh the ad profile"};
                Intent i = new Intent(Tournaments_Start.this, Help.class);
                i.putExtra("que", que);
                i.putExtra("ans", ans);
                i.putExtra("name", "game");
                startActivity(i);
                break;
            case R.id.btn_play_piano:
                // Shows an ad, then opens game_link in a Custom Tab; by now game_link may hold the
                // link returned by game_data rather than the "url" extra.
                StartAppAd.showAd(getApplicationContext());
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(Tournaments_Start.this, Uri.parse(game_link));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the timer so its onTick stops writing to the views after the activity is
        // destroyed.
        timer1.cancel();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the game id, link, name and round to the cloud function; the reply's element 0 is
     * either "block" or the game link to use, and element 1 is the player count.
     */
    private void game_data() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameid", gameid);
        params.put("url",game_link);
        params.put("gamename",name_game);
        params.put("round",round);

        ParseCloud.callFunctionInBackground("tournament_v1", params, new FunctionCallback<ArrayList>() {
            public void done(ArrayList result, ParseException e) {
                if (e == null) {
                    // A "block" reply closes the screen without showing the tournament.
                    if(result.get(0).equals("block")){
                        Toast.makeText(Tournaments_Start.this, "Access Blocked", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        // Replaces the link from the intent, so Play opens the link the server
                        // returned.
                        game_link = "" + result.get(0);
                        player_piano.setText("" + result.get(1));
                        progresswindow.setVisibility(View.GONE);
                    }

                } else {
                    // Errors are reported under the stored objectid, or under the device's
                    // ANDROID_ID when none is stored, and then the screen closes.
                    String user=savep.getString("objectid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(""+user,"tournament",""+e.getMessage());
                    Log.d("abcd", "er " + e.getMessage());
                    progresswindow.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    finish();
                }
            }
        });
    }

    /**
     * Builds four parallel lists (name, country, score or prize, rank), one entry per returned
     * row, for the CB_Game adapter.
     */
    private void show_score(final String class_name) {
        final ArrayList Uname = new ArrayList();
        final ArrayList Country = new ArrayList();
        final ArrayList score = new ArrayList();
        final ArrayList rank = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new leaderboard view is inflated on each call, and the activity's progresswindow field
        // is repointed at the copy inside it.
        layout = inflater.inflate(R.layout.activity_leaderboard, null);
        LinearLayout nodata = (LinearLayout) layout.findViewById(R.id.nodata);
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        my_name = (TextView) layout.findViewById(R.id.my_name);
        ll_rank = (LinearLayout) layout.findViewById(R.id.ll_rank);
        my_rank = (TextView) layout.findViewById(R.id.my_rank);
        my_amnt = (TextView) layout.findViewById(R.id.my_amount);
        progresswindow = (LinearLayout) layout.findViewById(R.id.progresswindowww);
        toolbar.setVisibility(View.GONE);
        final ListView winner_list = (ListView) layout.findViewById(R.id.winner_list);

        // Asks for the top total_winner rows of this game with Score of at least 1, highest Score
        // first; the returned order is what sets each rank.
        ParseQuery ScoreQuery = ParseQuery.getQuery(class_name);
        ScoreQuery.setLimit(total_winner);
        ScoreQuery.orderByDescending("Score");
        // Winners come from the previous round, so round 5 shows the winners of round 4.
        if(class_name.equals(name_win)){
            ScoreQuery.whereEqualTo("Round",round-1);
        }else {
            ScoreQuery.whereEqualTo("Round",round);
        }
        ScoreQuery.whereEqualTo("GameId", gameid);
         ScoreQuery.whereGreaterThanOrEqualTo("Score",1);
        ScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    int pos = 0;
                    int ran = 1;
                    // With no rows the progress dialog is dismissed and only a toast appears; no
                    // dialog opens.
                    if (list.size() == 0) {
                        pDialog.dismiss();
                        Toast.makeText(Tournaments_Start.this, "No data yet!", Toast.LENGTH_SHORT).show();
                    } else {
                        nodata.setVisibility(View.GONE);
                        for (ParseObject obj : list) {
                            String p_name = String.valueOf(obj.get("U_Name"));
                            Uname.add(p_name);
                            String c_name = String.valueOf(obj.get("Country"));
                            Country.add(c_name);
                            // For the winners class the third column shows the stored Prize;
                            // otherwise it shows the Score.
                            if (class_name.equals(name_win)) {
                                score.add(""+obj.get("Prize"));
                            } else {
                                score.add("" + obj.getInt("Score"));
                            }
                            // Ranks follow list order alone: the first row gets 1, the second 2,
                            // and so on, so equal scores still get different ranks.
                            rank.add("" + ran);
                            // pos keeps the 1-based rank of the current user, and stays 0 if the
                            // user is outside the returned rows.
                            if(savep.getString("objectid","noid").equals(obj.getString("User"))){
                                pos=ran;
                            }
                            ran = ran + 1;
                        }
                        // get_my_rank runs only after the adapter is set, and it is the step that
                        // finally opens the dialog.
                        CB_Game obj = new CB_Game(Tournaments_Start.this, Uname, Country, score, rank, class_name);
                        winner_list.setAdapter(obj);
                        get_my_rank(pos,class_name);

                    }
                } else {
                    String user=savep.getString("objectid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(""+user,"getwinner",""+e.getMessage());
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Start.this, "some issue!");
                }

            }
        });
    }

    /**
     * Queries the same class for the current user's own row, matching round, game id, group
     * (default "fws") and objectid (default "noid"); myrank is the position show_score found, or
     * 0.
     */
    private void get_my_rank(final int myrank, final String class_name) {
        ParseQuery ScoreQuery = ParseQuery.getQuery(class_name);
        if(class_name.equals(name_win)){
            ScoreQuery.whereEqualTo("Round",round-1);
        }else {
            ScoreQuery.whereEqualTo("Round",round);
        }
        ScoreQuery.whereEqualTo("GameId", gameid);
        ScoreQuery.whereEqualTo("Group", savep.getString("group", "fws"));
        ScoreQuery.whereEqualTo("User", savep.getString("objectid", "noid"));
        ScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    int score_ = 0;
                    if (list.size() != 0) {
                        // For the winners class the query asked for round - 1, so this check fails
                        // and score_ stays 0; score_ is shown only for the current round's
                        // leaderboard.
                        if(list.get(0).getInt("Round")==round){
                            score_ = list.get(0).getInt("Score");
                        }

                    }
                    // A rank of 0 means the user was not among the returned top rows, so the rank
                    // view keeps its layout text.
                    if (myrank != 0) {
                        my_rank.setText(myrank + "\nRank");
                    }

                    // Falls back to the label "Your Score" when no name is stored.
                    my_name.setText(savep.getString("name","Your Score"));

                    // The leaderboard shows the user's score; the winners view shows the first
                    // matching row's Prize, or "--" when the user has no row.
                    if (!class_name.equals(name_win)) {
                        my_amnt.setText(score_ + "\nScore");
                    } else if(class_name.equals(name_win)){
                        if (list.size() != 0) {
                            my_amnt.setText("" + list.get(0).get("Prize"));
                        }else {
                            my_amnt.setText("--");
                        }
                    }

                    // The dialog title depends on which class was queried.
                    if(class_name.equals(name_win)) {
                        show_dialog(layout, "Last Game Winners");
                    }else {
                        show_dialog(layout, "Score and Ranks");
                    }
                } else {
                    String user=savep.getString("objectid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(""+user,"getranktournament",""+e.getMessage());
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Start.this, "some issue!");
                }
            }
        });
    }

    /**
     * Reads the Tournament_Rank rows for this game, highest Prize first, into parallel rank and
     * prize lists for Adepter_Rank.
     */
    private void get_prize(){
        final ArrayList rank = new ArrayList();
        final ArrayList prize = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.dialog_layout_prize, null);
        LinearLayout nodata = (LinearLayout) layout.findViewById(R.id.nodata);
        progresswindow = (LinearLayout) layout.findViewById(R.id.progresswindowww);
        final ListView prize_list = (ListView) layout.findViewById(R.id.winner_list);

        ParseQuery ScoreQuery = ParseQuery.getQuery("Tournament_Rank");
        ScoreQuery.orderByDescending("Prize");
        ScoreQuery.whereEqualTo("GameId", gameid);
        ScoreQuery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    // When no prize rows exist, the progress dialog is dismissed and no dialog
                    // opens.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        pDialog.dismiss();
                    } else {
                        nodata.setVisibility(View.GONE);
                        for (ParseObject obj : list) {
                            String p_name = String.valueOf(obj.get("Rank"));
                            rank.add(p_name);
                            prize.add(""+obj.get("Prize"));
                        }

                        Adepter_Rank obj = new Adepter_Rank(Tournaments_Start.this, rank,prize);
                        prize_list.setAdapter(obj);
                        show_dialog(layout,"Prize Distribution");
                    }

                } else {
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Start.this, "some issue!");
                }
            }
        });
    }

    /**
     * Every successful path ends here: it dismisses the shared progress dialog, then shows v under
     * the title; the OK button only closes the dialog.
     */
    private void show_dialog(View v,String title) {
        pDialog.dismiss();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(v)
                .setNegativeButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        }).create();
        dialog.show();
    }
}
