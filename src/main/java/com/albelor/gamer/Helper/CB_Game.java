/*
 * Renders one leaderboard row per player from four parallel string lists: name, country, rank and
 * balance. getCount uses the name list, so the other three must hold at least as many entries.
 * getView inflates a new listitem_leaderboard row and copies the four values for that position
 * into its text views.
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

public class CB_Game extends BaseAdapter
{
    Context context;
    ArrayList<String> uname;
    ArrayList<String> country;
    ArrayList<String> rank;
    ArrayList<String> balance;
    String type;

    private static LayoutInflater inflater = null;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    /**
     * Parameters are stored under different names: name goes to uname, grade to country, points to
     * balance, and resumes to rank.
     */
    public CB_Game(Activity mainActivity, ArrayList<String> name, ArrayList<String> grade, ArrayList<String> points, ArrayList<String> resumes,String type)
    {
        context = mainActivity;
        uname = name;
        country = grade;
        balance = points;
        rank = resumes;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return uname.size();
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
        TextView tv_name,tv_country,tv_rank,tv_balance;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        savep = context.getSharedPreferences("WF", 0);
        editor = savep.edit();

        View rowView;

        rowView = inflater.inflate(R.layout.listitem_leaderboard, null);
        holder.tv_name = (TextView) rowView.findViewById(R.id.cmp);
        holder.tv_country = (TextView) rowView.findViewById(R.id.rewarddate);
        holder.tv_rank = (TextView) rowView.findViewById(R.id.letter);
        holder.tv_balance = (TextView) rowView.findViewById(R.id.amountt);

        holder.tv_name.setText(uname.get(position));
        holder.tv_country.setText(country.get(position));
        holder.tv_rank.setText(rank.get(position));
        // Concatenating with an empty string turns a null balance entry into the literal text
        // "null" instead of leaving the view empty.
        holder.tv_balance.setText(""+balance.get(position));

        return rowView;
    }

}
