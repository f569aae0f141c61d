package com.albelor.gamer.Game;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.R;
import com.albelor.gamer.databinding.ListItemPastTournamentsBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user's finished matches of one game (extra "game"), newest first: map, time, per-kill prize, the
 * user's kills and rank, the coins won, and the match's result.
 */
public class TournamentHistoryActivity extends AppCompatActivity {
    private final List<ParseObject> matches = new ArrayList<>();
    private final Map<String, ParseObject> entries = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_history);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        SharedPreferences savep = getSharedPreferences("WF", MODE_PRIVATE);
        String user = savep.getString("objectid", "");
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmerLayout);
        shimmer.startShimmer();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("eSport");
        query.whereEqualTo("Game", getIntent().getStringExtra("game"));
        query.whereEqualTo("Active", false);
        query.whereContainsAll("User", java.util.Collections.singletonList(user));
        query.orderByDescending("Time");
        query.findInBackground((list, e) -> {
            if (e != null) {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
            }
            List<String> ids = new ArrayList<>();
            for (ParseObject match : list) ids.add(match.getObjectId());
            ParseQuery.getQuery("eSport_Entry").whereEqualTo("User", user).whereContainedIn("TID", ids).findInBackground((rows, e2) -> {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                if (e2 != null) {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ParseObject row : rows) entries.put(row.getString("TID"), row);
                matches.addAll(list);
                findViewById(R.id.nodata).setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            });
        });
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemPastTournamentsBinding row = ListItemPastTournamentsBinding.inflate(getLayoutInflater(), parent, false);
            row.getRoot().setTag(row);
            return new RecyclerView.ViewHolder(row.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItemPastTournamentsBinding row = (ListItemPastTournamentsBinding) holder.itemView.getTag();
            ParseObject match = matches.get(position);
            ParseObject entry = entries.get(match.getObjectId());
            int kills = entry == null ? 0 : entry.getInt("Kill");
            int rank = entry == null ? 0 : entry.getInt("Rank");
            List<Integer> rankPrizes = match.getList("Rank");
            int won = kills * match.getInt("Per_Kill")
                    + (rankPrizes != null && rank >= 1 && rank <= rankPrizes.size() ? rankPrizes.get(rank - 1) : 0);
            row.liPasttMode.setText(match.getString("Map"));
            row.liPasttTime.setText(new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault()).format(match.getDate("Time")));
            row.liPasttPerkill.setText("" + match.getInt("Per_Kill"));
            row.liPasttKills.setText("" + kills);
            row.liPasttRank.setText(rank > 0 ? "#" + rank : "-");
            row.liPasttCoins.setText("" + won);
            row.liPasttStatusText.setText(match.getString("Result"));
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }
    }
}
