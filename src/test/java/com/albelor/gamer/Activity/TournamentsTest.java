package com.albelor.gamer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albelor.gamer.Backend;
import com.albelor.gamer.R;
import com.albelor.gamer.Shown;
import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older mini-game tournaments: the list, one round, the piano game, and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class TournamentsTest {
    private final String tag = Long.toHexString(System.nanoTime());
    private String me;

    @Before
    public void login() throws Exception {
        me = Backend.loggedInUser(RuntimeEnvironment.getApplication(), "Name", "Tester " + tag);
    }

    @After
    public void resetParse() {
        ParseTestAccess.reset();
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView81)).getText().toString());
        return names;
    }

    @Test
    public void listShowsActiveTournamentsByPrizeAndOpensOne() throws Exception {
        int prize = (int) (System.currentTimeMillis() / 1000);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++)
            ids[i] = Backend.create("Tournament", new JSONObject().put("Name", "Game " + i + " " + tag).put("Active", true).put("Prize", prize - i)
                    .put("Round", 4).put("Img", "file:///android_asset/icons/freefire.png").put("bg_img", "file:///android_asset/icons/freefire.png")
                    .put("GameId", "g" + i + tag).put("URL", "http://127.0.0.1:9/play").put("Total", 3).put("Time", System.currentTimeMillis() + 3_600_000L));
        try {
            listAndOpen(prize);
        } finally {   // over, so the other tournament screens' lists keep their own rows on top
            for (String id : ids) Backend.update("classes/Tournament/" + id, new JSONObject().put("Active", false));
        }
    }

    private void listAndOpen(int prize) {
        Tournament_List screen = Robolectric.buildActivity(Tournament_List.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewTournaments);
        Wait.until(() -> list.getChildCount() >= 2);
        assertEquals(View.GONE, screen.findViewById(R.id.progresswindowww).getVisibility());
        assertEquals("Game 0 " + tag, rowNames(list).get(0));
        assertEquals("Game 1 " + tag, rowNames(list).get(1));
        assertEquals("#4", ((TextView) list.getChildAt(0).findViewById(R.id.textView87)).getText().toString());

        // binding a row again writes into that row only
        List<String> before = rowNames(list);
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, rowNames(list));

        list.getChildAt(1).findViewById(R.id.constraintLayout2).performClick();
        Intent round = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tournaments_Start.class.getName(), round.getComponent().getClassName());
        assertEquals("g1" + tag, round.getStringExtra("gameid"));
        assertEquals(prize - 1, round.getIntExtra("prize", 0));
        assertEquals(3, round.getIntExtra("No_Winner", 0));
    }

    private Tournaments_Start round(String gameId) {
        Intent intent = new Intent().putExtra("gameid", gameId).putExtra("name_game", "Runner").putExtra("url", "http://127.0.0.1:9/play")
                .putExtra("round", 2).putExtra("prize", 500).putExtra("No_Winner", 3).putExtra("time", System.currentTimeMillis() + 3_600_000L);
        Tournaments_Start screen = Robolectric.buildActivity(Tournaments_Start.class, intent.setClassName("com.albelor.gamer", Tournaments_Start.class.getName())).setup().get();
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void roundRegistersThePlayerAndShowsRanksPrizesAndTheGame() throws Exception {
        String game = "run" + tag;
        Tournaments_Start screen = round(game);
        assertEquals("1", ((Button) screen.findViewById(R.id.player_piano)).getText().toString());
        assertEquals("500", ((TextView) screen.findViewById(R.id.prize_piano)).getText().toString());

        // nobody has scored yet
        screen.findViewById(R.id.btn_rank_piano).performClick();
        Wait.until(() -> "No data yet!".equals(ShadowToast.getTextOfLatestToast()));

        Backend.create("Tournament_Data", new JSONObject().put("GameId", game).put("Round", 2).put("User", "someone").put("U_Name", "Asha")
                .put("Country", "India").put("Group", "A").put("Score", 70));
        screen.findViewById(R.id.btn_rank_piano).performClick();
        Wait.until(() -> "Score and Ranks".equals(Shown.dialog()));
        ListView ranks = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.winner_list);
        View row = ranks.getAdapter().getView(0, null, ranks);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.cmp)).getText().toString());
        assertEquals("70", ((TextView) row.findViewById(R.id.amountt)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Backend.create("Tournament_Rank", new JSONObject().put("GameId", game).put("Rank", "#1").put("Prize", 300));
        screen.findViewById(R.id.btn_prize_piano).performClick();
        Wait.until(() -> "Prize Distribution".equals(Shown.dialog()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        screen.findViewById(R.id.btn_play_piano).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString(), play.getDataString().startsWith("http://127.0.0.1:9/play?uid=" + me));

        screen.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        Help page = Robolectric.buildActivity(Help.class, help).setup().get();
        assertEquals(5, ((ListView) page.findViewById(R.id.help_list)).getAdapter().getCount());
    }

    private Tournaments_Piano piano(String name) {
        Intent intent = new Intent().setClassName("com.albelor.gamer", Tournaments_Piano.class.getName()).putExtra("name_game", name)
                .putExtra("name_win", "Tournament_Winner").putExtra("name_class", "Tournament_Data").putExtra("game", name);
        return Robolectric.buildActivity(Tournaments_Piano.class, intent).setup().get();
    }

    @Test
    public void pianoTournamentShowsTheRoundAndPlaysTheTilesGame() {
        Tournaments_Piano screen = piano("Music Piano");   // seeded (stubs/parse/seed.json)
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        assertEquals("500", ((TextView) screen.findViewById(R.id.prize_piano)).getText().toString());
        assertTrue(Integer.parseInt(((Button) screen.findViewById(R.id.player_piano)).getText().toString()) >= 1);
        screen.findViewById(R.id.btn_play_piano).performClick();
        assertEquals(Game_Tiles.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pianoTournamentThatTheServerDoesNotKnowCloses() {
        Tournaments_Piano screen = piano("No such game " + tag);
        Wait.until(screen::isFinishing);
    }

    @Test
    public void tilesGameScoresTheDarkBottomTileAndEndsOnAWhiteOne() {
        Game_Tiles game = Robolectric.buildActivity(Game_Tiles.class).setup().get();
        ViewGroup board = game.findViewById(R.id.tiles_board);
        ViewGroup bottom = (ViewGroup) board.getChildAt(board.getChildCount() - 1);
        View dark = null, white = null;
        for (int c = 0; c < bottom.getChildCount(); c++) {
            View cell = bottom.getChildAt(c);
            if (((ColorDrawable) cell.getBackground()).getColor() == Color.BLACK) dark = cell;
            else white = cell;
        }
        dark.performClick();
        assertEquals("Score: 1", ((TextView) game.findViewById(R.id.tiles_score)).getText().toString());
        // the rows moved down: a white tile of the new bottom row ends the game
        for (int c = 0; c < bottom.getChildCount(); c++)
            if (((ColorDrawable) bottom.getChildAt(c).getBackground()).getColor() == Color.WHITE) white = bottom.getChildAt(c);
        white.performClick();
        androidx.appcompat.app.AlertDialog over = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        assertEquals("Score: 1", ((TextView) over.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leaderboardShowsTheTopAndMyRank() throws Exception {
        long balance = System.currentTimeMillis();
        Backend.create("Leaderboard", new JSONObject().put("Name", "Tester " + tag).put("Country", "India").put("Balance", balance).put("User", me));
        Leaderboard screen = Robolectric.buildActivity(Leaderboard.class).setup().get();
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        ListView list = screen.findViewById(R.id.winner_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Tester " + tag, ((TextView) first.findViewById(R.id.cmp)).getText().toString());
        assertEquals("India", ((TextView) first.findViewById(R.id.rewarddate)).getText().toString());
        assertEquals("1\nRank", ((TextView) screen.findViewById(R.id.my_rank)).getText().toString());
        assertEquals(balance + " UC", ((TextView) screen.findViewById(R.id.my_amount)).getText().toString());
    }

    @Test
    public void aLeaderboardRowWithoutAUserIsRankedAboveMine() throws Exception {
        long balance = System.currentTimeMillis();
        Backend.create("Leaderboard", new JSONObject().put("Name", "Guest " + tag).put("Country", "India").put("Balance", balance + 1));
        Backend.create("Leaderboard", new JSONObject().put("Name", "Tester " + tag).put("Country", "India").put("Balance", balance).put("User", me));
        Leaderboard screen = Robolectric.buildActivity(Leaderboard.class).setup().get();
        Wait.until(() -> screen.findViewById(R.id.progresswindowww).getVisibility() == View.GONE);
        assertEquals("2\nRank", ((TextView) screen.findViewById(R.id.my_rank)).getText().toString());
    }
}
