/*
 * Game screen that hands every key press, key release, repaint and Back command to the GameView it
 * is given. It holds no game state of its own. handle must be called before the canvas gets any
 * event.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

class GameCanvas extends Canvas implements CommandListener, Listener {
    private GameView game = null;

    GameCanvas(String commandLabel) {
        this.addCommand(new Command(commandLabel, Command.BACK, 1));
        this.setCommandListener(this);
    }

    public void handle(GameView game) {
        this.game = game;
    }

    /**
     * Runs when the canvas leaves the screen, for example when another screen takes over, so play
     * stops while it cannot be seen.
     */
    public void hideNotify() {
        game.pause();
    }

    public void keyPressed(int keyCode) {
        this.game.pressKey(keyCode);
    }

    public void keyReleased(int keyCode) {
        this.game.releaseKey(keyCode);
    }

    public void paint(Graphics g) {
        this.game.paint(g);
    }

    public void commandAction(Command command, Displayable displayable) {
        this.game.showOrPause();
    }
}
