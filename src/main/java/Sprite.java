/*
 * Plain projectile that holds world and screen positions, a velocity and damage, moves while alive
 * and dies once it leaves the screen. Subclasses reuse its fields, its overlap test and the kill
 * flag, which paint turns into a one-frame hit image.
 */
import javax.microedition.lcdui.Graphics;

class Sprite
extends ListItem {

    protected final GameView game;
    protected final Sub midlet;
    protected final int areaY, areaH;
    protected final int areaX, areaW;
    protected int screenX, screenY;
    protected int worldX, worldY;
    protected int velocityX, velocityY;
    protected int width, height;
    protected short damage = 3;
    protected boolean alive;
    protected boolean finished;
    protected boolean exploding;

    Sprite(final Sub midlet, final GameView game, final int x, final int y, final int areaX, final int areaW, final int areaY, final int areaH, final int speedX, final int speedY, final short damage) {
	super();
	this.game = game;
	this.midlet = midlet;
	this.areaY = areaY;
	this.areaX = areaX;
	this.areaH = areaH;
	this.areaW = areaW;
	// Every sprite, subclasses included, takes its size from bulletImage2.
	this.width = this.midlet.menu.bulletImage2.getWidth();
	this.height = this.midlet.menu.bulletImage2.getHeight();
	// Screen coordinates equal world coordinates until the first update subtracts the camera.
	this.screenX = this.worldX = x;
	this.worldY = this.screenY = y;
	this.velocityX = speedX;
	this.velocityY = speedY;
	this.damage = damage;
	this.alive = true;
	// Nothing in this class changes it, so a plain sprite is reported finished from the start;
	// EnemyShip resets it.
	this.finished = true;
	this.exploding = false;
    }

    void update() {
	if (this.alive) {
	    this.worldX += this.velocityX;
	    this.worldY += this.velocityY;
	}
	this.screenX = this.worldX - game.cameraX;
	this.screenY = this.worldY - game.cameraY;
	// Once alive is false it stays false; while alive, the sprite's box is tested against the
	// whole screen.
	if (this.alive)
	    this.alive = overlaps(this.screenX, this.screenY, this.width, this.height, 0, 0, game.screenWidth, game.screenHeight);
	else
	    this.alive = false;
    }

    protected static boolean overlaps(final int x, final int y, final int w, final int h, final int otherX, final int otherY, final int otherW, final int otherH) {
	return inRange(x, w, otherX, otherW) && inRange(y, h, otherY, otherH);
    }

    /**
     * Inclusive one-axis overlap: whichever span starts first must reach the other's start, so
     * x=0, w=4, x2=4 touches and counts.
     */
    protected static boolean inRange(final int x, final int w, final int x2, final int w2) {
	if (x <= x2)
	    return x + w >= x2;
	return x <= x2 + w2;
    }

    void paint(final Graphics g) {
	if (this.alive)
	    g.drawImage(midlet.menu.bulletImage2, this.screenX, this.screenY, Graphics.TOP | Graphics.LEFT);
	else if (this.exploding) {
	    g.drawImage(midlet.menu.bulletHitImage, this.screenX, this.screenY, Graphics.TOP | Graphics.LEFT);
	    // Cleared so the hit image is shown on one paint only.
	    this.exploding = false;
	}
    }

    /** explode upon impact */
    void kill() {
	// The next paint then shows bulletHitImage once.
	this.alive = false;
	this.exploding = true;
    }

    int getScreenX() {
	return this.screenX;
    }

    int getScreenY() {
	return this.screenY;
    }

    int getWidth() {
	return this.width;
    }

    int getHeight() {
	return this.height;
    }

    short getDamage() {
	return this.damage;
    }

    boolean isAlive() {
	return this.alive;
    }

    boolean isFinished() {
	return this.finished;
    }
}
