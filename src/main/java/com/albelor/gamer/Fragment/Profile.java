/*
 * Fills the profile screen from the WF preferences. It shows the user's name, a contact line and
 * an optional rate-us card whose texts come from a JSON string stored there.
 */
package com.albelor.gamer.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albelor.gamer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends Fragment {
    TextView name, email,tv_rate_btn,tv_rate_msg;
    LinearLayout rateus;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    public Profile(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.profile, container, false);

        savep = getActivity().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        name = v.findViewById(R.id.textView33);
        email = v.findViewById(R.id.textView34);

        // The contact line shows the stored mobile number, or the objectid when mobile is empty or
        // missing.
        if(savep.getString("mobile","").length()!=0){
            email.setText(savep.getString("mobile",""));
        }else {
            email.setText(savep.getString("objectid",""));
        }
        name.setText(savep.getString("name",""));

        rateus=v.findViewById(R.id.pro_rate);
        tv_rate_btn=v.findViewById(R.id.tv_rate_btn);
        tv_rate_msg=v.findViewById(R.id.tv_rate_msg);

        // The card starts hidden and is shown only after both texts are read. Any JSONException,
        // such as one from a missing rateus string, leaves it hidden.
        rateus.setVisibility(View.GONE);
        if(savep.getBoolean("rate_enable",false)){

            try {
                JSONObject data = new JSONObject(savep.getString("rateus",""));
                // Only the first element of the array is used. For {"rate":[{"msg":"Enjoy
                // it?","b1":"Rate"}]} the message is Enjoy it? and the button shows "  Rate  "
                // with two spaces on each side.
                String rate_msg = new JSONObject((data.getJSONArray("rate").get(0)) + "").get("msg") + "";
                String rate_btn = new JSONObject((data.getJSONArray("rate").get(0)) + "").get("b1") + "";

                tv_rate_msg.setText(rate_msg);
                tv_rate_btn.setText("  "+rate_btn+"  ");
                rateus.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return v;

    }
}
