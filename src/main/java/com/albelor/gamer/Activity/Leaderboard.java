/*
 * Shows up to 100 rows of the "Leaderboard" class whose Balance is above zero, highest first,
 * together with the current user's own row. The list query's callback fills four index-aligned
 * lists, numbers the ranks by position and notes where the stored user id matches. It then gives
 * the lists to the CB_Game adapter and calls get_my_rank with that rank. get_my_rank queries the
 * user's own row and hides the progress view only when that second query succeeds. A non-empty
 * list therefore keeps the spinner until both queries have answered.
 */
package com.albelor.gamer.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.albelor.gamer.Helper.CB_Game;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LinearLayout nodata,progresswindow;
    /**
     * Filled in one loop, so position k in each list belongs to the k-th returned row.
     */
    ArrayList<String> uname = new ArrayList<String>();
    ArrayList<String> country = new ArrayList<String>();
    ArrayList<String> balance = new ArrayList<>();
    ArrayList<String> rank = new ArrayList<>();
    private ListView winner_list;
    TextView my_rank,my_name,my_amnt;
    LinearLayout ll_rank;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboard);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        nodata = findViewById(R.id.nodata);
        progresswindow = findViewById(R.id.progresswindowww);
        my_name = findViewById(R.id.my_name);
        ll_rank = findViewById(R.id.ll_rank);
        my_rank = findViewById(R.id.my_rank);
        my_amnt = findViewById(R.id.my_amount);
        // Shown before the query starts; hidden when the list is empty or after get_my_rank
        // succeeds.
        progresswindow.setVisibility(View.VISIBLE);
        winner_list = findViewById(R.id.winner_list);

        ParseQuery query = ParseQuery.getQuery("Leaderboard");
        // Because at most 100 rows come back, the user gets a rank only if they are within the top
        // 100.
        query.setLimit(100);
        query.orderByDescending("Balance");
        // Rows with a zero or negative Balance are left out of both the list and the ranking.
        query.whereGreaterThan("Balance",0);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> pl, ParseException e) {
                if (e == null) {
                    int ii = pl.size();
                    if (ii==0){
                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    }else {
                        nodata.setVisibility(View.GONE);
                        // i is the 1-based rank of the current row. rnk stays 0, meaning "not
                        // ranked", unless the stored id matches a row; if the user's row is the
                        // third one returned, rnk becomes 3.
                        int i = 1, rnk=0;
                        for (ParseObject Winner: pl ){
                            // String.valueOf on a missing field gives the text "null" rather than
                            // throwing, and ""+ does the same for Balance.
                            String x =String.valueOf(Winner.get("Name"));
                            uname.add(x);
                            String z =String.valueOf(Winner.get("Country"));
                            country.add(z);
                            String w = ""+Winner.get("Balance");
                            balance.add(w);
                            String r = ""+i;
                            rank.add(r);
                            // getString("User") returns null for a row without a User field, so
                            // equals is called on the stored id.
                            if (savep.getString("objectid","noid").equals(Winner.getString("User"))){
                                rnk = i;
                            }
                            i++;
                        }
                        CB_Game c = new CB_Game(Leaderboard.this,uname,country,balance,rank,"leader");
                        winner_list.setAdapter(c);
                        // The rank is known only after the loop, so it is passed on for the second
                        // query's callback to display.
                        get_my_rank(rnk);
                    }
                } else {
                    Utils.ShowToast(Leaderboard.this,"There is some issue");
                }
            }
        });
    }

    private void get_my_rank(int rnk) {
            ParseQuery query = ParseQuery.getQuery("Leaderboard");
            // With no stored id, the query looks for the literal "noid".
            query.whereEqualTo("User",savep.getString("objectid","noid"));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> pl, ParseException e) {
                    if (e == null) {
                        // The balance is shown only when a row comes back; if several match, the
                        // first one is used.
                        if (pl.size()!=0){
                            my_amnt.setText(pl.get(0).get("Balance")+" UC");
                        }
                        // The rank text is set only when the user was found in the top 100;
                        // otherwise the layout's own text stays.
                        if (rnk!=0){
                            my_rank.setText(rnk+"\nRank");
                        }
                        // "Your UC" is shown when no name is stored.
                        my_name.setText(savep.getString("name","Your UC"));
                        progresswindow.setVisibility(View.GONE);
                    } else {
                        Utils.ShowToast(Leaderboard.this,"There is some issue");
                    }
                }
            });
    }

    /**
     * These four lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
