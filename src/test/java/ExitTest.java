/*
 * Checks that Exit, pressed on the menu after a game was started and left with Back, ends the
 * MIDlet and leaves the game without its thread.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitStopsTheGameAndEndsTheMidlet()
    {
        Sub sub = Phone.start();
        GameView game = Phone.newGame();
        Phone.command("Back");
        Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
        Phone.command("Exit");
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != sub);
        assertNull(Phone.field(game, "thread"));
    }
}
