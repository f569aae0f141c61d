/*
 * Shows past lucky-number draws, one per row, from five parallel string lists: winning number,
 * date, draw name, winner count and round. getCount follows the lucky_no list, so the other four
 * must be at least as long. getView inflates a new lucky_winnerlist row and fills four text
 * fields, some with prefixes. It also draws the winning number inside a coloured circle using the
 * TextDrawable library.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.albelor.gamer.R;

import java.util.ArrayList;

public class CB_Number_Winner extends BaseAdapter {
    Context context;
    ArrayList<String> lucky_no, date, draw_name, total,round;

    private static LayoutInflater inflater = null;


    public CB_Number_Winner(Activity mainActivity, ArrayList<String> lucky_no, ArrayList<String> date, ArrayList<String> draw_name,ArrayList<String> total,ArrayList<String> round) {
        context = mainActivity;
        this.lucky_no = lucky_no;
        this.date = date;
        this.draw_name = draw_name;
        this.total = total;
        this.round = round;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lucky_no.size();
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
        TextView part_name, part_date,part_round;
        TextView part_prize;
        TextView part_ticket;
        ImageView text_draw;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.lucky_winnerlist, null);
        holder.part_name = (TextView) rowView.findViewById(R.id.part_name);
        holder.part_date = (TextView) rowView.findViewById(R.id.part_date);
        holder.text_draw = (ImageView) rowView.findViewById(R.id.text_draw);
        holder.part_prize = (TextView) rowView.findViewById(R.id.part_prize);
        holder.part_ticket = (TextView) rowView.findViewById(R.id.part_ticket);
        holder.part_round = (TextView) rowView.findViewById(R.id.part_round);
        // For lucky_no "42", total "3" and round "5", the row reads "Winning Number : 42", "Total
        // Winner : 3" and "Round : #5", and the circle shows 42.
        holder.part_name.setText("Winning Number : "+lucky_no.get(position));
        holder.part_date.setText(date.get(position));
        holder.part_prize.setText(draw_name.get(position));
        holder.part_round.setText("Round : #"+round.get(position));
        holder.part_ticket.setText("Total Winner : "+total.get(position));
        // getRandomColor picks from the Material palette on every bind. The circle's colour is
        // therefore not tied to the number and can change each time the row is rebuilt, for
        // example when it scrolls back into view.
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();

        // The empty beginConfig/endConfig pair keeps the default text settings, and round() makes
        // the shape a circle.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .endConfig()
                .round()
                .build(String.valueOf(lucky_no.get(position)), color);
        holder.text_draw.setImageDrawable(drawable);
        return rowView;
    }

}
