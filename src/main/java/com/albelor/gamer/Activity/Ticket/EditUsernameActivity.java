/*
 * Lets the user enter and save their in-game nickname for one game, while a list shows screenshot
 * steps for finding it in that game. The game name from the launching intent picks the toolbar
 * title, the input hint, the SharedPreferences key and the step list. A text watcher keeps the
 * nickname field in sync as the user types. The button validates that field, stores it under the
 * game's key and finishes with a result code that tells the caller whether the "return" extra was
 * set.
 */
package com.albelor.gamer.Activity.Ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled in onCreate; nickname mirrors the input text and is what the save button
 * validates.
 */
public class EditUsernameActivity extends AppCompatActivity {

    TextInputLayout username;
    TextView stepsTitle;
    RecyclerView recyclerView;
    ExtendedFloatingActionButton fab;
    StepsAdapter adapter;
    String gameName;
    boolean return_data;
    String nickname;

    SharedPreferences savep;
    SharedPreferences.Editor editor;

    List<StepsModel> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        // The game name is used in a string switch in getGameSteps, so a missing extra throws
        // NullPointerException there.
        gameName = getIntent().getStringExtra("gameName");
        return_data = getIntent().getBooleanExtra("return",false);

        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(view -> finish());

        toolbar.setTitle(gameName+" Nickname");
        username = findViewById(R.id.name);
        recyclerView = findViewById(R.id.recyclerView);
        fab = findViewById(R.id.extended_fab);
        stepsTitle = findViewById(R.id.textView40);

        username.setHint(gameName+" Nickname");

        // Must run after stepsTitle is looked up, because getGameSteps writes the title text as a
        // side effect.
        models = getGameSteps(gameName);

        // The stored nickname, under a key such as "username_2_BGMI", pre-fills the field, and the
        // default "" keeps nickname non-null before any typing.
        username.getEditText().setText(savep.getString("username_2_"+gameName,""));
        nickname = savep.getString("username_2_"+gameName,"");
        adapter = new StepsAdapter(models,EditUsernameActivity.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(EditUsernameActivity.this,LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        username.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the required-field error as soon as the text becomes empty, for example
                // after deleting the last character.
                if (s.length()<1 && username.getEditText().length()<1) {
                    username.setErrorEnabled(true);
                    username.setError(gameName+" Nickname required!");
                }
                if (s.length()>0) {
                    username.setError(null);
                    username.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nickname = s.toString();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failing one sets an error; the value is
                // saved only when all of them pass.
                if (nickname.length()<1) {
                    username.setErrorEnabled(true);
                    username.setError("Nickname required!");
                }else if (nickname.matches("[0-9]+") && nickname.length() > 2){
                    username.setErrorEnabled(true);
                    username.setError(gameName+" Nickname not valid! (Don't input PlayerId)");
                }else if (nickname.equals("DemoNick A1") || nickname.equals("demoplayer")){
                    // the nicknames shown in the tutorial screenshots
                    username.setErrorEnabled(true);
                    username.setError("Don't input nickname from screenshot! Input your nickname.");
                }else {

                    // Saves the current field text, which the watcher has already copied into
                    // nickname.
                    editor.putString("username_2_" + gameName, username.getEditText().getText().toString()).apply();

                    // Result code is 100 by default and 101 when the caller passed return=true, so
                    // the caller can tell the two launch modes apart.
                    int res = 100;
                    if (return_data){
                        res = 101;
                    }

                    Intent intent = new Intent();
                    EditUsernameActivity.this.setResult(res, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Builds the step list for the game and sets the steps heading; an unrecognised name returns
     * an empty list and leaves the heading as it is in the layout.
     */
    private List<StepsModel> getGameSteps(String gameName){

        List<StepsModel> list = new ArrayList<>();

        switch (gameName){
            case "FreeFire":
                stepsTitle.setText("Steps to get FreeFire Nickname");
                list.add(new StepsModel(1,"Step 1 : Open Freefire Game. Tap on your profile icon",R.raw.freefire_01));
                list.add(new StepsModel(2,"Step 2 : Copy the nickname shown in your profile, and paste it here.",R.raw.freefire_02));

                break;


            case "BGMI":
                stepsTitle.setText("Steps to get BGMI Nickname");
                list.add(new StepsModel(3,"Step 1 : Click on you profile icon.",R.raw.bgmi_03));
                list.add(new StepsModel(4,"Step 2 : Click on the three lines to see more details.",R.raw.bgmi_04));
                list.add(new StepsModel(4,"Step 3 : Click on the copy icon to copy the nickname and paste it here.",R.raw.bgmi_05));

                break;

        }

        return list;
    }

//region Adapter

    class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.ViewHolder> {

        List<StepsModel> list;
        Context context;

        public StepsAdapter(List<StepsModel> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_steps, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            StepsModel model = list.get(position);

            holder.title.setText(model.getTitle());

            // The image is a raw resource id loaded by Glide, with its memory cache left on.
            Glide.with(context)
                    .load(model.getImage())
                    .skipMemoryCache(false)
                    .into(holder.image);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.textView39);
                image = itemView.findViewById(R.id.imageView16);
            }
        }

    }

//endregion

//region Model

    class StepsModel{
        /**
         * image holds a raw resource id passed to Glide; id is not read by the adapter.
         */
        int id,image;
        String title;

        public StepsModel(int id, String title, int image) {
            this.id = id;
            this.title = title;
            this.image = image;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }

//endregion
}
