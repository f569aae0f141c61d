package com.albelor.gamer.Activity;

import android.os.Bundle;

/** How tickets and the eSport tournaments work: the Help screen with these questions. */
public class Faq_esport extends Help {
    static final String[] QUE = {
            "How do I get tickets?",
            "How do I join an eSport tournament?",
            "When do I get the room id and password?",
            "How many tournaments can I join?",
            "What is the Jackpot?"};
    static final String[] ANS = {
            "▶ Collect the Daily Bonus once a day\n▶ Watch a video in Video Task\n▶ Invite friends in Refer & Earn\n▶ Complete task and survey offers",
            "▶ Open FreeFire or BGMI\n▶ Set your game nickname\n▶ Tap the entry button of a match and confirm: its entry tickets are taken from your balance",
            "They show on the match you joined shortly before it starts. Never share them with anyone, otherwise your account will be blocked.",
            "A few per day. The app tells you when you have reached the limit; come back the next day.",
            "Pay tickets for one entry in a round. When all entries of the round are taken a winner is drawn, and the coins go to the winner's wallet."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("que", QUE).putExtra("ans", ANS).putExtra("name", "esport");
        super.onCreate(savedInstanceState);
    }
}
