/*
 * Shows a list of cards built from card_view_help. Each card has a question line and, when the
 * show flag is set, an answer line taken from the second list at the same index.
 */
package com.albelor.gamer.Helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.gamer.R;

import java.util.ArrayList;

public class CB_Help extends BaseAdapter
{
    Context context;
    ArrayList<String> myList;
    ArrayList<String> myList1;
    boolean show;

    private static LayoutInflater inflater = null;

    public CB_Help(Activity mainActivity, ArrayList<String> prgmNameList, ArrayList<String> prgmImages,boolean show)
    {
        context = mainActivity;
        this.myList = prgmNameList;
        this.myList1 = prgmImages;
        this.show = show;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return myList.size();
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
        TextView que,ans;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.card_view_help, null);
        holder.que = (TextView) rowView.findViewById(R.id.que);
        holder.que.setText(myList.get(position));

        holder.ans = (TextView) rowView.findViewById(R.id.ans);
        // When show is false the answer list is never read, so it may be shorter or even empty.
        // When show is true it needs an entry for every question, or getView throws
        // IndexOutOfBoundsException. GONE removes the answer view from the card's layout entirely.
        if(show)
        {
            holder.ans.setText(myList1.get(position));
        }
        else
            holder.ans.setVisibility(View.GONE);

        return rowView;
    }

}
