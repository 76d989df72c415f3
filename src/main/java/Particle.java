/*
 * Short explosion animation: tick ages it and counts down an optional start delay, and paint draws
 * one of three images by age and marks it dead after MAX_AGE.
 */
import javax.microedition.lcdui.Graphics;

class Particle
extends ListItem {

    private final GameView game;
    protected final Sub midlet;
    private int worldX, worldY; // position
    private int age; // time #
    private boolean alive;
    private int delay; // delay time #
    private static final int MAX_AGE = 6;
    /**
     * When true the coordinates are world coordinates; when false they are drawn as given, as
     * fixed screen coordinates.
     */
    private boolean screenRelative; // if true, subtract camera offset.

    Particle(final Sub midlet, final GameView game, final int x, final int y, final int delay, final boolean screenRelative) {
	super();
	this.game = game;
	this.midlet = midlet;
	this.worldX = x;
	this.worldY = y;
	this.age = 0;
	this.delay = delay;
	this.alive = true;
	this.screenRelative = screenRelative;
    }

    public void tick() {
	this.age++;
	if (this.delay > 0) {
	    this.delay--;
	    // Resetting age when the delay ends lets each delayed particle play the full animation; a
	    // delay of 3 starts it at age 0 on the third tick.
	    if (this.delay == 0)
		this.age = 0;
	}
    }

    boolean isAlive() {
	return this.alive;
    }

    public void paint(final Graphics g) {
	if (this.delay == 0) {
	    final int anchor = Graphics.HCENTER | Graphics.VCENTER;
	    // Ages 0-2, 3-4 and 5-6 use images 2, 3 and 4; at age 7 the particle is marked dead.
	    if (this.age > MAX_AGE)
		alive = false;
	    else {
			final int x = screenRelative ? this.worldX - game.cameraX : this.worldX;
			final int y = screenRelative ? this.worldY - game.cameraY : this.worldY;
			if (this.age > 4)
			    g.drawImage(midlet.menu.explosionImage4, x, y, anchor);
			else if (this.age > 2)
			    g.drawImage(midlet.menu.explosionImage3, x, y, anchor);
			else
			    g.drawImage(midlet.menu.explosionImage2, x, y, anchor);
	    }
	}
    }
}
