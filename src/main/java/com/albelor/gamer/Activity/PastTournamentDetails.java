/*
 * Shows a vertical list of players for a tournament, each with name, username, rank, kills, prize
 * and a report action. The activity owns the list and hands it to PlayersAdapter by reference.
 * onResume clears it, and fetchPlayers refills it with three fixed entries in the same call, with
 * no network access. The close icon only finishes the activity.
 */
package com.albelor.gamer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

public class PastTournamentDetails extends AppCompatActivity {

    ImageView closeIt;
    RecyclerView recyclerView;
    PlayersAdapter playersAdapter;
    /**
     * Same list object the adapter reads, so changes appear only after notifyDataSetChanged.
     */
    List<PlayersModel> playersModelList = new ArrayList<PlayersModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_tournament_details);

        closeIt = (ImageView)findViewById(R.id.imageView8);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        playersAdapter = new PlayersAdapter(playersModelList,this);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(playersAdapter);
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
        // Clearing first stops each resume from stacking another three rows onto the old ones; the
        // notify in fetchPlayers covers the clear as well.
        playersModelList.clear();
        fetchPlayers();
    }

    /**
     * Adds the rows synchronously and notifies once after the last add, so the adapter picks up
     * all three in a single refresh.
     */
    private void fetchPlayers() {
        playersModelList.add(new PlayersModel("Arun Dasgupta","arunplays",1,8,"300",""));
        playersModelList.add(new PlayersModel("Kiran Rao","kiranx",2,5,"200",""));
        playersModelList.add(new PlayersModel("Elon Musk","teslaman",3,1,"100",""));
        playersAdapter.notifyDataSetChanged();
    }


    /**
     * Binds PlayersModel rows from the shared list to list_item_past_tournament_players views.
     */
    class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.ViewHolder>{

        List<PlayersModel> playersModelList;
        Context context;

        public PlayersAdapter(List<PlayersModel> playersModelList, Context context) {
            this.playersModelList = playersModelList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_past_tournament_players,parent,false);
            ViewHolder vh = new ViewHolder(rootView);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PlayersModel playersModel = playersModelList.get(position);
            holder.name.setText(playersModel.getName());
            holder.username.setText(playersModel.getUsername());
            // Rank 1 is shown as "#1", and a prize of "300" as "Rs300", since no space is
            // inserted.
            holder.rank.setText("#"+playersModel.getRank());
            holder.kills.setText(""+playersModel.getKills());
            holder.prize.setText("Rs"+playersModel.getPrize());

            // Reporting only shows a toast; nothing is stored or sent.
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(PastTournamentDetails.this, "Player Reported", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return playersModelList.size();
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * View type equals position, so each row is its own type and a holder is recycled only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return (int)position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            public TextView name;
            public TextView username;
            public TextView rank;
            public TextView kills;
            public TextView prize;
            /**
             * dp is looked up here, but onBindViewHolder does not set it, so it keeps whatever the
             * layout supplies.
             */
            public ImageView dp;
            public TextView report;

            public ViewHolder(View itemView) {
                super(itemView);

                name = (TextView)itemView.findViewById(R.id.li_players_name);
                username = (TextView)itemView.findViewById(R.id.li_players_username);
                rank = (TextView)itemView.findViewById(R.id.li_players_rank);
                kills = (TextView)itemView.findViewById(R.id.li_players_kills);
                prize = (TextView)itemView.findViewById(R.id.li_players_prize);
                dp = (ImageView) itemView.findViewById(R.id.li_players_dp);
                report = (TextView) itemView.findViewById(R.id.li_players_report);

            }
        }

    }

    /**
     * One player's row; prize is a display string, and picurl is kept with the row but not read by
     * the adapter.
     */
    class PlayersModel {

        String name;
        String username;
        int rank;
        int kills;
        String prize;
        String picurl;

        public PlayersModel(String name, String username, int rank, int kills, String prize, String picurl) {
            this.name = name;
            this.username = username;
            this.rank = rank;
            this.kills = kills;
            this.prize = prize;
            this.picurl = picurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
