/*
 * Feeds an adapter-backed list with one row per rank entry, each row pairing a rank label with its
 * prize text from two parallel string lists. The constructor stores both lists and gets the layout
 * inflater, getCount sizes the list from the rank list, and getView builds a new listitem_rank row
 * for each position and copies both strings into it.
 */
package com.albelor.gamer.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.gamer.R;

import java.util.ArrayList;

public class Adepter_Rank extends BaseAdapter
{
    Context context;
    ArrayList<String> prize;
    ArrayList<String> rank;

    private static LayoutInflater inflater = null;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    /**
     * The first list is stored as rank and the second as prize. prize must have at least as many
     * entries as rank, or getView throws IndexOutOfBoundsException.
     */
    public Adepter_Rank(Activity mainActivity, ArrayList<String> texten, ArrayList<String> textamounten)
    {
        context = mainActivity;
        prize = textamounten;
        rank = texten;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return rank.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public class Holder
    {
        TextView tv_rank,tv_prize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        savep = context.getSharedPreferences("MySave", 0);
        editor = savep.edit();

        View rowView;

        rowView = inflater.inflate(R.layout.listitem_rank, null);
        holder.tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
        holder.tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);

        holder.tv_rank.setText(rank.get(position));
        holder.tv_prize.setText(prize.get(position));

        return rowView;
    }

}
