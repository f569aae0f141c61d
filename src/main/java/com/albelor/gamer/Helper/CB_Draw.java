/*
 * Lists a user's tickets, one per row, showing each ticket id as a single non-selectable chip
 * inside a ChipCloud in the paticipantlist layout. The constructor keeps the list and the
 * inflater, getCount follows the list size, and getView inflates a new row on every call and
 * configures that row's chip cloud.
 */
package com.albelor.gamer.Helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.FlowLayout;
import com.albelor.gamer.R;

import java.util.ArrayList;

public class CB_Draw extends BaseAdapter {
    Context context;
    ArrayList<String> ticketid;

    /**
     * Static, so every instance shares the inflater taken by the most recently constructed
     * adapter.
     */
    private static LayoutInflater inflater = null;


    public CB_Draw(Activity mainActivity, ArrayList<String> usertickets) {
        context = mainActivity;
        this.ticketid = usertickets;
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
        TextView part_date;
        ImageView text_draw;
        ChipCloud chipCloud;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.paticipantlist, null);
        holder.part_date = (TextView) rowView.findViewById(R.id.part_date);
        holder.text_draw = (ImageView) rowView.findViewById(R.id.text_draw);
        holder.chipCloud = rowView.findViewById(R.id.chip_cloud);

        // The chip cloud takes an array of labels, so the one ticket id is wrapped in a list and
        // copied to a one-element array. For id "T-15", tags is {"T-15"} and the row shows one
        // chip.
        java.util.List<String> inlist = new ArrayList<>();
        inlist.add(ticketid.get(position));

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
