/*
 * Models one enemy shot of four kinds (bomb, torpedo, bullet, rockets) as a Sprite whose life is
 * counted in calls to update. The constructor fixes damage by kind and starts the shot neither
 * alive nor finished. update counts frames, makes the shot alive at a frame set by its kind, halts
 * it at shootFrame and moves it. paint draws the flight image, then a short splash sequence, and
 * marks the shot finished when that sequence ends. A shot flagged exploding by the inherited kill
 * is drawn as a hit, or handed to the game as a Particle, on the next paint and then finished;
 * leaving the screen ends any shot from update.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy projectile: bomb, torpedo, bullet or rockets.
 */
class EnemyShip
extends Sprite {

    private int frame; // how many times update() has been called
    /**
     * paint keeps counting frames past this one to play the splash, so this value sets both when
     * the shot stops and when it ends.
     */
    private int shootFrame; // frame # on which the projectile stops moving
    private int kind; // 1=bomb, 2=torpedo, 3=Bullet, 4=Rockets
    /**
     * Chooses the torpedo formation and the rockets image region; values outside 1 to 8 fall to
     * the final else or the switch defaults.
     */
    private int variant;
    private static final Random random = new Random();

    EnemyShip(final Sub midlet, final GameView game, final int x, final int y, final int areaX, final int areaW, final int areaY, final int areaH, final int speedX, final int speedY, final short damage, final int shootFrame, final int kind,
	    final int variant) {
	super(midlet, game, x, y, areaX, areaW, areaY, areaH, speedX, speedY, damage);
	// The damage argument reaches Sprite but is replaced here by a value fixed per kind: 40 for
	// bombs and torpedoes, 30 for rockets and 3 for anything else.
	this.kind = kind;
	if (this.kind == 1)
	    this.damage = 40;
	else if (this.kind == 2)
	    this.damage = 40;
	else if (this.kind == 4)
	    this.damage = 30;
	else
	    this.damage = 3;

	// Overrides the alive and finished values Sprite sets, so the shot counts as neither alive nor
	// removable until update and paint decide.
	alive = false;
	finished = false;
	this.shootFrame = shootFrame;
	frame = 0;
	this.variant = variant;
    }

    /**
     * do your own painting because of all the silly variants and types.
     */
    void paint(final Graphics g) {
	final int anchor = Graphics.TOP | Graphics.LEFT;
	if (!exploding) {
	    if (this.kind == 1) // bomb
	    {
		// Bomb: drawn until frame shootFrame, then three frames of each splash image; with
		// shootFrame 10, frames 11-13 and 14-16 splash and frame 17 finishes it.
		if (frame > shootFrame) {
		    if (frame <= shootFrame + 3)
			g.drawImage(midlet.menu.waterImage2, screenX, screenY, anchor);
		    else if (frame <= shootFrame + 6)
			g.drawImage(midlet.menu.waterImage3, screenX, screenY, anchor);
		    else {
			finished = true;
			alive = false;
		    }
		}
		else
		    g.drawImage(midlet.menu.bombImage, screenX, screenY, anchor);
	    }

	    if (this.kind == 2) // torpedo
	    {
		// The small square shows until frame 6 whatever shootFrame is, so a torpedo with
		// shootFrame below 6 goes from the square straight to the splash branches.
		if (frame < 6) {
		    g.setColor(14535850);
		    g.fillRect(screenX - 2, screenY - 2, 4, 4);
		}
		else if (frame <= shootFrame) {
		    // Every formation draws three wake images: one at the centre plus two placed according
		    // to variant.
		    g.drawImage(midlet.menu.torpedoWaterImage, screenX - 2, screenY, anchor);
		    if ((variant == 1) || (variant == 5)) // 1, 5 = stacked vertically
		    {
			g.drawImage(midlet.menu.torpedoWaterImage, screenX - 2, screenY - 4, anchor);
			g.drawImage(midlet.menu.torpedoWaterImage, screenX - 2, screenY + 4, anchor);
		    }
		    else if ((variant == 3) || (variant == 7)) // 3, 7 =
			// side by side
		    {
			g.drawImage(midlet.menu.torpedoWaterImage, screenX - 6, screenY, anchor);
			g.drawImage(midlet.menu.torpedoWaterImage, screenX + 2, screenY, anchor);
		    }
		    else if ((variant == 2) || (variant == 6)) // 2, 6 =
			// rising diagonal
		    {
			g.drawImage(midlet.menu.torpedoWaterImage, screenX + 1, screenY - 3, anchor);
			g.drawImage(midlet.menu.torpedoWaterImage, screenX - 5, screenY + 3, anchor);
		    }
		    else // others = falling diagonal
		    {
			g.drawImage(midlet.menu.torpedoWaterImage, screenX - 5, screenY - 3, anchor);
			g.drawImage(midlet.menu.torpedoWaterImage, screenX + 1, screenY + 3, anchor);
		    }
		}
		else if (frame <= shootFrame + 2)
		    g.drawImage(midlet.menu.waterImage3, screenX - 2, screenY - 2, anchor);
		else if (frame <= shootFrame + 4)
		    g.drawImage(midlet.menu.waterImage2, screenX - 3, screenY - 3, anchor);
		else if (frame <= shootFrame + 6)
		    g.drawImage(midlet.menu.waterImage3, screenX - 3, screenY - 2, anchor);
		else {
		    // The torpedo splash runs six frames after shootFrame, cycling the two water images,
		    // before the shot finishes.
		    finished = true;
		    alive = false;
		}
	    }

	    if (this.kind == 3) // bullet
	    {
		// Bullet: a small splash for three frames after shootFrame, then finished.
		if (frame > shootFrame) {
		    if (frame <= shootFrame + 3)
			g.drawImage(midlet.menu.waterBulletImage, screenX - 2, screenY - 2, anchor);
		    else {
			finished = true;
			alive = false;
		    }
		}
		else
		    g.drawImage(midlet.menu.bulletImage2, screenX, screenY, anchor);
	    }

	    if (this.kind == 4) // rockets
	    {
		if (frame > shootFrame) {
		    if (frame <= shootFrame + 2)
			g.drawImage(midlet.menu.waterImage3, screenX, screenY, anchor);
		    else if (frame <= shootFrame + 4)
			g.drawImage(midlet.menu.waterImage2, screenX, screenY, anchor);
		    else if (frame <= shootFrame + 6)
			g.drawImage(midlet.menu.waterImage3, screenX, screenY, anchor);
		    else {
			finished = true;
			alive = false;
		    }
		}
		else {
		    // clip region of the rockets image for this variant
		    int x1 = 0;
		    // These defaults give a 3 by 8 region for variants outside 1 to 8.
		    int x2 = 3;
		    int y1 = 0;
		    int y2 = 8;
		    // Variants 1 and 5 give 2 by 8 regions, 3 and 7 give 8 by 2, and 2, 4, 6 and 8 give 6
		    // by 6.
		    switch (variant) {
			case 1:
			    x1 = 0;
			    x2 = 2;
			    y1 = 0;
			    y2 = 8;
			    break;
			case 2:
			    x1 = 22;
			    x2 = 28;
			    y1 = 1;
			    y2 = 7;
			    break;
			case 3:
			    x1 = 6;
			    x2 = 14;
			    y1 = 0;
			    y2 = 2;
			    break;
			case 4:
			    x1 = 36;
			    x2 = 42;
			    y1 = 1;
			    y2 = 7;
			    break;
			case 5:
			    x1 = 3;
			    x2 = 5;
			    y1 = 0;
			    y2 = 8;
			    break;
			case 6:
			    x1 = 15;
			    x2 = 21;
			    y1 = 1;
			    y2 = 7;
			    break;
			case 7:
			    x1 = 6;
			    x2 = 14;
			    y1 = 6;
			    y2 = 8;
			    break;
			case 8:
			    x1 = 29;
			    x2 = 35;
			    y1 = 1;
			    y2 = 7;
			    break;
		    }
		    // Clipping to the region size and shifting the image back by its offset puts only that
		    // part at the shot; for variant 2, a 6 by 6 clip with the image drawn at screenX-22,
		    // screenY-1 shows image pixels 22-27 by 1-6.
		    g.setClip(screenX, screenY, x2 - x1, y2 - y1);
		    g.drawImage(midlet.menu.rocketsImage, screenX - x1, screenY - y1, Graphics.TOP | Graphics.LEFT);
		    // Restores a full-screen clip; without it, anything drawn later in the frame would be
		    // cut to the rocket's small box.
		    g.setClip(0, 0, game.screenWidth, game.screenHeight);
		}
	    }
	}
	else {
	    // exploding
	    if (this.kind == 3) // bullet
		g.drawImage(midlet.menu.bulletHitImage, screenX, screenY, anchor);
	    else {
		int x = this.screenX, y = this.screenY;
		if (this.kind == 2) // torpedo
		{
		    x += 6;
		    y += 6;
		}
		// Screen coordinates with screenRelative false, so the blast stays fixed on screen while
		// the camera moves; torpedo blasts are shifted 6 pixels right and down first.
		final Particle p = new Particle(midlet, game, x, y, 0, false);
		game.addExplosion(p);
	    }
	    // Clearing all three flags here means the hit image or particle comes from exactly one
	    // paint.
	    exploding = false;
	    finished = true;
	    alive = false;
	}
    }

    /**
     * timers on all game objects are based on game ticks, and not on real time.
     */
    void update() {
	// Incremented before the checks, so the first update is frame 1 and a shootFrame of 0 is never
	// matched.
	frame++;
	if (this.kind == 1) {
	    // A bomb counts as alive only from the frame it stops.
	    if (frame == shootFrame) {
		alive = true;
		velocityX = 0;
		velocityY = 0;
	    }
	}
	else if (this.kind == 2) {
	    // Torpedoes become alive from frame 4, bullets and rockets from frame 3.
	    if (frame == 4)
		alive = true;
	    if (frame == shootFrame) {
		velocityX = 0;
		velocityY = 0;
	    }
	}
	else if ((this.kind == 3) || (this.kind == 4)) {
	    if (frame == 3)
		alive = true;
	    if (frame == shootFrame) {
		velocityX = 0;
		velocityY = 0;
	    }
	}
	else
	    alive = true;

	// Unlike Sprite.update, the position advances whether or not the shot is alive, so a falling
	// bomb moves before it is alive.
	worldX += velocityX;
	worldY += velocityY;

	screenX = worldX - game.cameraX;
	screenY = worldY - game.cameraY;

	// The off-screen test uses the bulletImage2 size that Sprite gives every kind.
	if (!overlaps(screenX, screenY, width, height, 0, 0, game.screenWidth, game.screenHeight)) {
	    finished = true;
	    alive = false;
	}
    }
}
