/*
 * Checks the menu of a freshly started Sub: its commands, the painted splash, and the High Scores,
 * Instructions and About forms, each left with Back. It also checks that TextTable refuses
 * ID_COUNT as an id.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/** The menu's own screens, each left with Back; a game is never started here, so the menu stays as new. */
public class MenuTest
{
    private Sub sub;

    @Before
    public void start()
    {
        sub = Phone.start();
    }

    @Test
    public void startShowsTheSplashOnDarkBlueWithTheMenuCommands()
    {
        assertEquals(Arrays.asList("New game", "High Scores", "Instructions", "About", "Exit"), Phone.commands());
        // The menu canvas is painted into an image of its own size, so pixels are read from that
        // image rather than from the display. The corner and the centre are checked.
        Image screen = Image.createImage(sub.menu.getWidth(), sub.menu.getHeight());
        sub.menu.paint(screen.getGraphics());
        assertEquals(0x090A3A, Phone.pixel(screen, 0, 0));
        assertEquals(0xC8A028, Phone.pixel(screen, screen.getWidth() / 2, screen.getHeight() / 2));
    }

    @Test
    public void highScoresListsTheFiveKeptScoresOfANewStore()
    {
        Form list = open("High Scores");
        assertEquals(5, list.size());
        for(int i = 0; i < 5; i++)
        {
            // Each of the five entries in a new store is name AAA with the score zero-padded to
            // five digits.
            assertEquals("  " + (i + 1) + ". AAA 00000\n", ((StringItem) list.get(i)).getText());
        }
        back();
    }

    @Test
    public void instructionsShowTheInstructionsText()
    {
        Form info = open("Instructions");
        assertEquals("Instructions", info.getTitle());
        assertTrue(((StringItem) info.get(0)).getText().startsWith("You escaped from an enemy ship"));
        back();
    }

    @Test
    public void creditsShowTheSuiteNameVersionAndDeveloper()
    {
        Form credits = open("About");
        assertEquals("Sub\nVersion 1.0.0\n\nDeveloped by:\nAlex Sample,\nauthor@mail.example", ((StringItem) credits.get(0)).getText());
        back();
    }

    @Test(expected = IllegalArgumentException.class)
    public void aTextIdPastTheTableIsRefused()
    {
        // ID_COUNT is the first id past the table and must throw IllegalArgumentException; the
        // null constructor arguments are enough for this check.
        new TextTable(null, null).getText(TextTable.ID_COUNT);
    }

    /**
     * Presses the labelled command and waits for whatever Form it shows.
     */
    private Form open(String label)
    {
        Phone.command(label);
        Phone.waitFor(label, () -> Phone.current() instanceof Form);
        return (Form) Phone.current();
    }

    /**
     * Returns with Back and waits until the menu canvas is current again.
     */
    private void back()
    {
        Phone.command("Back");
        Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
    }
}
