/*
 * Runs one enemy boat or oil rig. setMode takes a mode from 1 to 4 and the game stage and sets the
 * image size, damage limit, horizontal speed and firing interval. Each update refreshes the screen
 * position, rechecks visibility every fifth tick, counts the fire cooldown down while visible and,
 * at zero, adds a Sprite aimed at the player to the game; it then moves the turret along the
 * world, bouncing near the edges. checkHit adds a bullet's damage and shows the damage bar, and
 * checkDestroyed turns a turret past its limit into Particles and marks it dead. setMode must
 * follow construction, since the constructor leaves fireCooldown at -1 and the turret silent.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

class Turret {

    protected Random random;

    protected final GameView game;

    protected final Sub midlet;

    protected final int areaX;

    protected final int areaW;

    protected final int areaY;

    protected final int areaH;

    protected int screenX;

    protected final int homeX;

    protected int screenY;

    protected int width;

    protected int worldY;

    protected int worldX;

    protected int height;

    protected int speedX;

    protected int speedY;

    /**
     * The default of 1 matches the boatImage1 size set by the constructor, but only setMode sets
     * the firing interval.
     */
    private int mode = 1;

    /**
     * Ticks to the next shot: a positive value counts down, zero fires, and a negative value never
     * fires.
     */
    protected int fireCooldown = -1;

    private long ticks = 0;

    /**
     * Starts false and is set only by the fifth-tick check, so a new turret is neither drawn nor
     * hittable for its first four updates.
     */
    private boolean onScreen;

    private boolean dead;

    /**
     * Ticks left to show the damage bar; each hit sets it to 100.
     */
    private int flashTimer = 0;

    /**
     * Mode 4 switches muzzle after each shot.
     */
    private boolean useLeftGun = true;

    protected int damage = 0;

    protected int maxDamage = 40;

    Turret(final Sub midlet, final GameView game, final int x, final int y, final int areaX, final int areaW, final int areaY, final int areaH,
            final int speedX, final int speedY) {
        super();
        this.game = game;
        this.midlet = midlet;
        this.areaX = areaX;
        this.areaW = areaW;
        this.areaY = areaY;
        this.areaH = areaH;
        this.screenX = this.worldX = homeX = x;
        this.worldY = this.screenY = y;
        this.speedX = speedX;
        this.speedY = speedY;
        width = this.midlet.menu.boatImage1.getWidth();
        height = this.midlet.menu.boatImage1.getHeight();
        this.random = new Random();
        this.damage = 0;
        maxDamage = 40;
        onScreen = false;
        dead = false;
    }

    /**
     * Call this last: setMode for modes 1 to 3 and explodeWide both draw from random.
     */
    public void release() {
        this.random = null;
    }

    public void setMode(final int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                maxDamage = 80;
                width = midlet.menu.boatImage1.getWidth();
                height = midlet.menu.boatImage1.getHeight();
                // Later stages fire sooner; stage 2 gives 50-14 = 36 ticks. A negative result,
                // such as mode 1 at stage 8, never reaches zero in update, so the turret holds
                // fire.
                fireCooldown = 50 - game.stage * 7;
                // randomInt(3)-1 gives -1, 0 or 1, and mode 3 uses randomInt(5)-2 for -2 to 2; a
                // speed of 0 stays 0 through the bounce in update.
                speedX = randomInt(3) - 1;
                speedY = 0;
                break;

            case 2:
                maxDamage = 90;
                speedX = randomInt(3) - 1;
                speedY = 0;
                width = midlet.menu.boatImage2.getWidth();
                height = midlet.menu.boatImage2.getHeight();
                fireCooldown = 40 - game.stage * 4;
                break;

            case 3:
                width = midlet.menu.boatImage3.getWidth();
                height = midlet.menu.boatImage3.getHeight();
                speedX = randomInt(5) - 2;
                speedY = 0;
                maxDamage = 40;
                fireCooldown = 50 - game.stage * 8;
                break;

            case 4:
                width = midlet.menu.rigImage.getWidth();
                height = midlet.menu.rigImage.getHeight();
                speedX = 0;
                speedY = 0;
                maxDamage = 150;
                fireCooldown = 25 - game.stage * 2;
                break;
        }
    }

    public void setAlive(final boolean alive) {
        // In both cases visibility is cleared and returns only at the next fifth-tick check.
        this.onScreen = false;
        if (alive)
            dead = false;
        else
            dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Integer square root found by subtracting the odd numbers 1, 3, 5 and so on, counting how
     * many fit; v=10 subtracts 1, 3 and 5, leaving 1 below 7, so the result is 3. Zero or negative
     * input gives 0, and the loop runs about sqrt(v) times.
     */
    public long sqrt(long v) {
        long t = 0, r = 1;
        while (v >= r) {
            v -= r;
            r += 2;
            t++;
        }
        return t;
    }

    public void update() {
        this.ticks++;
        if (this.flashTimer > 0)
            --this.flashTimer;

        // While ammoMenuShown holds, only ticks and flashTimer advance: no visibility check,
        // firing or movement.
        if (!game.ammoMenuShown) {
            this.screenX = this.worldX - game.cameraX;
            this.screenY = this.worldY - game.cameraY;

            // The visibility box is widened by 10 pixels on each side, and dead forces visibility
            // off at once.
            if (dead)
                onScreen = false;
            else if (this.ticks % 5 == 0) // every 5th frame
                onScreen = overlaps(this.screenX - 10, this.screenY - 10, this.width + 20, this.height + 20, 0, 0, game.screenWidth, game.screenHeight);

            if (onScreen) {
                if (this.fireCooldown > 0)
                    --this.fireCooldown;
                else if (this.fireCooldown == 0) {
                    if (this.mode == 4) {
                        int offsetX;
                        int offsetY;
                        if (this.useLeftGun) {
                            // Aim runs from the chosen muzzle, left at (3,17) or right at (27,28)
                            // from the turret's corner, to the player's position.
                            offsetX = game.player.getX() - this.screenX - 3;
                            offsetY = game.player.getY() - this.screenY - 17;
                        }
                        else {
                            offsetX = game.player.getX() - this.screenX - 27;
                            offsetY = game.player.getY() - this.screenY - 28;
                        }
                        // Dividing the offset by a third of its length gives about 3 pixels per
                        // tick; offset (30,40) has length 50, distance 16 and velocity (1,2) after
                        // integer division. A distance of 0, with the player within 3 pixels, is
                        // raised to 1 so the division cannot fail.
                        int distance = (int) sqrt(offsetX * offsetX + offsetY * offsetY) / 3;
                        if (distance == 0)
                            distance = 1;
                        if (this.useLeftGun) {
                            // The bullet starts at the muzzle's world coordinates while the aim is
                            // taken in screen space; the two differ by the same camera offset.
                            Sprite bullet = new Sprite(midlet, game, this.worldX + 3, this.worldY + 17, this.areaX, this.areaW, this.areaY, this.areaH, offsetX
                                    / distance, offsetY / distance, (short) 1);
                            game.addProjectile(bullet);
                        }
                        else {
                            Sprite bullet = new Sprite(midlet, game, this.worldX + 27, this.worldY + 28, this.areaX, this.areaW, this.areaY, this.areaH,
                                    offsetX / distance, offsetY / distance, (short) 1);
                            game.addProjectile(bullet);
                        }
                        this.useLeftGun = !this.useLeftGun;
                    }
                    else {
                        // The other modes fire from the turret's centre.
                        final int offsetX = game.player.getX() - this.screenX - this.width / 2;
                        final int offsetY = game.player.getY() - this.screenY - this.height / 2;
                        int distance = (int) sqrt(offsetX * offsetX + offsetY * offsetY) / 3;
                        if (distance == 0)
                            distance = 1;
                        final Sprite bullet = new Sprite(midlet, game, this.worldX + this.width / 2, this.worldY + this.height / 2, this.areaX, this.areaW, this.areaY,
                                this.areaH, offsetX / distance, offsetY / distance, (short) 1);
                        game.addProjectile(bullet);
                    }
                    // Reloads with the same per-mode interval that setMode uses.
                    if (this.mode == 1)
                        this.fireCooldown = 50 - game.stage * 7;
                    else if (this.mode == 2)
                        this.fireCooldown = 40 - game.stage * 4;
                    else if (this.mode == 3)
                        this.fireCooldown = 50 - game.stage * 8;
                    else
                        this.fireCooldown = 25 - game.stage * 2;
                }
            }
            // The bound is checked before moving, so the turret can step one speed past 50 or
            // worldWidth-80 before it turns back.
            if (speedX > 0) {
                if (this.worldX > game.worldWidth - 80)
                    speedX = -speedX;
            }
            else {
                if (this.worldX < 50)
                    speedX = -speedX;
            }
            this.worldX += speedX;
        }
    }

    public void paint(final Graphics g) {
        if (!onScreen || dead)
            return;
        final int anchor = Graphics.TOP | Graphics.LEFT;
        // These local limits repeat setMode's, so the bar scales per mode.
        int maxDamage = 40;
        switch (this.mode) {
            case 1:
                // Moving right uses the mark image; a still or left-moving boat uses the plain
                // one.
                if (speedX > 0)
                    g.drawImage(midlet.menu.boatMarkImage1, this.screenX, this.screenY, anchor);
                else
                    g.drawImage(midlet.menu.boatImage1, this.screenX, this.screenY, anchor);
                maxDamage = 80;
                break;

            case 2:
                if (speedX > 0)
                    g.drawImage(midlet.menu.boatMarkImage2, this.screenX, this.screenY, anchor);
                else
                    g.drawImage(midlet.menu.boatImage2, this.screenX, this.screenY, anchor);
                maxDamage = 90;
                break;

            case 3:
                if (speedX > 0)
                    g.drawImage(midlet.menu.boatMarkImage3, this.screenX, this.screenY, anchor);
                else
                    g.drawImage(midlet.menu.boatImage3, this.screenX, this.screenY, anchor);
                maxDamage = 40;
                break;

            case 4:
                g.drawImage(midlet.menu.rigImage, this.screenX, this.screenY, anchor);
                maxDamage = 150;
                break;
        }
        // The bar shows for 100 ticks after the last hit; its colour changes at one third and two
        // thirds of the limit.
        if (this.flashTimer > 0) {
            final int color;
            if (this.damage < maxDamage / 3)
                color = 310532;
            else if (this.damage < 2 * maxDamage / 3)
                color = 15319302;
            else
                color = 15533060;

            // Draw damage bar
            final int barWidth = this.width * 2 / 3;
            // The bar is two thirds of the turret wide, centred and 3 pixels above it; width 30
            // gives a 20-pixel bar at screenX+5, and damage 20 of 80 fills (80-20)*20/80 = 15
            // pixels.
            final int barX = this.screenX + this.width / 2 - barWidth / 2;
            g.setColor(0);
            g.fillRect(barX, this.screenY - 3, barWidth, 2);
            g.setColor(color);
            g.fillRect(barX, this.screenY - 3, (maxDamage - this.damage) * barWidth / maxDamage, 2);
        }
    }

    int getMaxDamage() {
        return maxDamage;
    }

    boolean checkHit(final Sprite bullet) {
        // A turret that is not visible cannot be hit, which includes its first four updates and
        // the time after setAlive.
        if (!onScreen)
            return false;

        boolean hit;
        int overlap = 0;

        // The hit box is inset from the image, by 7 and 11 pixels per side for the rig and 3 for
        // boats, and uses the bullet's screen coordinates.
        if (this.mode == 4)
            hit = overlaps(this.screenX + 7, this.screenY + 11, this.width - 14, this.height - 22, bullet.getScreenX(), bullet.getScreenY(), bullet.getWidth(), bullet.getHeight());
        else
            hit = overlaps(this.screenX + 3, this.screenY + 3, this.width - 6, this.height - 6, bullet.getScreenX(), bullet.getScreenY(), bullet.getWidth(), bullet.getHeight());

        if (hit) {
            // The bullet itself is left unchanged here.
            flashTimer = 100;
            this.damage += bullet.getDamage();
            return true;
        }
        return false;
    }

    boolean checkDestroyed() {
        // The test is strictly greater, so a mode 3 turret with damage exactly 40 survives.
        if (this.damage > this.maxDamage) {
            if (this.mode == 4)
                explodeWide();
            else
                spawnDebris();
            return true;
        }
        else
            return false;
    }

    void explodeWide() {
        onScreen = false;
        dead = true;
        // One column per 13 pixels, at least one, with two particles each at random delays of 0-9
        // to stagger the blasts; width 52 gives 8 particles.
        int count = width / 13;
        if (count == 0)
            count = 1;
        for (int i = 0; i < count; i++) {
            final Particle p1 = new Particle(midlet, game, this.worldX + 8 + i * 13, this.worldY + this.height / 5, randomInt(10), true);
            final Particle p2 = new Particle(midlet, game, this.worldX + 5 + i * 13, this.worldY + this.height / 5 + 13, randomInt(10), true);
            game.addExplosion(p1);
            game.addExplosion(p2);
        }
        // Damage is reset so a turret revived with setAlive(true) starts undamaged.
        this.damage = 0;
        this.screenY = areaY;
        this.screenX = homeX;
    }

    void spawnDebris() {
        onScreen = false;
        dead = true;
        // One particle every 10 pixels along the middle, with delays 0, 3, 6 and so on, rippling
        // from left to right; width 40 gives 4.
        int count = width / 10;
        if (count == 0)
            count = 1;
        for (int i = 0; i < count; ++i) {
            final Particle particle = new Particle(midlet, game, this.worldX + i * 10, this.worldY + this.height / 2, i * 3, true);
            game.addExplosion(particle);
        }
        this.damage = 0;
        this.screenY = areaY;
        this.screenX = homeX;
    }

    private static boolean overlaps(final int x, final int y, final int w, final int h, final int otherX, final int otherY, final int otherW, final int otherH) {
        return inRange(x, w, otherX, otherW) && inRange(y, h, otherY, otherH);
    }

    private static boolean inRange(final int x, final int w, final int x2, final int w2) {
        if (x <= x2)
            return x + w >= x2;
        return x <= x2 + w2;
    }

    private int randomInt(int bound) {
        if (bound <= 0)
            bound = 1;
        // Shifting left and then logically right clears the sign bit, so the remainder falls in 0
        // to bound-1; a bound of 0 or less acts as 1 and gives 0.
        return (random.nextInt() << 1 >>> 1) % bound;
    }

    public int getWorldX() {
        return worldX;
    }

    public int getWorldY() {
        return worldY;
    }

    public int getMode() {
        return mode;
    }
}
