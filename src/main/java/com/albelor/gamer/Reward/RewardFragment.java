/*
 * Shows the user's coin balance and a list of reward categories, and opens the reward list or the
 * reward history when they are tapped. The balance is read from the "WF" shared preferences when
 * the view is created and again on each resume. The categories come from the Parse local
 * datastore, sorted by "Priority", with rows that repeat a title dropped. They fill the one list
 * instance that the nested RedeemAdapter also holds, so a single notifyDataSetChanged shows them.
 * Tapping a row starts RewardListActivity with that row's Game and Title values.
 */
package com.albelor.gamer.Reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends Fragment {

    SharedPreferences.Editor editor;
    SharedPreferences savep;
    RedeemAdapter adapter;
    /**
     * The same list object is handed to RedeemAdapter, so clearing or filling it here changes what
     * the adapter draws without giving the adapter a new list.
     */
    List<RedeemModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Titles already added during the current load; populateList checks this before adding a row.
     */
    ArrayList<String> title_list = new ArrayList<>();
    View rewardHistory;
    TextView tv_coin;

    /**
     * Runs after onCreateView has set tv_coin and savep, and refreshes the balance each time the
     * fragment returns to the foreground, for example after RewardListActivity closes.
     */
    @Override
    public void onResume() {

        super.onResume();
        updatecoin();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reward, container, false);

        // Opens the "WF" preferences file that holds the stored "coin" balance read by updatecoin.
        savep = getActivity().getSharedPreferences("WF", getActivity().MODE_PRIVATE);
        editor = savep.edit();
        recyclerView = v.findViewById(R.id.recyclerView);
        rewardHistory = v.findViewById(R.id.constraintLayout8);
        tv_coin = v.findViewById(R.id.textView24);
        updatecoin();

        // The query runs in the background, so the list is still empty when the adapter below is
        // built; rows appear only when the callback calls notifyDataSetChanged.
        populateList();

        adapter = new RedeemAdapter(getContext(), list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Any tap on this area opens the redemption history screen.
        rewardHistory.setOnClickListener(view -> startActivity(new Intent(getContext(), RewardHistoryActivity.class)));

        return v;
    }

    /**
     * Shows the stored "coin" int as text, or 0 when the key is absent.
     */
    public void updatecoin() {
        tv_coin.setText(""+savep.getInt("coin", 0));
    }

    private void populateList() {

        // Both lists are cleared here; within one load title_list keeps every title seen, and later
        // rows with those titles are skipped.
        list.clear();
        title_list.clear();
        // Reads the "Reward_List" class from the device's local datastore only, not from the
        // server, ordered by "Priority" from lowest to highest.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Reward_List");
        query.fromLocalDatastore();
        query.addAscendingOrder("Priority");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if(e == null) {
                    for(ParseObject object : objects) {
                        String title = object.getString("Title");
                        String game = object.getString("Game");
                        String tag = object.getString("Tag");
                        String icon = object.getString("Icon");

                        // Because rows arrive in ascending priority, the row kept for a repeated
                        // title is the one with the lowest priority. Example: A(1), B(2), A(3)
                        // gives A from priority 1, then B.
                        if(!title_list.contains(title)) {
                            title_list.add(title);
                            // The "Tag" value becomes the subtitle and the "Game" value becomes
                            // rno; the constructor takes them in that order.
                            list.add(new RedeemModel(title, tag, icon, game));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On a query error the list stays empty and a short toast is shown.
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Log.d("abcd", "Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Binds each RedeemModel to a list_item_redeem row and starts RewardListActivity when a row is
     * tapped.
     */
    class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

        Context context;
        List<RedeemModel> list;

        public RedeemAdapter(Context context, List<RedeemModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_redeem, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RedeemModel model = list.get(position);
            holder.title.setText(model.getTitle());
            holder.subtitle.setText(model.getSubtitle());
            Picasso.get().load(model.getIcon()).placeholder(R.drawable.ic_coin_24).into(holder.icon);
            // Passes the row's rno, which holds the "Game" value, as the "game" extra and its
            // title as the "title" extra.
            holder.layout.setOnClickListener(view -> startActivity(new Intent(getContext(), RewardListActivity.class).putExtra("game", model.getRno()).putExtra("title", model.getTitle())));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, subtitle;
            public ImageView icon;
            public View layout;

            public ViewHolder(@NonNull View v) {
                super(v);
                title = v.findViewById(R.id.li_redeem_title);
                subtitle = v.findViewById(R.id.li_redeem_subtitle);
                icon = v.findViewById(R.id.li_redeem_icon);
                layout = v.findViewById(R.id.li_redeem_layout);
            }
        }
    }

    /**
     * Holds one displayed reward category; rno carries the "Game" value that is forwarded to
     * RewardListActivity.
     */
    class RedeemModel {

        String title, subtitle;
        String icon;
        String rno;

        public RedeemModel(String title, String subtitle, String icon, String rno) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
            this.rno = rno;
        }

        public String getRno() {
            return rno;
        }

        public void setRno(String rno) {
            this.rno = rno;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
