/*
 * Lists a user's lucky-number entries, one per row, pairing the round number in a text view with
 * the entry shown as a single non-selectable chip in a ChipCloud. getCount follows the ticket
 * list, so the round list needs at least as many entries. getView inflates a new
 * paticipantlist_lucky_number row on each call.
 */
package com.albelor.gamer.Helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.FlowLayout;
import com.albelor.gamer.R;

import java.util.ArrayList;

public class CB_Lucky_Number extends BaseAdapter {
    Context context;
    ArrayList<String> ticketid,round_no;

    private static LayoutInflater inflater = null;


    public CB_Lucky_Number(Activity mainActivity, ArrayList<String> usertickets,ArrayList<String> round) {
        context = mainActivity;
        this.ticketid = usertickets;
        this.round_no = round;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ticketid.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv_round;
        ChipCloud chipCloud;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.paticipantlist_lucky_number, null);
        holder.chipCloud = rowView.findViewById(R.id.chip_cloud);
        holder.tv_round = rowView.findViewById(R.id.round_no);

        java.util.List<String> inlist = new ArrayList<>();
        inlist.add(ticketid.get(position));

        // Prefixes the round with a hash, so round "7" reads "Round : #7". A null entry shows as
        // "null" through string concatenation.
        holder.tv_round.setText("Round : #"+round_no.get(position));

        // labels() takes an array, so the single ticket is copied into a one-element array and the
        // cloud shows exactly one chip per row.
        String[] tags = inlist.toArray(new String[inlist.size()]);

        new ChipCloud.Configure()
                .chipCloud(holder.chipCloud)
                .selectTransitionMS(500)
                .labels(tags)
                .deselectTransitionMS(250)
                .mode(ChipCloud.Mode.NONE)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .build();

        return rowView;
    }

}
