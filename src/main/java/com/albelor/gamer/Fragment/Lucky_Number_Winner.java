/*
 * Lists the 100 newest records of the Parse class Lucky_Number_Winner. onCreateView shows the
 * progress panel and starts a background query. The callback either shows the empty-state panel,
 * or copies each record into five parallel string lists and gives them to a CB_Number_Winner
 * adapter. A failed query goes to Utils.bug and shows a toast.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.albelor.gamer.Helper.CB_Number_Winner;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class Lucky_Number_Winner extends Fragment {
    /**
     * The five lists are parallel: index i of each holds one field of the i-th record, in query
     * order, and the adapter receives all five together.
     */
    ArrayList<String> lucky_no = new ArrayList<>();
    ArrayList<String> total_winner = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> draw_name = new ArrayList<>();
    ArrayList<String> round = new ArrayList<>();
    LinearLayout nodata,progresswindow;
    private ListView winner_list;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    public Lucky_Number_Winner(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_winner_list, container, false);

        nodata = v.findViewById(R.id.nodata);
        progresswindow = v.findViewById(R.id.progresswindowww);
        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor=savep.edit();
        // The panel is hidden again in both success branches, whether records came back or not.
        progresswindow.setVisibility(View.VISIBLE);
        winner_list = v.findViewById(R.id.winner_list);

        // Taken before the query because the callback can run after the fragment is detached, when
        // getContext would give null.
        final Context appContext = getActivity().getApplicationContext();
        // Latest 100 lucky number results
        ParseQuery query = ParseQuery.getQuery("Lucky_Number_Winner");
        query.setLimit(100);
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {

                        nodata.setVisibility(View.GONE);

                        // Cleared first so that a view created again does not append to the rows
                        // of an earlier run.
                        draw_name.clear();
                        date.clear();
                        lucky_no.clear();
                        total_winner.clear();
                        round.clear();
                        for (ParseObject p : list) {
                            // Concatenating with an empty string turns a missing field into the
                            // text null, so no list ever holds a null element.
                            draw_name.add(p.get("Name") + "");
                            // createdAt is formatted with Date.toString, in the device's default
                            // time zone.
                            date.add(p.getCreatedAt().toString());
                            lucky_no.add(p.get("no") + "");
                            total_winner.add(p.get("total") + "");
                            round.add(p.get("Round") + "");

                        }
                        // The callback can arrive after the fragment has left its activity; then
                        // no adapter is set, but the panel is still hidden.
                        if(getActivity()!=null) {
                            CB_Number_Winner obj = new CB_Number_Winner(getActivity(), lucky_no, date, draw_name, total_winner,round);
                            winner_list.setAdapter(obj);
                        }
                        progresswindow.setVisibility(View.GONE);
                    }

                } else {
                    // Report the error under the user's object id, or the device id if there is none
                    Utils.bug(savep.getString("objectid",Settings.Secure.getString(appContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID)+""),"lucky_winner",e.getMessage()+"");
                    // Guarded separately because Utils.bug above uses appContext, but the toast
                    // needs the fragment's own context.
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }
}
