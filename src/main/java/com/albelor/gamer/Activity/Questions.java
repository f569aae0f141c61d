/*
 * Runs a ten-question multiple-choice survey and records in the "WF" preferences whether the user
 * passed. setQuestions fills the question text and four option labels for a 1-based question
 * number. Each option tap goes through onClick to check_ans, which sets fraud on a wrong answer to
 * a check question and then moves on. After the tenth answer, "poll_status" is saved as "block" or
 * "ok" and the screen closes, through a dialog in the blocked case. Back presses ask for
 * confirmation first.
 */
package com.albelor.gamer.Activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.R;

public class Questions extends AppCompatActivity {

    SharedPreferences savep;
    SharedPreferences.Editor editor;

    int question_no;
    String opt_1,opt_2,opt_3,opt_4;
    /**
     * ans3 is bound to textView32 and ans4 to textView31, so onClick has to map those two ids in
     * the same crossed way.
     */
    TextView tv_que,ans1,ans2,ans3,ans4,no;

    /**
     * Index i holds question i+1; setQuestions reads que[question_no-1], so this array and the
     * switch there must stay in step at ten entries.
     */
    String[] que = {"What type of smartphone do you primarily use?",
                    "Which of the following do you use most?",
                    "A boy had 3 apples and lost one.how many apples does he have now.",
                    "Which of the following is the best car company?",
                    "Which is your favourite sport?",
                    "What is your favourite drink? You don\u2019t need to be a wine or a beer in order to answer this. When you ask for your favourite drink you have to select Carrot Juice",
                    "Which of the following soft drinks do you consider?",
                    "What day comes after Wednesday every week?",
                    "Which of the following can fly in air?",
                    "Which of the following do you use most?"};

    /**
     * Once set it stays true for the rest of the survey, so one wrong check answer is enough to
     * block.
     */
    boolean fraud = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        tv_que = (TextView)findViewById(R.id.textView28);
        ans1 = (TextView)findViewById(R.id.textView29);
        ans2 = (TextView)findViewById(R.id.textView30);
        ans3 = (TextView)findViewById(R.id.textView32);
        ans4 = (TextView)findViewById(R.id.textView31);
        no = (TextView)findViewById(R.id.textView27);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        setQuestions(1);
    }

    /**
     * Turns the tapped view into the number of the option it shows: textView31 holds ans4 and
     * textView32 holds ans3, hence the swapped 4 and 3. Taps on other views are ignored.
     */
    public void onClick(View v)   //ANSWERS
    {
        switch (v.getId()) {
            case R.id.textView29:
                check_ans(1);
                break;
            case R.id.textView30:
                check_ans(2);
                break;
            case R.id.textView31:
                check_ans(4);
                break;
            case R.id.textView32:
                check_ans(3);
                break;
        }
    }

    /**
     * Only 1 to 10 are valid: outside that range the switch sets nothing and que[ide-1] is out of
     * bounds.
     */
    private void setQuestions(int ide)
    {
        question_no = ide;

        switch (question_no)
        {
            case 1:
                opt_1 = "Android";
                opt_2 = "iPhone";
                opt_3 = "Window";
                opt_4 = "Other";
                break;
            case 2:
                opt_1 = "Facebook";
                opt_2 = "Twitter";
                opt_3 = "Instagram";
                opt_4 = "Snapchat";
                break;
            case 3:
                opt_1 = "1 apple";
                opt_2 = "2 apple";
                opt_3 = "3 apple";
                opt_4 = "4 apple";
                break;
            case 4:
                opt_1 = "Tesla";
                opt_2 = "Ford";
                opt_3 = "BMW";
                opt_4 = "Ferrari";
                break;
            case 5:
                opt_1 = "Cricket";
                opt_2 = "Football";
                opt_3 = "Hockey";
                opt_4 = "Tennis";
                break;
            case 6:
                opt_1 = "Wine";
                opt_2 = "Beer";
                opt_3 = "Carrot Juice";
                opt_4 = "Vodka";
                break;
            case 7:
                opt_1 = "Coca-Cola";
                opt_2 = "Fanta";
                opt_3 = "Sprite";
                opt_4 = "Pepsi";
                break;
            case 8:
                opt_1 = "Sunday";
                opt_2 = "Monday";
                opt_3 = "Thursday";
                opt_4 = "Friday";
                break;
            case 9:
                opt_1 = "Car";
                opt_2 = "Elephant";
                opt_3 = "Parrot";
                opt_4 = "Snack";
                break;
            case 10:
                opt_1 = "Facebook";
                opt_2 = "Twitter";
                opt_3 = "Instagram";
                opt_4 = "Snapchat";
                break;

        }

        tv_que.setText(que[question_no-1]);
        ans1.setText(opt_1);
        ans2.setText(opt_2);
        ans3.setText(opt_3);
        ans4.setText(opt_4);
        // Progress label, e.g. "3/10" while question 3 is shown.
        no.setText(question_no + "/10");
    }

    /**
     * Scores the answer before advancing, so question_no still refers to the question the user
     * just answered.
     */
    private void check_ans(int answer) {

        // Questions 3, 6, 8 and 9 have a single correct answer
        switch (question_no)
        {
            // Example: on question 3 the correct option is 2, "2 apple"; tapping ans1 passes 1,
            // which differs from 2, so fraud becomes true.
            case 3:
                if(answer!=2)
                    fraud = true;
                break;

            case 6:
                if(answer!=3)
                    fraud = true;
                break;

            case 8:
                if(answer!=3)
                    fraud = true;
                break;

            case 9:
                if(answer!=3)
                    fraud = true;
                break;

        }

        // Questions 1 to 9 just advance; only the tenth answer ends the survey, so the result is
        // decided after all ten taps.
        if(question_no != 10)
            setQuestions(question_no+1);
        else
        {
            if(fraud)
            {
                // commit writes synchronously, so the status is saved before the dialog appears
                // and before the activity can finish.
                editor.putString("poll_status", "block").commit();
                new AlertDialog.Builder(this)
                        .setTitle("Access Denied!")
                        .setMessage("Your access to this survey denied because of not attempting survey questions properly.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
            else
            {
                editor.putString("poll_status", "ok").commit();
                finish();
                Toast.makeText(this, "Qualification Completed!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Back does not leave at once: the negative button only dismisses the dialog, and Exit
        // finishes without writing poll_status.
        new AlertDialog.Builder(this)
                .setTitle("Leave?")
                .setMessage("Want to leave this survey?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
