import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone for the tests: MicroEmulator's Headless mode runs the real MIDlet Sub, with its record
 * store in memory, and the tests use it as a player does, through soft-key commands and keys.
 */
class Phone
{
    /**
     * One MIDlet per JVM. The tests share it, so each one leaves it on the menu.
     */
    private static Sub midlet;

    /** Starts Sub once in this JVM (surefire gives each test class its own) and waits for its menu. */
    static synchronized Sub start()
    {
        if(midlet == null)
        {
            // The system class loader keeps the MIDlet's classes the same as the tests', so the
            // cast to Sub and the field reads below work.
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "Sub"});
            midlet = (Sub) MIDletBridge.getCurrentMIDlet();
            waitFor("the menu", () -> current() == midlet.menu);
        }
        return midlet;
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current()
    {
        return display().getCurrent();
    }

    /** Starts a game from the menu and waits until the game screen is shown. */
    static GameView newGame()
    {
        command("New game");
        waitFor("the game screen", () -> current() instanceof GameCanvas && current().isShown());
        // The game is a private field of Sub.
        return (GameView) field(midlet, "game");
    }

    /** What the phone's display shows now. */
    static Image screen()
    {
        // The display component is reached through the emulator's private emulatorContext field.
        EmulatorContext context = (EmulatorContext) field(MIDletBridge.getMicroEmulator(), "emulatorContext");
        return context.getDisplayComponent().getDisplayImage();
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so pixels compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** Whether the display shows this colour anywhere (the placeholder art is one colour an image). */
    static boolean shows(int colour)
    {
        Image image = screen();
        // Scans the whole screen. A 240x320 display is 76,800 pixels per call, and waitFor may
        // call it every 10 ms.
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for(int i = 0; i < rgb.length; i++)
        {
            if((rgb[i] & 0xFFFFFF) == colour)
            {
                return true;
            }
        }
        return false;
    }

    /** Waits out the stage-one briefing. */
    static void play(GameView game)
    {
        waitFor("the play after the briefing", () -> game.stage == 1 && !(Boolean) field(game, "waveActive"));
    }

    /**
     * Brings a living boat, standing still, into the chopper's line of fire, its middle 50 pixels above the chopper's;
     * the other boats and rigs go off the screen, to the top of the world, out of the way of the shots.
     */
    static Turret boatAhead(GameView game)
    {
        Turret boat = null;
        for(int i = 0; i < game.targets.size(); i++)
        {
            Turret t = (Turret) game.targets.elementAt(i);
            // Targets of mode 4 are never chosen; the first living target of another mode becomes
            // the boat.
            if(boat == null && !t.isDead() && t.getMode() != 4)
            {
                boat = t;
                t.speedX = 0;
                // Centred on the chopper, so half the width and height are taken off.
                t.worldX = game.cameraX + game.player.getX() - t.width / 2;
                t.worldY = game.cameraY + game.player.getY() - 50 - t.height / 2;
            }
            else
            {
                t.worldY = game.screenHeight / 2;
            }
        }
        // Null if no living target outside mode 4 is left.
        return boat;
    }

    /** Lets the fuel run out and waits until it has cost a life. */
    static void runOutOfFuel(GameView game)
    {
        int lives = game.player.getLives();
        // Waits on lives, not fuel, because losing the life refills the tank.
        game.player.fuel = 1;
        waitFor("a life lost for fuel", () -> game.player.getLives() < lives);
    }

    /** The labels of the commands that the current screen offers on its soft keys. */
    static Vector<String> commands()
    {
        Vector<String> labels = new Vector<String>();
        for(Object c : commandsOf(current()))
        {
            labels.addElement(((Command) c).getLabel());
        }
        return labels;
    }

    /** Presses the soft key of the current screen's command with this label. */
    static void command(String label)
    {
        Displayable screen = current();
        for(Object c : commandsOf(screen))
        {
            if(((Command) c).getLabel().equals(label))
            {
                // Delivered to the display as the soft key would deliver it, on the test's thread.
                display().commandAction((Command) c, screen);
                return;
            }
        }
        // The message lists the labels that are there, to show what screen the test was on.
        throw new AssertionError("no command " + label + " on " + screen + ", only " + commands());
    }

    /** Presses (down) or lets go of the key for a game action such as Canvas.UP or Canvas.FIRE. */
    static void key(int gameAction, boolean down)
    {
        // The cast fails unless the current screen is a Canvas.
        int code = ((Canvas) current()).getKeyCode(gameAction);
        if(down)
        {
            display().keyPressed(code);
        }
        else
        {
            display().keyReleased(code);
        }
    }

    static void waitFor(String what, BooleanSupplier condition)
    {
        // Gives up after one minute, polling every 10 ms.
        long end = System.currentTimeMillis() + 60000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("waited a minute for " + what);
            }
            try
            {
                Thread.sleep(10);
            }
            catch(InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a private field, for state the game keeps to itself (its score, its GameView). */
    static Object field(Object owner, String name)
    {
        try
        {
            // getDeclaredField looks only at the owner's runtime class, so a field declared in a
            // superclass is not found.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        }
        catch(ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static Vector<?> commandsOf(Displayable screen)
    {
        try
        {
            // getCommands is not public MIDP API, so it is reached by reflection.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return (Vector<?>) m.invoke(screen);
        }
        catch(ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
