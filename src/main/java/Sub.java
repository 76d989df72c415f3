/*
 * MIDlet that owns the shared string table, the menu and the current GameView, and switches the
 * display between the menu, game canvas, high-score list, name entry and text screens. Screens
 * call back into it to move between one another. startGame creates a game, which is paused and
 * resumed with the application lifecycle. On game over, setLevelScreen chooses between name entry
 * and the menu. The high-score list and the name entry form are cached and dropped at set points,
 * so they are rebuilt with fresh data.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Sub extends MIDlet {
    public final MenuScreen menu;
    private final Callbacks config;
    private final TextTable strings;
    private GameView game = null;
    private LevelListForm levelList = null;
    private NameEntryForm levelScreen = null;

    public Sub() {
        // Strings are chosen from the device's locale and encoding system properties.
        this.strings = new TextTable(System.getProperty("microedition.locale"), System.getProperty("microedition.encoding"));
        this.config = this.createConfig();
        this.menu = new MenuScreen(this, this.strings, this.config);
    }

    public void startApp() {
        // No current screen means a first start, so the menu is shown. Otherwise the screen from
        // before the pause is restored, and the game resumes if that screen was the game canvas.
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current == null) {
            Display.getDisplay(this).setCurrent(this.menu);
        } else {
            Display.getDisplay(this).setCurrent(current);
            if (this.game != null && current == this.game.getCanvas()) {
                this.game.resume();
            }
        }

    }

    public void pauseApp() {
        if (this.game != null) {
            this.game.pause();
        }

    }

    public void destroyApp(boolean unconditional) {
        if (this.game != null) {
            this.game.stop();
        }

    }

    /**
     * Called when play leaves the game screen. gameOver true means the run is finished. Otherwise
     * the menu is shown and Continue is kept.
     */
    void setLevelScreen(boolean gameOver, int score) {
        if (gameOver) {
            this.menu.removeContinueCommand();
            try {
                // Only a score strictly above the lowest stored score leads to name entry. A tie
                // goes back to the menu, and so does any exception from the high-score store.
                if (score > HighScores.GetLowestScore()) {
                    if (this.levelScreen == null) {
                        // The form is built only when none is cached. backToLevels clears that
                        // cache.
                        this.levelScreen = new NameEntryForm(this, this.strings, score);
                    }

                    Display.getDisplay(this).setCurrent(this.levelScreen);
                } else {
                    Display.getDisplay(this).setCurrent(this.menu);
                }
            } catch (Exception e) {
                Display.getDisplay(this).setCurrent(this.menu);
            }
        } else {
            this.menu.refreshCommands();
            Display.getDisplay(this).setCurrent(this.menu);
        }

    }

    void resumeGame() {
        Display.getDisplay(this).setCurrent(this.game.getCanvas());
    }

    void showLevels() {
        if (this.levelList == null) {
            this.levelList = new LevelListForm(this, this.strings, this.menu);
        }
        Display.getDisplay(this).setCurrent(this.levelList);
    }

    void showAbout() {
        String title = this.strings.getText(TextTable.ID_INSTRUCTIONS);
        String backLabel = this.strings.getText(TextTable.ID_BACK);
        String text = this.strings.getText(TextTable.ID_INTRO_TEXT);
        InfoScreen screen = new InfoScreen(this, title, text, backLabel);
        Display.getDisplay(this).setCurrent(screen);
    }

    void showCredits() {
        // Name and version are read from the application descriptor properties.
        String name = this.getAppProperty("MIDlet-Name");
        String version = this.strings.getText(TextTable.ID_VERSION) + " " + this.getAppProperty("MIDlet-Version");
        String text = name + "\n" + version + "\n\n";
        text = text + "Developed by:\n";
        text = text + "Alex Sample,";
        text = text + "\n" + "author@mail.example";
        String title = this.strings.getText(TextTable.ID_CREDITS);
        String backLabel = this.strings.getText(TextTable.ID_BACK);
        InfoScreen screen = new InfoScreen(this, title, text, backLabel);
        Display.getDisplay(this).setCurrent(screen);
    }

    void startGame() {
        Canvas canvas = this.createGameCanvas();
        // The old game is disposed and dropped, and a garbage collection is requested, before the
        // new game is built. This lets the old game's memory be reclaimed before the new one is
        // allocated.
        if (this.game != null) {
            this.game.dispose();
        }

        this.game = null;
        System.gc();
        this.game = new GameView(this, this.strings, this.config, canvas);
        ((Listener)canvas).handle(this.game);
        // handle has already wired the canvas to this game, before start and before the canvas is
        // shown, so key and paint events find a game.
        this.game.start();
        Display.getDisplay(this).setCurrent(canvas);
        // From now on the menu offers Continue, which resumeGame serves by showing this game's
        // canvas.
        this.menu.addMenuCommands();
    }

    void quit() {
        // Stops any running game, then tells the platform the MIDlet has ended.
        this.destroyApp(false);
        this.notifyDestroyed();
    }

    void showMenu() {
        Display.getDisplay(this).setCurrent(this.menu);
    }

    void backToLevels() {
        // Dropping the name entry form means the next qualifying score builds a new one.
        this.levelScreen = null;
        if (this.levelList == null) {
            this.levelList = new LevelListForm(this, this.strings, this.menu);
        }
        Display.getDisplay(this).setCurrent(this.levelList);
    }

    void showScreen(Displayable screen) {
        // Dropping the cached list makes the next showLevels rebuild it with current scores.
        this.levelList = null;
        Display.getDisplay(this).setCurrent(screen);
    }

    private Callbacks createConfig() {
        return new Callbacks();
    }

    private Canvas createGameCanvas() {
        String backLabel = this.strings.getText(TextTable.ID_BACK);
        return new GameCanvas(backLabel);
    }
}
