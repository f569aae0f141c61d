/*
 * Runs a tournament screen backed by Parse. onCreate reads the game, winner-class and rank-class
 * names from the launching intent and calls game_data, whose cloud result fills the prize and
 * player labels, stores the round, winner count and game link, and starts a countdown. The prize,
 * rank and winner buttons show pDialog, run Parse queries that fill a freshly inflated layout, and
 * end in show_dialog, which dismisses pDialog and opens an AlertDialog. A rank or winner tap runs
 * show_score, then get_my_rank, then show_dialog, and every path dismisses pDialog. The fields
 * round and total_winner, set by game_data, decide which rows those queries fetch.
 */
package com.albelor.gamer.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Tournaments_Piano extends AppCompatActivity implements View.OnClickListener{

    Button player_piano,timer_piano,btn_prize_piano,btn_rank_piano,btn_play_piano,btn_winner_piano;
    TextView prize_piano,my_rank,my_amnt,my_name;
    ProgressDialog pDialog;
    LinearLayout progresswindow,nodata,ll_rank;
    /**
     * name_game is sent to the cloud function, filters the prize query and picks the Play branch.
     * name_win and name_class are Parse class names, told apart later only by equals. game_link
     * stays null until game_data succeeds.
     */
    private String name_game,name_win,name_class,game_link;
    /**
     * Milliseconds left until the tournament end time returned by the server.
     */
    private long tmills;
    private CountDownTimer timer1;
    /**
     * round is the current round; winner queries use round - 1. total_winner caps how many
     * leaderboard rows are fetched.
     */
    private int round,total_winner;
    /**
     * Content view of the dialog most recently built, replaced on every prize, rank or winner tap
     * and shared by show_score and get_my_rank.
     */
    View layout;
    TextView tv_game;
    /**
     * Static handles to the "WF" preferences file, read for the keys objectid, group and name.
     */
    static SharedPreferences savep;
    static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        // getExtras() must be non-null and must carry all of these keys.
        name_game=getIntent().getExtras().getString("name_game");
        name_win=getIntent().getExtras().getString("name_win");
        name_class=getIntent().getExtras().getString("name_class");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        player_piano=(Button) findViewById(R.id.player_piano);
        timer_piano=(Button) findViewById(R.id.timer_piano);
        prize_piano=(TextView) findViewById(R.id.prize_piano);
        btn_prize_piano=(Button) findViewById(R.id.btn_prize_piano);
        btn_rank_piano=(Button) findViewById(R.id.btn_rank_piano);
        btn_play_piano=(Button) findViewById(R.id.btn_play_piano);
        btn_winner_piano=(Button) findViewById(R.id.btn_winner_piano);
        tv_game=(TextView) findViewById(R.id.tv_game);
        tv_game.setText(getIntent().getExtras().getString("game"));

        progresswindow=(LinearLayout) findViewById(R.id.progresswindowww);
        nodata=(LinearLayout) findViewById(R.id.nodata);

        // This single loading dialog is shown by three of the buttons and dismissed on every
        // callback path or in show_dialog.
        pDialog = new ProgressDialog(Tournaments_Piano.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        // Stays visible until the game_data callback hides it.
        progresswindow.setVisibility(View.VISIBLE);
        // Listeners are attached before the cloud result arrives. Until then round and
        // total_winner are 0 and game_link is null.
        game_data();

        btn_prize_piano.setOnClickListener(this);
        btn_rank_piano.setOnClickListener(this);
        btn_winner_piano.setOnClickListener(this);
        btn_play_piano.setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_prize_piano :
                pDialog.show();
                get_prize(name_game);
                break;
            case R.id.btn_rank_piano :
                pDialog.show();
                show_score(name_class);
                break;
            case R.id.btn_winner_piano :
                pDialog.show();
                show_score(name_win);
                break;
            case R.id.btn_play_piano :
                // Only "Music Piano" opens a local activity. The other two branches are identical
                // and open game_link in a Custom Tab, doing nothing while the link is still null.
                if(name_game.equals("Music Piano"))
                {
                    Intent i= new Intent(Tournaments_Piano.this,Game_Tiles.class);
                    startActivity(i);
                }else if(name_game.equals("Mini Game"))
                {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    if(game_link!=null)
                    customTabsIntent.launchUrl(this, Uri.parse(game_link));
                }else
                {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    if(game_link!=null)
                    customTabsIntent.launchUrl(this, Uri.parse(game_link));
                }
                break;
            case R.id.btn_help :
                // que and ans are parallel arrays: the answer at index k belongs to the question
                // at index k.
                String que[] = {"How to win coins in the tournament?",
                        "How to check tournament progress?",
                        "When the tournament will end?",
                        "How to win a huge amount of coins?",
                        "Why revive option not show most of the time?"};
                String ans[] = {"▶ Play the mini-game and create your highest score.\n" +
                        "▶ Compete with other player and increase your rank\n" +
                        "▶ Win coins according to your rank.",
                        "▶ Click on 'Prize' to check prize distribution according to rank\n" +
                                "▶ Click on 'Rank' to check your score and rank \n" +
                                "▶ Click on 'Winners' to check winner list of the previous tournament\n" +
                                "▶ Total player show at the top left corner\n" +
                                "▶ Tournament end time show at the top right corner\n" +
                                "▶ Total coins prize  distributes according to the rank of users",
                        "The tournament end time is shown in the top right corner of page. You will be notified if you win the coins and coins will be credited to your wallet.",
                        "▶Create the highest score by playing multiple times a day.\n" +
                                "▶Revive by watching a short video in a game if your game over.\n" +
                                "▶Watch a short video to get extra game time to play",
                        "Revive option is only available if video ads available and loaded successfully. \n" +
                                "Video ad availability depends on user location.\n" +
                                "Try to clear app data to refresh the ad profile"
                };
                Intent i = new Intent(Tournaments_Piano.this,Help.class);
                i.putExtra("que",que);
                i.putExtra("ans",ans);
                i.putExtra("name","game");
                startActivity(i);
                break;
            default:
                break;
        }
    }
    private void game_data()
    {
        // The cloud function returns a list read by position: 0 prize text, 1 end time in epoch
        // ms, 2 round, 3 winner count, 4 player count, 5 game link.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name_game);
        ParseCloud.callFunctionInBackground("piano_tournament_v1", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList scoreList, ParseException e) {
                if (e == null) {
                    prize_piano.setText(scoreList.get(0)+"");
                    // End time from the server minus the current time gives the remaining time
                    tmills= new Long(scoreList.get(1)+"");
                    // For example, an end time 10,800,000 ms after now leaves tmills at
                    // 10,800,000, so the timer starts at 03:00:00.
                    tmills= tmills- Calendar.getInstance().getTime().getTime();
                    // The casts at positions 2 and 3 require the server to send Integer values.
                    round= (Integer) scoreList.get(2);
                    total_winner= (Integer) scoreList.get(3);
                    player_piano.setText(scoreList.get(4)+"");
                    game_link=scoreList.get(5)+"";
                    timer1= new CountDownTimer(tmills,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each field subtracts the larger units already counted. For example,
                            // 3,723,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3
                            // seconds, shown as "01:02:03". Hours do not wrap at 24.
                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            timer_piano.setText(hms+"");
                        }
                        @Override
                        public void onFinish() {

                        }
                    }.start();
                    progresswindow.setVisibility(View.GONE);
                }
                else {
                    // Reports the failure under the stored objectid, or the device ANDROID_ID when
                    // none is saved, then closes the screen.
                    String id=savep.getString("objectid", Settings.Secure.getString(Tournaments_Piano.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(id+"","piano_tournament",e.getMessage()+"");
                    progresswindow.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    finish();
                }
            }
        });
    }
    /**
     * Builds four parallel lists per returned row. profile_pic holds the Prize for the winner
     * class or the Score otherwise, and rank holds the 1-based position.
     */
    private void show_score(final String last)
    {
        final ArrayList<String> name = new ArrayList<String>();
        final ArrayList<String> country = new ArrayList<String>();
        final ArrayList<String> profile_pic = new ArrayList<String>();
        final ArrayList<String> rank = new ArrayList<String>();

        LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        // Each call inflates a new layout and rebinds my_name, ll_rank, my_rank, my_amnt and
        // progresswindow to views inside it, replacing the screen's own progresswindow reference.
        layout = inflater.inflate (R.layout.activity_leaderboard, null);
        LinearLayout nodata = (LinearLayout) layout.findViewById(R.id.nodata);
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        my_name= (TextView) layout.findViewById(R.id.my_name);
        ll_rank=(LinearLayout) layout.findViewById(R.id.ll_rank);
        my_rank= (TextView) layout.findViewById(R.id.my_rank);
        my_amnt= (TextView) layout.findViewById(R.id.my_amount);
        progresswindow=(LinearLayout) layout.findViewById(R.id.progresswindowww);
        toolbar.setVisibility(View.GONE);
        final ListView winner_list = (ListView) layout.findViewById(R.id.winner_list);

        // Fetches at most total_winner rows, highest Score first. Rows with a Score below 1 are
        // excluded.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(last);
        query.setLimit(total_winner);
        query.orderByDescending("Score");
        // Winners are taken from the previous round
        if(last.equals(name_win))
        query.whereEqualTo("Round", round-1);
        else query.whereEqualTo("Round", round);

        query.whereGreaterThanOrEqualTo("Score",1);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // With no rows no dialog opens; only a toast is shown.
                    if(scoreList.size()==0){
                        pDialog.dismiss();
                        Toast.makeText(Tournaments_Piano.this, "No data yet!", Toast.LENGTH_SHORT).show();
                    }else {
                        nodata.setVisibility(View.GONE);
                        int i=1;
                        int r=0;
                        for (ParseObject d : scoreList) {
                            String n = String.valueOf(d.get("Name"));
                            String pp = String.valueOf(d.get("Country"));
                            name.add(n);
                            country.add(pp);
                            if(last.equals(name_win))
                                profile_pic.add(""+d.get("Prize"));
                            else profile_pic.add(""+d.getInt("Score"));
                            rank.add(i + "");
                            // r records the current user's 1-based position in the fetched list.
                            // If the user is not among the top total_winner rows it stays 0. If
                            // the user appears more than once, the last match wins, e.g. third
                            // place gives r = 3.
                            if (savep.getString("objectid", "noid").equals(d.getString("User"))) {
                                r=i;
                            }
                            i++;
                        }
                        CB_Game adapter1 = new CB_Game(Tournaments_Piano.this, name, country, profile_pic, rank,last);
                        winner_list.setAdapter(adapter1);
                        // The dialog is shown only after this second query completes.
                        get_my_rank(r,last);
                    }

                } else {
                    String id=savep.getString("objectid", Settings.Secure.getString(Tournaments_Piano.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(id+"","getwinner",e.getMessage()+"");
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Piano.this,"some issue!");
                }

            }
        });
    }
    /**
     * Looks up the current user's own row in the same class and round, within the stored group. No
     * order is set, so the first returned row is used.
     */
    private void get_my_rank(final int myrank, final String last)
    {

        ParseQuery<ParseObject> query = ParseQuery.getQuery(last);
        if(last.equals(name_win))
            query.whereEqualTo("Round", round-1);
        else query.whereEqualTo("Round", round);
        query.whereEqualTo("Group",savep.getString("group","fws"));
        query.whereEqualTo("User",savep.getString("objectid","noid"));
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    int amt=0;
                    if(scoreList.size()!=0) {
                        // The score counts only when the row's Round equals the current round. For
                        // winner lookups the Round is round - 1, so amt stays 0, but that case
                        // never displays amt.
                        if(scoreList.get(0).getInt("Round")==round)
                            amt=scoreList.get(0).getInt("Score");
                    }
                    // A zero rank leaves the rank text as the layout defines it.
                    if(myrank!=0)
                        my_rank.setText(myrank + "\nRank");
                    my_name.setText(savep.getString("name", "Your Score"));
                    if(last.equals(name_class))
                        my_amnt.setText(amt + "\nScore");
                    else if(last.equals(name_win))
                    {
                        // The winners view shows the user's Prize from the previous round, or "--"
                        // when the user has no row.
                        if (scoreList.size() != 0)
                        my_amnt.setText(scoreList.get(0).get("Prize") + "");
                        else my_amnt.setText("--");
                    }
                    // The title follows the class: name_class gets the score title, and anything
                    // else gets the winners title.
                    if(last.equals(name_class))
                        show_dialog(layout,"Score and Ranks");
                    else show_dialog(layout,"Last Game Winners");
                } else {
                    // Same reporting path as game_data, but the screen stays open.
                    String id=savep.getString("objectid", Settings.Secure.getString(Tournaments_Piano.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    Utils.bug(id+"","getranktournament",e.getMessage()+"");
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Piano.this,"some issue!");
                }

            }
        });
    }
    /**
     * Reads the Ranks rows for this game, highest Prize first, collecting each Rank label and
     * Prize into two parallel lists for Adepter_Rank.
     */
    private void get_prize(String id)
    {
        final ArrayList<String> name1 = new ArrayList<String>();
        final ArrayList<String> profile_pic1 = new ArrayList<String>();
        LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        layout = inflater.inflate (R.layout.dialog_layout_prize, null);
        LinearLayout nodata=(LinearLayout) layout.findViewById(R.id.nodata);
        progresswindow= (LinearLayout) layout.findViewById(R.id.progresswindowww);
        final ListView winner_list= (ListView) layout.findViewById(R.id.winner_list);

        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Ranks");
        query.orderByDescending("Prize");
        query.whereEqualTo("Game",id);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    // With no rows the loading dialog is dismissed and no prize dialog opens.
                    if(scoreList.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                        pDialog.dismiss();
                    }else {
                        nodata.setVisibility(View.GONE);
                        for(ParseObject d:scoreList)
                        {
                            name1.add(String.valueOf(d.get("Rank")));
                            profile_pic1.add(""+d.get("Prize"));
                        }
                        Adepter_Rank adapter = new Adepter_Rank(Tournaments_Piano.this, name1,profile_pic1);
                        winner_list.setAdapter(adapter);
                        show_dialog(layout,"Prize Distribution");
                    }
                } else {
                    // Unlike the other error paths, this one reports nothing through Utils.bug.
                    pDialog.dismiss();
                    Utils.ShowToast(Tournaments_Piano.this,"some issue!");
                }

            }
        });

    }
    /**
     * Closes the loading dialog and then shows v inside an AlertDialog. Each v is freshly
     * inflated, so it has no parent yet. The OK button only closes the dialog.
     */
    private void show_dialog(View v,final String s)
    {
        pDialog.dismiss();
        new AlertDialog.Builder(Tournaments_Piano.this)
                .setTitle(s)
                .setView(v)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
    }
    @Override
    protected void onDestroy() {
        // Stops onTick from writing to timer_piano after the activity is gone.
        if(timer1!=null) timer1.cancel();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
