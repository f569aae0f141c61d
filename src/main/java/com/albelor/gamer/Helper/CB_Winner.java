package com.albelor.gamer.Helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelor.gamer.R;

import java.util.ArrayList;

/**
 * Winner rows of a draw: CB_Number_Winner's row (lucky_winnerlist) with the winner's name where that
 * shows the number, and the ticket number where it shows the total.
 */
public class CB_Winner extends CB_Number_Winner {

    public CB_Winner(Activity mainActivity, ArrayList<String> name, ArrayList<String> date, ArrayList<String> draw_name, ArrayList<String> ticket_id, ArrayList<String> round) {
        super(mainActivity, name, date, draw_name, ticket_id, round);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        ((TextView) rowView.findViewById(R.id.part_name)).setText(lucky_no.get(position));
        ((TextView) rowView.findViewById(R.id.part_ticket)).setText("Ticket No : " + total.get(position));
        return rowView;
    }
}
