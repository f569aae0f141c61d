/*
 * Lists the invites credited to the current user. fetchHistory queries Parse Invite rows whose
 * Ref_By is the stored objectid, newest first, and turns each one into a ReferModel of display
 * strings. The fragment and ReferAdapter share one modelList by reference, so rows added in the
 * query callback appear after notifyDataSetChanged. An empty result shows the no-data layout
 * instead of the list.
 */
package com.albelor.gamer.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FragmentReferals extends Fragment {

    RecyclerView recyclerView;
    LinearLayout progresswindow, no_tournament;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    List<ReferModel> modelList = new ArrayList<>();
    ReferAdapter adapter;
    /**
     * The offset passed to setSkip; nothing here changes it, so every fetch starts at the newest
     * row.
     */
    int skip = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referals, container, false);

        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        no_tournament = (LinearLayout) view.findViewById(R.id.nodata);
        progresswindow = (LinearLayout) view.findViewById(R.id.progresswindowww);
        progresswindow.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        adapter = new ReferAdapter(modelList, getContext());

        // Fixed size tells RecyclerView that adapter changes never alter its own dimensions, so
        // updates skip a full re-measure.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The list is a field that outlives the view, so clearing it before the fetch keeps a
        // recreated view from showing each invite twice.
        modelList.clear();
        fetchHistory();

        return view;
    }

    /**
     * Holds one row's text as shown: the friend's name and the signed coin and ticket amounts;
     * icon is filled with an empty string, and the adapter never reads it.
     */
    class ReferModel {

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public ReferModel(String title, String amount, String icon, String ticket) {
            this.title = title;
            this.amount = amount;
            this.icon = icon;
            this.ticket = ticket;
        }

        String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        String amount;
        String icon;
        String ticket;
    }

    class ReferAdapter extends RecyclerView.Adapter<ReferAdapter.ViewHolder> {

        List<ReferModel> modelList;
        Context context;

        public ReferAdapter(List<ReferModel> modelList, Context context) {
            this.modelList = modelList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referals, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            ReferModel moodel = modelList.get(position);

            holder.title.setText(moodel.getTitle());
            holder.coins.setText(moodel.getAmount());
            holder.tickets.setText(moodel.getTicket());
            holder.iconText.setText(getInitials(moodel.getTitle()));
        }

        /**
         * Returns the first character of the name as the avatar letter, or "U" for an empty name;
         * for example, "Alex" gives "A".
         */
        private String getInitials(String title) {
            if (title.length() == 0)
                return "U";

            return String.valueOf(title.charAt(0));
        }

        @Override
        public int getItemCount() {

            return modelList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View layout;
            public TextView title, coins, tickets, iconText;

            public ViewHolder(View v) {
                super(v);

                title = (TextView) v.findViewById(R.id.li_referal_title);
                coins = (TextView) v.findViewById(R.id.li_referal_coins);
                tickets = (TextView) v.findViewById(R.id.li_referal_ticket);
                iconText = (TextView) v.findViewById(R.id.li_referal_icon_text);
                layout = v.findViewById(R.id.li_referal_layout);
            }
        }
    }

    private void fetchHistory() {

        ParseQuery query = ParseQuery.getQuery("Invite");
        query.whereEqualTo("Ref_By", savep.getString("objectid", "sajk"));
        query.orderByDescending("createdAt");
        // At most 1000 rows come back in one call; with skip at 0, only the newest 1000 invites
        // are listed.
        query.setLimit(1000);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> products, ParseException e) {
                if (e == null) {

                    if (products.size() == 0) {

                        no_tournament.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);

                    } else {

                        for (ParseObject object : products) {
                            // Amounts get a leading plus, so Coin 25 and Tickets 2 show as +25 and
                            // +2.
                            ReferModel model = new ReferModel(object.getString("Name"), "+" + object.getInt("Coin"), "", "+" + object.getInt("Tickets"));
                            modelList.add(model);
                        }

                        adapter.notifyDataSetChanged();
                        progresswindow.setVisibility(View.GONE);
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "pasttournament1", "" + e.getMessage());
                }
            }
        });
    }
}
