package com.albelor.gamer.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.albelor.gamer.R;

import java.util.Random;

/**
 * The "Music Piano" tiles game: each row has one dark tile; tapping the dark tile of the bottom row
 * scores one and moves the rows down. A white tile, or the end of the time, ends the game.
 */
public class Game_Tiles extends AppCompatActivity {
    static final int ROWS = 4, COLS = 4;
    static final long PLAY_MS = 30_000;

    private final View[][] cells = new View[ROWS][COLS];
    /** The dark tile's column in each row, row 0 on top. */
    private final int[] dark = new int[ROWS];
    private final Random random = new Random();
    private TextView scoreView, timeView;
    private CountDownTimer timer;
    private int score;
    private boolean over;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tiles);
        scoreView = findViewById(R.id.tiles_score);
        timeView = findViewById(R.id.tiles_time);
        LinearLayout board = findViewById(R.id.tiles_board);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(this);
            board.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < COLS; c++) {
                View cell = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(1, 1, 1, 1);
                final int tr = r, tc = c;
                cell.setOnClickListener(v -> tap(tr, tc));
                row.addView(cell, lp);
                cells[r][c] = cell;
            }
        }
        start();
    }

    private void start() {
        score = 0;
        over = false;
        for (int r = 0; r < ROWS; r++) dark[r] = random.nextInt(COLS);
        draw();
        timer = new CountDownTimer(PLAY_MS, 1000) {
            @Override
            public void onTick(long left) {
                timeView.setText((left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                end("Time up!");
            }
        }.start();
    }

    private void tap(int row, int col) {
        if (over) return;
        if (col != dark[row]) {
            end("Wrong tile!");
        } else if (row == ROWS - 1) {
            score++;
            System.arraycopy(dark, 0, dark, 1, ROWS - 1);
            dark[0] = random.nextInt(COLS);
            draw();
        }
    }

    private void draw() {
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++)
                cells[r][c].setBackgroundColor(c == dark[r] ? Color.BLACK : Color.WHITE);
        scoreView.setText("Score: " + score);
    }

    private void end(String reason) {
        over = true;
        timer.cancel();
        new AlertDialog.Builder(this).setTitle(reason).setMessage("Score: " + score).setCancelable(false)
                .setPositiveButton("Play again", (d, w) -> start())
                .setNegativeButton("Exit", (d, w) -> finish())
                .show();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
