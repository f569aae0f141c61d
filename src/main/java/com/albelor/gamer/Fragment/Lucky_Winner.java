/*
 * Lists up to 100 records, newest first, from a Parse class whose name is given when the fragment
 * is built. The name is written to the saved state and read back in onCreate, which runs before
 * onCreateView starts the query, so a recreated fragment queries the same class. The callback
 * either shows the empty-state panel or fills five parallel string lists for a CB_Winner adapter.
 * On failure it reports through Utils.bug and shows a toast.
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

import com.albelor.gamer.Helper.CB_Winner;
import com.albelor.gamer.Helper.Utils;
import com.albelor.gamer.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class Lucky_Winner extends Fragment {
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> draw_name = new ArrayList<>();
    ArrayList<String> ticket_id = new ArrayList<>();
    ArrayList<String> round = new ArrayList<>();
    LinearLayout nodata,progresswindow;
    private ListView winner_list;
    String class_name;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
   /**
    * The system recreates this fragment through the no-argument constructor, and the class name
    * comes back from its saved state.
    */
   public Lucky_Winner(){
   }
   /**
    * Sets the class queried in onCreateView; without this constructor, class_name stays null
    * unless a saved state supplies it.
    */
   public Lucky_Winner(String cn){
       class_name=cn;
   }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, so the value from the constructor is kept
        // then.
        if (savedInstanceState != null) class_name = savedInstanceState.getString("class_name");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key, class_name, that onCreate reads back.
        outState.putString("class_name", class_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_winner_list, container, false);

        nodata = v.findViewById(R.id.nodata);
        progresswindow = v.findViewById(R.id.progresswindowww);
        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor=savep.edit();
        progresswindow.setVisibility(View.VISIBLE);
        winner_list = v.findViewById(R.id.winner_list);

        // Latest 100 winners of the given Parse class
        ParseQuery query = ParseQuery.getQuery(class_name);
        // With this limit and createdAt descending, the list holds only the 100 newest records,
        // and older ones are never fetched.
        query.setLimit(100);
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // The failure branch runs only while the fragment still has a context, which the
                // device id lookup needs; a failure after detach is dropped without a report or
                // toast.
                if (e == null) {

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        progresswindow.setVisibility(View.GONE);
                    } else {

                        nodata.setVisibility(View.GONE);

                        // A view made again runs the query again, so the rows of the last run go.
                        name.clear(); date.clear(); draw_name.clear(); ticket_id.clear(); round.clear();
                        // Index i of every list describes the i-th record, and a missing field
                        // becomes the text null through the empty-string concatenation.
                        for (ParseObject p : list) {
                            draw_name.add(p.get("Name") + "");
                            date.add(p.getCreatedAt().toString());
                            ticket_id.add(p.get("ticket_no") + "");
                            name.add(p.get("User_Name") + "");
                            // Round is read with getInt, unlike the other fields, so it reaches
                            // the list as the digits of a number.
                            round.add(p.getInt("Round") + "");

                        }
                        // Skipped when the fragment is no longer attached, since the adapter is
                        // built with the activity; the progress panel is hidden either way.
                        if(getActivity()!=null) {
                            CB_Winner obj = new CB_Winner(getActivity(), name, date, draw_name, ticket_id,round);
                            winner_list.setAdapter(obj);
                        }
                        progresswindow.setVisibility(View.GONE);
                    }

                } else if (getContext() != null) {
                    // Report the error under the user's object id, or the device id if there is none
                    Utils.bug(savep.getString("objectid",Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID)+""),"lucky_winner",e.getMessage()+"");
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }
}
