/*
 * Lists the current user's claim requests from the Parse "Ref_Review" class, newest first.
 * onResume empties the shared modelList and fetches again, so the list reloads every time the
 * screen comes to the foreground. The query callback fills the same list the adapter holds and
 * then notifies it. Each row is a ReferralModel built from Coin, Status, Tickets and createdAt,
 * and the adapter maps Status to a coloured message.
 */
package com.albelor.gamer.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Claim_History extends AppCompatActivity {
    ReferralAdapter adapter;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    ImageView closeIt;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, so clearing and adding here is what the
     * RecyclerView shows.
     */
    List<ReferralModel> modelList = new ArrayList<>();
    /**
     * Day/month/year pattern used for every row's creation date.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    LinearLayout nodata;
    LinearLayout progresswindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_history);
        savep = getSharedPreferences("WF", 0);
        editor = savep.edit();
        closeIt = findViewById(R.id.imageView8);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ReferralAdapter(modelList, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        nodata = findViewById(R.id.nodata);
        progresswindow = findViewById(R.id.progresswindowww);
        // The progress window stays visible until a fetch succeeds; only the success branches hide
        // it.
        progresswindow.setVisibility(View.VISIBLE);
        closeIt.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before each fetch keeps repeated resumes from appending duplicate rows.
        modelList.clear();
        adapter.notifyDataSetChanged();
        fetchHistory();
    }

    private void fetchHistory() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ref_Review");

            // At most 1000 rows are returned by the query.
            query.setLimit(1000);
        // Filters on the cached objectid; when none is stored the query filters on the literal
        // "no".
        query.whereEqualTo("User", savep.getString("objectid", "no"));

        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // No rows: show the empty-state view instead of the list.
                    if (objects.size() == 0) {

                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        for (ParseObject object : objects) {

                            // Values become display strings; a missing Status becomes "null",
                            // which the adapter shows as rejected.
                            modelList.add(new ReferralModel("" + object.getInt("Coin"), object.getCreatedAt(),"" + object.get("Status"),"" + object.getInt("Tickets")));

                        }
                        adapter.notifyDataSetChanged();
                        progresswindow.setVisibility(View.GONE);

                    }


                } else {

                    Toast.makeText(Claim_History.this, "Some issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Row model holding coins, status and tickets as display strings and the creation date as a
     * Date for formatting.
     */
    class ReferralModel {
        String coins;
        Date date;
        String status;
        String ticket;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ReferralModel(String coins, Date date,String status,String ticket) {
            this.coins = coins;
            this.date = date;
            this.status = status;
            this.ticket = ticket;
        }

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }


    /**
     * Binds ReferralModel rows to list_item_history views, reading the activity's formatter and
     * resources.
     */
    class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {
        List<ReferralModel> modelList;
        Context context;

        public ReferralAdapter(List<ReferralModel> modelList, Context context) {
            this.modelList = modelList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_history, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            final ReferralModel model = modelList.get(i);

            holder.coins.setText(model.getCoins());
            holder.ticket.setText(model.getTicket());
            holder.date.setText("" + formatter.format(model.getDate()));
            Log.d("abcd","s "+model.getStatus());

            // "Paid" is shown green with the note hidden, "Pending" orange with the note shown,
            // and any other status red with a fixed rejection note.
            if(model.getStatus().equals("Paid")){
                holder.status.setText("Request Approved!");
                holder.status.setTextColor(getResources().getColor(R.color.green));
                holder.note.setVisibility(View.GONE);

            }else if (model.getStatus().equals("Pending")){
                holder.status.setText("Request under review!");
                holder.status.setTextColor(getResources().getColor(R.color.orange));
                holder.note.setVisibility(View.VISIBLE);
            }else {
                holder.status.setText("Request rejected!");
                holder.status.setTextColor(getResources().getColor(R.color.red));
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText("Request rejected due to fraud behaviour.");
            }

        }


        @Override
        public int getItemCount() {
            return modelList.size();
        }


        /**
         * Caches the row's text views so binding needs no repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView ticket;
            public TextView coins;
            public TextView date;
            public TextView status,note;

            public ViewHolder(View view) {
                super(view);
                ticket = view.findViewById(R.id.li_history_ticket);
                coins = view.findViewById(R.id.li_history_coins);
                date = view.findViewById(R.id.li_history_date);
                status = view.findViewById(R.id.li_history_status);
                note = view.findViewById(R.id.li_history_note);

            }
        }
    }
}
