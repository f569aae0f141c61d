package com.albelor.gamer.Reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.R;
import com.albelor.gamer.databinding.ListItemCardBinding;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards of one game (extra "game", the Reward_List Game value; "title" names the screen) from the
 * local datastore, cheapest first; one opens RedeemActivity for its RNO.
 */
public class RewardListActivity extends AppCompatActivity {
    private final List<ParseObject> rewards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Reward_List");
        query.fromLocalDatastore();
        query.whereEqualTo("Game", getIntent().getStringExtra("game"));
        query.orderByAscending("Coin");
        query.findInBackground((list, e) -> {
            if (e == null) rewards.addAll(list);
            findViewById(R.id.nodata).setVisibility(rewards.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.getAdapter().notifyDataSetChanged();
        });
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemCardBinding row = ListItemCardBinding.inflate(getLayoutInflater(), parent, false);
            row.getRoot().setTag(row);
            return new RecyclerView.ViewHolder(row.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItemCardBinding row = (ListItemCardBinding) holder.itemView.getTag();
            ParseObject reward = rewards.get(position);
            row.liCardTitle.setText(reward.getString("Name"));
            row.liCardSubtitle.setText(reward.getInt("Coin") + " coins");
            row.liCardButton.setText("REDEEM");
            String icon = reward.getString("Icon");
            if (icon != null && !icon.isEmpty()) Picasso.get().load(icon).placeholder(R.drawable.ic_coin_24).into(row.liCardIcon);
            else row.liCardIcon.setImageResource(R.drawable.ic_coin_24);
            row.liCardLayout.setOnClickListener(v -> startActivity(new Intent(RewardListActivity.this, RedeemActivity.class)
                    .putExtra("rno", reward.getString("RNO"))));
        }

        @Override
        public int getItemCount() {
            return rewards.size();
        }
    }
}
