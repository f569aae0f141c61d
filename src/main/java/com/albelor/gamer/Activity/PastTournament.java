/*
 * Lists the user's finished tournaments for one game, named by the "game_name" intent extra, with
 * kills and coins won. Each onResume empties the shared list and runs fetchPastTournaments, which
 * queries inactive "eSport" rows for that game, newest first. It then calls get_esport_data once
 * per tournament. Each of those runs its own "eSport_Entry" query and appends one
 * PastTournamentModel to the list the adapter reads directly. A query error shows a toast, logs
 * through Utils.bug and closes the screen.
 */
package com.albelor.gamer.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PastTournament extends AppCompatActivity {

    SharedPreferences savep;
    SharedPreferences.Editor editor;
    String game_name;
    ImageView closeIt;
    LinearLayout no_tournament,progresswindow;
    RecyclerView recyclerView;
    PastTournamentAdapter pastTournamentAdapter;
    /**
     * Shared with the adapter by reference; every add or clear here must be followed by
     * notifyDataSetChanged for the RecyclerView to show it.
     */
    List<PastTournamentModel> pastTournamentModelsList = new ArrayList<PastTournamentModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_tournament);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        no_tournament = (LinearLayout)findViewById(R.id.nodata); //NO TOURNAMENT
        progresswindow = (LinearLayout)findViewById(R.id.progresswindowww);
        // The progress view stays visible from creation until the tournament query returns.
        progresswindow.setVisibility(View.VISIBLE);

        game_name = getIntent().getStringExtra("game_name");

        closeIt = (ImageView)findViewById(R.id.image_close);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        pastTournamentAdapter = new PastTournamentAdapter(pastTournamentModelsList,this);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pastTournamentAdapter);

        closeIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the fetch keeps rows from an earlier visit from being listed twice when
        // the screen resumes.
        pastTournamentModelsList.clear();
        pastTournamentAdapter.notifyDataSetChanged();
        fetchPastTournaments();
    }
    /**
     * Only the outer query's result chooses between the empty view and the list. The entry lookups
     * started in the loop finish later, so rows can still arrive after the progress view is
     * hidden.
     */
    private void fetchPastTournaments() {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("eSport");
        parseQuery.whereEqualTo("Game",game_name);
        // Tournaments are requested newest first, but the per-tournament lookups append rows in
        // the order their callbacks complete, which need not match.
        parseQuery.orderByDescending("Time");
        parseQuery.whereEqualTo("Active",false);
        // Matches tournaments whose User array holds the stored object id (a substring match is no
        // array query on every Parse backend). If no id is stored, the literal "no" is searched for.
        parseQuery.whereContainsAll("User", java.util.Collections.singletonList(savep.getString("objectid","no")));
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e==null){
                    if (list.size()==0){
                        no_tournament.setVisibility(View.VISIBLE); //NO TOURNAMENT
                        progresswindow.setVisibility(View.GONE);
                    }else{
                        // One background entry query starts per tournament, so N tournaments cost
                        // N more requests.
                        for (ParseObject tournament : list){
                           get_esport_data(tournament);
                        }
                        pastTournamentAdapter.notifyDataSetChanged();
                        progresswindow.setVisibility(View.GONE);
                    }
                }else {
                    Toast.makeText(PastTournament.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug(""+savep.getString("objectid","" + Settings.Secure.getString(PastTournament.this.getContentResolver(), Settings.Secure.ANDROID_ID)), "pasttournament1", "" + e.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Looks up the user's entry for one tournament by user object id and tournament id. It builds
     * a row from both objects: Map as title, the formatted Time, Prize as coins per kill, the kill
     * count, and kills times Prize as the amount won.
     */
    private void get_esport_data(final ParseObject tournament) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("eSport_Entry");
        parseQuery.setLimit(1);
        parseQuery.whereEqualTo("User",savep.getString("objectid","no"));
        parseQuery.whereEqualTo("TID",tournament.getObjectId());
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e==null){
                    // The Time field must hold a Date for this cast; it is rendered as day, short
                    // month, year and 12-hour time with an AM/PM marker in the device locale.
                    String formattedDate = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault()).format((Date)tournament.get("Time"));
                    // Only the first entry is read, which matches the limit of 1 set on the query; no entry
                    // row counts as no kills.
                    int kills = list.isEmpty() ? 0 : list.get(0).getInt("Kill");
                   // Example: 3 kills in a tournament with Prize 20 gives won = 60, shown as "You
                   // won : 60" next to "Per Kill : 20 Coins".
                   int won = kills*tournament.getInt("Prize");
                    pastTournamentModelsList.add(new PastTournamentModel(tournament.getString("Map"),formattedDate,""+tournament.getInt("Prize")+" Coins",kills,""+won,tournament.getString("Result")));
                    pastTournamentAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(PastTournament.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug(""+savep.getString("objectid","" + Settings.Secure.getString(PastTournament.this.getContentResolver(), Settings.Secure.ANDROID_ID)), "pasttournament2", "" + e.getMessage());
                    finish();
                }
            }
        });
    }


    /**
     * Holds the activity's own list object, so it never copies or re-sorts the rows and shows them
     * in the order they were appended.
     */
    class PastTournamentAdapter extends RecyclerView.Adapter<PastTournamentAdapter.ViewHolder>{

        List<PastTournamentModel> tournamentsModelList;
        Context context;

        public PastTournamentAdapter(List<PastTournamentModel> tournamentsModelList, Context context) {
            this.tournamentsModelList = tournamentsModelList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_past_tournament,parent,false);
            ViewHolder vh = new ViewHolder(rootView);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PastTournamentModel tournamentsModel = tournamentsModelList.get(position);
            holder.title.setText(tournamentsModel.getTitle());
            holder.time.setText(tournamentsModel.getTime());
            // pool already carries the " Coins" suffix added when the model was built.
            holder.pool.setText("Per Kill : "+tournamentsModel.getPool());
            holder.won.setText("You won : "+tournamentsModel.getWon());
            holder.rankKills.setText("Kills : "+tournamentsModel.getKills());
            holder.result.setText(""+tournamentsModel.getResut());

            holder.result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return tournamentsModelList.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * View type equals position, so every row is its own type and a holder is reused only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return (int) position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            public TextView title;
            public TextView time;
            public TextView pool;
            public TextView rankKills;
            public TextView won;
            public TextView result;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.li_pt_title);
                time = (TextView)itemView.findViewById(R.id.li_pt_time);
                pool = (TextView)itemView.findViewById(R.id.li_pt_prize);
                rankKills = (TextView)itemView.findViewById(R.id.li_pt_rank_kills);
                won = (TextView)itemView.findViewById(R.id.li_pt_won);
                result = (TextView)itemView.findViewById(R.id.li_pt_result);
            }
        }
    }

    /**
     * Row data for one past tournament; every field the adapter shows is a display-ready string
     * except kills, which is formatted at bind time.
     */
    class PastTournamentModel {

        String title;
        String time;
        String pool;
        String won;
        String resut;
        int rank;
        int kills;

        public String getResut() {
            return resut;
        }

        public void setResut(String resut) {
            this.resut = resut;
        }

        public PastTournamentModel(String title, String time, String pool, int kills, String won, String resut) {
            this.title = title;
            this.time = time;
            this.pool = pool;
            this.kills = kills;
            this.won = won;
            this.resut = resut;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPool() {
            return pool;
        }

        public void setPool(String pool) {
            this.pool = pool;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getKills() {
            return kills;
        }

        public void setKills(int kills) {
            this.kills = kills;
        }

        public String getWon() {
            return won;
        }

        public void setWon(String won) {
            this.won = won;
        }
    }

}
