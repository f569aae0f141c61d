/*
 * Shows the signed-in user's ticket history, read from the Parse "Tickets" class and listed newest
 * first. onCreate wires up the views and a RecyclerView adapter that holds the same list object as
 * the activity, and every onResume empties that list and refetches. The fetch callback turns each
 * row into an icon, a title and a signed amount, appends it to the shared list and refreshes the
 * adapter once. An empty result shows the "no data" panel, and a failed query reports the error
 * and closes the screen.
 */
package com.albelor.gamer.Activity.Ticket;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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

public class TicketHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    /**
     * Created once and handed to the adapter by reference, so rows added here reach the adapter
     * without passing a new list.
     */
    List<HistoryModel> modelList=new ArrayList<>();
    ImageView closeIt;
    LinearLayout no_tournament;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    LinearLayout progresswindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);
        // The "WF" preferences supply the user's objectid, which filters the query and tags error
        // reports.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        no_tournament = findViewById(R.id.nodata);
        progresswindow=findViewById(R.id.progresswindowww);
        // The progress panel stays visible until the fetch callback hides it on success, whether
        // rows came back or not; on failure the activity finishes instead.
        progresswindow.setVisibility(View.VISIBLE);
        closeIt = findViewById(R.id.imageView8);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new HistoryAdapter(modelList, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        closeIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared on every resume so that the fetch rebuilds it and rows are not
        // duplicated. The adapter holds this same list instance, so it is notified right after the
        // clear.
        modelList.clear();
        adapter.notifyDataSetChanged();
        fetchHistory();
    }
    /**
     * Runs asynchronously, and its callback fills modelList on the main thread that the Parse
     * background find delivers to.
     */
    private void fetchHistory(){
        ParseQuery query= ParseQuery.getQuery("Tickets");
        // At most the 1000 newest rows are fetched; older entries are never shown.
        query.setLimit(1000);
        // Matches the "User" column against the stored objectid, or against the literal fallback
        // "sd" when none is stored.
        query.whereEqualTo("User", savep.getString("objectid", "sd"));
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if(e==null) {
                    // With no rows the list stays empty, so the only visible content is the "no
                    // data" panel.
                    if (objects.size() == 0) {
                        no_tournament.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {
                        for (ParseObject pe :
                                objects) {
                            // Names not matched below keep this generic ticket icon, because the
                            // default branch changes nothing.
                            int iicon=R.drawable.ic_ticket;
                            switch (pe.getString("Name")){
                                case "Tournament Entry":
                                    iicon=R.drawable.ic_tournament;
                                    break;
                                case "Daily Bonus":
                                    iicon=R.drawable.ic_gift1;
                                    break;
                                case "Video Task":
                                    iicon=R.drawable.ic_watch;
                                    break;
                                case "Task Offer":
                                    iicon=R.drawable.ic_task_ap;
                                    break;
                                case "Survey Offer":
                                    iicon=R.drawable.ic_survey;
                                    break;
                                case "Referral Bonus":
                                    iicon=R.drawable.img_friends;
                                    break;
                                case "Fyber Task":
                                    iicon=R.drawable.ic_fyber;
                                    break;
                                case "TapJoy Task":
                                    iicon=R.drawable.img_tapjoy;
                                    break;
                                default:
                            }
                            // Builds the display text from the raw value and adds a plus sign only
                            // for positive counts: 5 becomes "+5", -3 keeps its own sign as "-3",
                            // and 0 stays "0".
                            String ticket="" + pe.get("Tickets");
                            if(pe.getInt("Tickets")>0)
                                ticket="+"+ticket;
                            modelList.add(new HistoryModel(pe.getString("Name"), ticket, iicon));
                        }
                        // One refresh after the whole loop, rather than one per added row.
                        adapter.notifyDataSetChanged();
                        progresswindow.setVisibility(View.GONE);
                    }
                }
                else {
                    Toast.makeText(TicketHistory.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    // Reports the error under the stored objectid, falling back to the device's
                    // ANDROID_ID when none is stored; appending "" turns a null id or message into
                    // the text "null".
                    Utils.bug(savep.getString("objectid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))+"", "ticket_history", e.getMessage()+"");
                    finish();
                }
            }
        });
    }
    /**
     * One display row: the title, the amount as already formatted text with its sign, and a
     * drawable resource id for the icon.
     */
    class HistoryModel{
        String title;
        String amount;
        int icon;

        public HistoryModel(String title, String amount, int icon) {
            this.title = title;
            this.amount = amount;
            this.icon = icon;
        }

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

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
    /**
     * Reads rows from the list it was given, so the activity must call notifyDataSetChanged after
     * changing that list.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder>{
        List<HistoryModel> modelList;
        Context context;
        public HistoryAdapter(List<HistoryModel> listitems, Context contex){
            modelList=listitems;
            this.context=contex;
        }
        @NonNull
        @Override
        public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the layout params apply while
            // leaving it to RecyclerView to attach the row.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ticket_history, parent, false);
            return new HistoryAdapter.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, int position) {
            HistoryModel mobjects= modelList.get(position);
            holder.title.setText(mobjects.getTitle());
            holder.amount.setText(mobjects.getAmount());
            holder.icon.setImageResource(mobjects.getIcon());
            // The colour comes from the formatted text, not a number: "-3" is red, while "+5" and
            // "0" are both green.
            if(mobjects.getAmount().contains("-"))
                holder.amount.setTextColor(getResources().getColor(R.color.red));
            else
                holder.amount.setTextColor(getResources().getColor(R.color.green));
        }

        @Override
        public int getItemCount() {
            return modelList.size();
        }
        /**
         * Looks up the row's child views once when the row is inflated, so binding only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, amount;
            public View layout;
            public ImageView icon;

            public ViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.li_history_title);
                amount = v.findViewById(R.id.li_history_amount);
                icon = v.findViewById(R.id.li_history_icon);
                layout = v.findViewById(R.id.li_history_layout);
            }
        }
    }
}
