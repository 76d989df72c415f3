import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A game started from the menu's New game, played on the game screen with its keys. */
public class GameTest
{
    private Sub sub;
    private GameView game;

    @Before
    public void newGame()
    {
        sub = Phone.start();
        game = Phone.newGame();
    }

    @After
    public void backToTheMenu()
    {
        if(Phone.current() == game.getCanvas())
        {
            Phone.command("Back");
            Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
        }
    }

    @Test
    public void newGameLoadsTheArtAndShowsTheBriefingThenTheSea()
    {
        assertNotNull(sub.menu.dotCyanImage);
        Phone.waitFor("the stage-one briefing", () -> game.stage == 1 && Phone.shows(0x003399));
        Phone.play(game);
        Phone.waitFor("the sea, the chopper, the HUD and the mini-map", () -> Phone.shows(0x1E50AA) && Phone.shows(0x286E28)
                && Phone.shows(0xC82828) && Phone.shows(0x3CC83C) && Phone.shows(0x003BA8));
        assertEquals(4, game.player.getLives());
    }
}
