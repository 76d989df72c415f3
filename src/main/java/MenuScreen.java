/*
 * Main menu canvas that draws a centred splash image, offers the menu as soft commands, and sends
 * each command to the MIDlet by matching its label against the localised strings. Choosing New
 * Game first paints a Loading overlay, then loads the game's sprite images once into public fields
 * that other game classes read through the MIDlet. The MIDlet calls addMenuCommands after starting
 * a game to offer Continue, and removeContinueCommand when the game ends. commandsAdded records
 * which of these two states the command list is in.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuScreen extends Canvas implements CommandListener {
    private final Sub midlet;
    private final TextTable strings;
    /**
     * True while Continue is among the commands. Both addMenuCommands and removeContinueCommand
     * check it, so repeated calls have no effect.
     */
    private boolean commandsAdded = false;
    private Command continueCommand;
    private Command playCommand;
    private Command instructionsCommand;
    private Command creditsCommand;
    private Command levelsCommand;
    private Command exitCommand;
    /**
     * paint reads this to draw the Loading overlay. It is set only for the synchronous repaint in
     * showLoading.
     */
    boolean loading = false;
    /**
     * Loaded in the constructor. paint reads its width and height to lay out the screen, so it
     * relies on this image being present.
     */
    public Image splashImage;
    /**
     * commandAction treats null here as "sprites not loaded yet". The failure path sets it back to
     * null, so the next New Game retries the load.
     */
    public Image chopperImage1 = null;
    public Image chopperImage2;
    public Image chopperImage3;
    public Image chopperImage4;
    public Image chopperImage5;
    public Image chopperImage6;
    public Image chopperImage7;
    public Image chopperImage8;
    public Image crossImage;
    public Image fuelImage;
    public Image rotorImage1;
    public Image rotorImage2;
    public Image rotorImage3;
    public Image healthImage;
    public Image chopperSmallImage;
    public Image boatImage1;
    public Image boatImage2;
    public Image watersplashImage1;
    public Image boatImage3;
    public Image boatMarkImage1;
    public Image boatMarkImage2;
    public Image boatMarkImage3;
    public Image rigImage;
    public Image tankFuelImage;
    public Image tankAmmoImage;
    public Image lowFuelImage;
    public Image rocketsImage;
    public Image explosionImage2;
    public Image explosionImage3;
    public Image explosionImage4;
    public Image torpedoWaterImage;
    public Image bulletImage2;
    public Image bulletHitImage;
    public Image bombImage;
    public Image strengthImage;
    public Image menuWeaponsImage;
    public Image waterImage2;
    public Image waterImage3;
    public Image waterBulletImage;
    public Image dotRedImage;
    public Image dotGreenImage;
    public Image dotOrangeImage;
    public Image dotPurpleImage;
    public Image dotYellowImage;
    public Image dotCyanImage;
    public Image miniMapImage;
    public Image seaImage;
    public Image ammoImage;
    public Image watersplashImage2;
    int frameCount = 0;
    public int checksum = 116929;
    int guard = 75261;

    /**
     * Builds every command up front from the localised strings. Continue is created here but added
     * only later by addMenuCommands. If /splash.png cannot be read, splashImage is left null.
     */
    MenuScreen(Sub midlet, TextTable strings, Callbacks config) {
        this.midlet = midlet;
        this.strings = strings;
        try {
            this.splashImage = Image.createImage("/splash.png");
        } catch (IOException e) {
            this.splashImage = null;
        }
        this.continueCommand = new Command(strings.getText(TextTable.ID_CONTINUE), Command.ITEM, 1);
        this.playCommand = new Command(strings.getText(TextTable.ID_NEW_GAME), Command.ITEM, 1);
        this.levelsCommand = new Command(strings.getText(TextTable.ID_HIGH_SCORES), Command.ITEM, 1);
        this.instructionsCommand = new Command(strings.getText(TextTable.ID_INSTRUCTIONS), Command.ITEM, 1);
        this.creditsCommand = new Command(strings.getText(TextTable.ID_CREDITS), Command.ITEM, 1);
        this.exitCommand = new Command(strings.getText(TextTable.ID_EXIT), Command.EXIT, 1);
        this.addCommand(this.playCommand);
        this.addCommand(this.levelsCommand);
        this.addCommand(this.instructionsCommand);
        this.addCommand(this.creditsCommand);
        this.addCommand(this.exitCommand);

        this.setCommandListener(this);
    }

    void addMenuCommands() {
        // Removing the other commands and adding them back after Continue puts Continue first in
        // the order of addition, ahead of New Game.
        if (!this.commandsAdded) {
            this.removeCommand(this.playCommand);
            this.removeCommand(this.levelsCommand);
            this.removeCommand(this.instructionsCommand);
            this.removeCommand(this.creditsCommand);
            this.removeCommand(this.exitCommand);
            this.addCommand(this.continueCommand);
            this.addCommand(this.playCommand);
            this.addCommand(this.levelsCommand);
            this.addCommand(this.instructionsCommand);
            this.addCommand(this.creditsCommand);
            this.addCommand(this.exitCommand);
            this.commandsAdded = true;
        }

    }

    /**
     * Fills the screen with dark blue, centres the splash horizontally and places it vertically in
     * the space left over. The Loading box is drawn only while loading is set.
     */
    public void paint(Graphics g) {
        int splashWidth = this.splashImage.getWidth();
        int splashHeight = this.splashImage.getHeight();
        int width = this.getWidth();
        int height = this.getHeight();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setColor(0x00090A3A);
        g.fillRect(0, 0, width, height);
        int centerX = width / 2;
        int anchor = Graphics.TOP | Graphics.HCENTER;
        int freeHeight = height - splashHeight;
        // reserve space for one text line below the splash if the screen is tall enough
        if (height >= splashHeight + 4 + font.getHeight()) {
            // For example, with height 320, a splash of height 200 and a font of height 14: 320 >=
            // 218, so the free space of 120 drops to 102. The splash then starts at y 51, which
            // leaves room for a text line below it.
            freeHeight -= 4 + font.getHeight();
        }
        int top = freeHeight / 2;
        g.drawImage(this.splashImage, centerX, top, anchor);
        if (loading) {
            Font loadingFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(loadingFont);
            int loadWidth = loadingFont.stringWidth("Loading...");
            int loadHeight = loadingFont.getHeight();
            g.setColor(0x000000);
            // A black box padded 4 pixels on the left and right and 3 above and below, behind text
            // whose top sits at the screen's vertical centre.
            g.fillRect(getWidth() / 2 - loadWidth / 2 - 4, getHeight() / 2 - 3, loadWidth + 8, loadHeight + 6);
            g.setColor(0x00ffffff);
            g.drawString("Loading...", getWidth() / 2, getHeight() / 2, anchor);
        }

    }

    /**
     * repaint followed by serviceRepaints makes paint run before this returns. That puts the
     * overlay on screen while the caller goes on to load images on this same thread. loading is
     * cleared at once, so any later repaint shows the plain splash.
     */
    void showLoading() {
        this.loading = true;
        repaint(0, 0, getWidth(), getHeight());
        serviceRepaints();
        this.loading = false;
    }

    /**
     * Called when a game ends, so the menu no longer offers to resume it.
     */
    void removeContinueCommand() {
        if (this.commandsAdded) {
            this.removeCommand(this.continueCommand);
            this.commandsAdded = false;
        }

    }

    void refreshCommands() {
        if (this.commandsAdded) {
            ;
        }

    }

    /**
     * Commands are told apart by label, so each menu text in the string table must be distinct. A
     * label that matches none of them does nothing.
     */
    public void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();
        if (label.equals(this.strings.getText(TextTable.ID_CONTINUE))) {
            this.midlet.resumeGame();
        } else if (label.equals(this.strings.getText(TextTable.ID_NEW_GAME))) {
            // The overlay must be painted before the slow image loading below.
            this.showLoading();

            // Images load only on the first New Game, or again after a failed load. Later games
            // reuse them.
            if (this.chopperImage1 == null) {
                try {
                    this.chopperImage1 = Image.createImage("/chopper1.png");
                    this.chopperImage2 = Image.createImage("/chopper2.png");
                    this.chopperImage3 = Image.createImage("/chopper3.png");
                    this.watersplashImage2 = Image.createImage("/watersplash2.png");
                    this.chopperImage4 = Image.createImage("/chopper4.png");
                    this.chopperImage5 = Image.createImage("/chopper5.png");
                    this.chopperImage6 = Image.createImage("/chopper6.png");
                    this.ammoImage = Image.createImage("/ammo.png");
                    this.chopperImage7 = Image.createImage("/chopper7.png");
                    this.chopperImage8 = Image.createImage("/chopper8.png");
                    this.crossImage = Image.createImage("/cross.png");
                    this.fuelImage = Image.createImage("/fuel.png");
                    this.rotorImage1 = Image.createImage("/wieken1.png");
                    this.rotorImage2 = Image.createImage("/wieken2.png");
                    this.rotorImage3 = Image.createImage("/wieken3.png");
                    this.healthImage = Image.createImage("/health.png");
                    this.chopperSmallImage = Image.createImage("/choppersmall.png");
                    this.boatImage1 = Image.createImage("/boat1.png");
                    this.boatImage2 = Image.createImage("/boat2.png");
                    this.watersplashImage1 = Image.createImage("/watersplash1.png");
                    this.boatImage3 = Image.createImage("/boat3.png");
                    this.boatMarkImage1 = Image.createImage("/boat1m.png");
                    this.boatMarkImage2 = Image.createImage("/boat2m.png");
                    this.boatMarkImage3 = Image.createImage("/boat3m.png");
                    this.rigImage = Image.createImage("/rig.png");
                    this.tankFuelImage = Image.createImage("/tankfuel2.png");
                    this.tankAmmoImage = Image.createImage("/tankammo2.png");
                    this.lowFuelImage = Image.createImage("/lowfuel.png");
                    this.rocketsImage = Image.createImage("/rockets.png");
                    this.explosionImage2 = Image.createImage("/expl2.png");
                    this.explosionImage3 = Image.createImage("/expl3.png");
                    this.explosionImage4 = Image.createImage("/expl4.png");
                    this.torpedoWaterImage = Image.createImage("/torpedowater.png");
                    this.bulletImage2 = Image.createImage("/bullit2.png");
                    this.bulletHitImage = Image.createImage("/bullithit.png");
                    this.bombImage = Image.createImage("/bomb.png");
                    this.strengthImage = Image.createImage("/strength.png");
                    this.menuWeaponsImage = Image.createImage("/menuweapons.png");
                    this.waterImage2 = Image.createImage("/water2.png");
                    this.waterImage3 = Image.createImage("/water3.png");
                    this.waterBulletImage = Image.createImage("/waterbullet.png");
                    this.dotRedImage = Image.createImage("/dotred.png");
                    this.dotGreenImage = Image.createImage("/dotgreen.png");
                    this.dotOrangeImage = Image.createImage("/dotorange.png");
                    this.dotPurpleImage = Image.createImage("/dotpurple.png");
                    this.dotYellowImage = Image.createImage("/dotyellow.png");
                    this.dotCyanImage = Image.createImage("/dotcyan.png");
                } catch (IOException e) {
                    // A resource that cannot be read nulls chopperImage1 and most of the other
                    // sprite fields, so the next New Game tries the whole load again. The game is
                    // still started below.
                    this.chopperImage1 = null;
                    this.chopperImage2 = null;
                    this.chopperImage3 = null;
                    this.chopperImage4 = null;
                    this.chopperImage5 = null;
                    this.chopperImage6 = null;
                    this.chopperImage7 = null;
                    this.chopperImage8 = null;
                    this.rotorImage1 = null;
                    this.rotorImage2 = null;
                    this.rotorImage3 = null;
                    this.chopperSmallImage = null;
                    this.boatImage1 = null;
                    this.boatImage2 = null;
                    this.boatImage3 = null;
                    this.boatMarkImage1 = null;
                    this.boatMarkImage2 = null;
                    this.boatMarkImage3 = null;
                    this.rigImage = null;
                    this.tankFuelImage = null;
                    this.tankAmmoImage = null;
                    this.lowFuelImage = null;
                    this.rocketsImage = null;
                    this.explosionImage2 = null;
                    this.explosionImage3 = null;
                    this.explosionImage4 = null;
                    this.bombImage = null;
                    this.torpedoWaterImage = null;
                    this.menuWeaponsImage = null;
                    this.strengthImage = null;
                    this.waterImage2 = null;
                    this.waterImage3 = null;
                    this.waterBulletImage = null;
                    this.dotRedImage = null;
                    this.dotGreenImage = null;
                    this.dotOrangeImage = null;
                    this.dotPurpleImage = null;
                    this.dotYellowImage = null;
                    this.dotCyanImage = null;
                }
            }

            // Runs whether or not loading succeeded. The MIDlet builds a fresh game and switches
            // to its canvas.
            this.midlet.startGame();
        } else if (label.equals(this.strings.getText(TextTable.ID_CREDITS))) {
            this.midlet.showCredits();
        } else if (label.equals(this.strings.getText(TextTable.ID_HIGH_SCORES))) {
            this.midlet.showLevels();
        } else if (label.equals(this.strings.getText(TextTable.ID_INSTRUCTIONS))) {
            this.midlet.showAbout();
        } else if (label.equals(this.strings.getText(TextTable.ID_EXIT))) {
            this.midlet.quit();
        }

    }
}
