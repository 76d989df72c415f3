/*
 * Plays games to the end through Phone to check the name form and the high-score list, and calls
 * HighScores directly to check how new scores are ranked. @Before deletes the HighScores store, so
 * each test starts from a new store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

/** The kept scores, in the record store that MicroEmulator's Headless mode keeps in memory. */
public class HighScoresTest
{
    private Sub sub;

    @Before
    public void newStore() throws Exception
    {
        sub = Phone.start();
        try
        {
            // RecordStoreNotFoundException only means there is no store to delete yet, so it is
            // ignored.
            RecordStore.deleteRecordStore("HighScores");
        }
        catch(RecordStoreNotFoundException e)
        {
        }
    }

    @Test
    public void aScoreAboveTheLowestIsSavedUnderItsPaddedNameAndListed()
    {
        GameView game = Phone.newGame();
        Phone.play(game);
        // A new store's lowest score is 0, so a single hit is enough to reach the list.
        Phone.boatAhead(game);
        Phone.key(Canvas.FIRE, true);
        Phone.waitFor("a hit", () -> (Integer) Phone.field(game, "score") > 0);
        Phone.key(Canvas.FIRE, false);
        // Each runOutOfFuel costs one life, so the loop ends when lives reach 0.
        while(game.player.getLives() > 0)
        {
            Phone.runOutOfFuel(game);
        }
        Phone.waitFor("the end screen", () -> (Boolean) Phone.field(game, "titleShown"));
        int score = (Integer) Phone.field(game, "score");
        Phone.command("Back");
        Phone.waitFor("the name form", () -> Phone.current() instanceof NameEntryForm);
        ((TextField) ((Form) Phone.current()).get(0)).setString("ab");
        Phone.command("Save");
        Phone.waitFor("the high-score list", () -> Phone.current() instanceof LevelListForm);
        String line = ((StringItem) ((Form) Phone.current()).get(0)).getText();
        assertTrue(line, line.startsWith("  1. ab  0") && line.endsWith(score + "\n"));
        Phone.command("Back");
        Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
    }

    @Test
    public void aScoreNotAboveTheLowestGoesBackToTheMenu()
    {
        GameView game = Phone.newGame();
        Phone.play(game);
        // Nothing is fired, so the score stays 0, not above the lowest. Back then goes straight to
        // the menu, which no longer offers Continue.
        while(game.player.getLives() > 0)
        {
            Phone.runOutOfFuel(game);
        }
        Phone.waitFor("the end screen", () -> (Boolean) Phone.field(game, "titleShown"));
        Phone.command("Back");
        Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
        assertFalse(Phone.commands().contains("Continue"));
    }

    @Test
    public void aNewScoreTakesItsRankAndMovesTheLowerOnesDown() throws Exception
    {
        // Starting from five zero scores, the first five inserts fill the list as 80, 65, 50, 20,
        // 10. Then 90 takes rank 1 and pushes 10 out, leaving 20 as the lowest. Names are padded
        // to three characters.
        int[] scores = {50, 80, 20, 65, 10, 90};
        for(int i = 0; i < scores.length; i++)
        {
            HighScores.InsertNewHighScore(scores[i], "P" + i + " ");
        }
        int[] kept = {90, 80, 65, 50, 20};
        String[] names = {"P5 ", "P1 ", "P3 ", "P0 ", "P2 "};
        for(int rank = 1; rank <= 5; rank++)
        {
            assertEquals(kept[rank - 1], HighScores.GetScore(rank));
            assertEquals(names[rank - 1], HighScores.GetName(rank));
        }
        assertEquals(20, HighScores.GetLowestScore());
    }
}
