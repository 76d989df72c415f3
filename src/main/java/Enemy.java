/*
 * Models a key-controlled craft fixed at the centre of the play area. update() advances one game
 * tick: it reads the held-key flags set by setFlag(), drains fuel, turns through eight facings,
 * shifts sway and spawns bullets into the GameView, and paint() draws the body, rotor, weapon
 * marker and splash from the same state. When fuel runs out, a 40-tick death countdown ends in
 * die(), which costs a life and starts a 50-tick respawn window that freezes controls, flashes the
 * sprite and makes the craft invulnerable. While the GameView's ammo menu is open, the same
 * direction and fire flags cycle and confirm the weapon choice instead.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class Enemy
{
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private final GameView world;
    /**
     * Source of every image paint() draws, through game.menu; it is also handed to each bullet
     * created here.
     */
    protected final Sub game;

    /**
     * Play-area bounds, passed unchanged to every bullet constructor; the constructor also uses
     * the area size to place the craft's centre.
     */
    private final int areaX, areaY, areaW, areaH;

    // The facing, 1 to 8
    public int direction = 0;
    /**
     * tickLifetime() counts this down, and die() or reset() restore it to 31.
     */
    public short lifetime = 31;         //The number of screens of air before sub must return
    /**
     * update() takes one unit per tick outside the ammo menu, so a full tank of 2000 lasts 2000
     * ticks before the death countdown starts.
     */
    public int fuel = 2000;             //The fuel left, used up every frame
    public int maxFuel = 2000;          //A full tank
    /**
     * Set to 40 when fuel reaches zero and counted down to zero; paint() reads it to hide the body
     * and pick the splash image.
     */
    public int deathTimer = 0;          //The counter we use to run the death animation
    public short weapon = 3;            //The current weapon
    /**
     * A shot needs strictly more than this many frames since the last one, so 3 gives a shot every
     * 4 frames and 15 gives one every 16; setWeapon() and running out of ammo change it.
     */
    private short fireDelay = 3;        //The number of frames between shots
    /**
     * Matched to weapon numbers 1 to 4 by setWeapon(), which refills ammo to the matching cap only
     * on pickup.
     */
    public short ammoCap1 = 15;         //The maximum amount of ammo for each weapon
    public short ammoCap2 = 10;
    public short ammoCap3 = 100;
    public short ammoCap4 = 20;

    /**
     * Starts full for the default weapon 3.
     */
    public short ammo = ammoCap3;       //The number of rounds left

    /**
     * centerX and centerY are the screen point everything is drawn and fired from; h and w hold
     * the size of chopperImage1.
     */
    private int centerX, centerY, h, w;

    /**
     * Stepped by the up and down keys within minSway and maxSway; running out of fuel walks it
     * back to 0.
     */
    public int sway;

    /**
     * Key input checks these limits before each step, so it keeps sway within -2 to 4.
     */
    public int maxSway = 4;
    public int minSway = -2;


    /**
     * die() sets this to 50; controls stay frozen until it drops below 37, and isInvulnerable()
     * holds until it reaches 0.
     */
    private int respawnTimer = 0;       //The counter we use to flash the sub when dead
    private int lives;
    /**
     * Held-key state: setFlag() writes it, and update() reads it each tick; the ammo menu clears
     * each flag after using it.
     */
    private boolean rotatingLeft = false;
    private boolean rotatingRight = false;
    private boolean movingForward = false;
    private boolean movingBack = false;
    private boolean firing = false;
    /**
     * Ticks of holding needed for each sway or turn step.
     */
    private short moveDelay = 6;
    /**
     * Shared by all four direction keys, so holding two of them at once advances it twice per
     * tick.
     */
    private short moveTick = 0;  // ticks while a key is held

    /**
     * Counts only ticks on which controls are enabled; it is compared with lastFireFrame to space
     * out shots.
     */
    private int frameCounter = 0;
    private int lastFireFrame = 0;
    /**
     * update() increments this, and paint() wraps it to 0 once it passes 5, which gives a six-step
     * rotor cycle.
     */
    private int animFrame = 0;

    private final int xParam;
    private final int yParam;

    /**
     * The image size comes from chopperImage1, but the centre is half of the w and h parameters,
     * which are the area size, because the bare names refer to the parameters here; a 240 by 320
     * area puts the centre at 120, 160.
     */
    Enemy(Sub game, GameView world, int lives, int x, int y, int w, int h)
    {
        this.world = world;
        this.game = game;
        this.lives = lives;
        this.areaX = x;
        this.areaY = y;
        this.areaW = w;
        this.areaH = h;

        this.h = this.game.menu.chopperImage1.getHeight();
        this.w = this.game.menu.chopperImage1.getWidth();

        centerX = w / 2;
        centerY = h / 2;
        xParam = this.w / 3;
        yParam = xParam;

        sway = 0;  //By default the sub is in the middle

        direction = 1; //Start facing up
    }


    /**
     * One game tick. In ammo-menu mode only the weapon selection changes. Otherwise, fuel and the
     * death countdown run first, then respawn, movement, turning and firing, which need lives
     * above zero.
     */
    public void update()
    {
        // Advanced on every tick, including while the ammo menu is open.
        animFrame++;

        // With the menu open, each flag is cleared after one step, so a held key moves the
        // selection once instead of on every tick.
        if(world.ammoMenuShown)
        {
            if(movingForward)
            {
                // Up moves the selection back with wrap-around: 1 goes to 4, otherwise 3 goes to 2
                // and so on.
                if(world.selectedAmmo == 1)
                {
                    world.selectedAmmo = 4;
                }
                else
                {
                    world.selectedAmmo--;
                }
                movingForward = false;
            }
            if(movingBack)
            {
                // Down wraps the other way, from 4 back to 1.
                if(world.selectedAmmo == 4)
                {
                    world.selectedAmmo = 1;
                }
                else
                {
                    world.selectedAmmo++;
                }
                movingBack = false;
            }
            // Fire confirms the choice: the menu closes, the chosen weapon is equipped with a full
            // refill, and the world's fire-ready state is cleared.
            if(firing)
            {
                world.ammoMenuShown = false;
                setWeapon(world.selectedAmmo, true);
                world.setFireReady(false);
                firing = false;
            }
        }
        else
        {
            // The tick on which fuel reaches 0 starts a 40-tick death countdown and moves sway one
            // step toward 0.
            if(fuel > 0)             //  If you have fuel left
            {
                fuel--;

                if(fuel == 0)                // If you're out of fuel
                {
                    deathTimer = 40;
                    if(sway > 0)
                    {
                        sway--;
                    }
                    if(sway < 0)
                    {
                        sway++;
                    }
                }
            }
            else                         // If we've run out of fuel
            {
                // Once fuel is 0, sway steps toward 0 again at 30, is forced to 0 at 20, and die()
                // runs at 0, which is 40 ticks after fuel ran out; die() refills fuel, so draining
                // resumes on the next tick.
                if(deathTimer > 0)             // Do the death if it hasn't finished yet
                {
                    deathTimer--;
                    if(deathTimer == 30)                // After 10 ticks ease the sway toward the middle
                    {
                        if(sway > 0)
                        {
                            sway--;
                        }
                        if(sway < 0)
                        {
                            sway++;
                        }
                    }
                    if(deathTimer == 20)                          // After 10 more ticks centre the sway
                    {
                        sway = 0;
                    }

                    if(deathTimer == 0)
                    {
                        die();
                    }
                }
            }

            if(lives > 0)               //  If you're still alive
            {
                if(respawnTimer > 0)        // If we are reawakening, tick down the clock
                {
                    respawnTimer--;
                }

                // Controls stay frozen for the first 14 ticks after die(): 14 decrements take 50
                // down to 36, the first value below 37.
                if(respawnTimer < 37)  // If the phase out phase is over, we can move
                {
                    // A step happens when the shared moveTick reaches moveDelay; holding up alone
                    // from sway 0 reaches maxSway 4 after 24 ticks, one step every 6 ticks.
                    if(movingForward)           //Move forward if the forward key is pressed
                    {
                        moveTick++;
                        if(moveTick >= moveDelay)
                        {
                            if(sway < maxSway)
                            {
                                sway++;
                            }
                            moveTick = 0;
                        }
                    }
                    if(movingBack)             //Move back if the back key is pressed
                    {
                        moveTick++;
                        if(moveTick >= moveDelay)
                        {
                            if(sway > minSway)
                            {
                                sway--;
                            }
                            moveTick = 0;
                        }
                    }
                    // Left turns anticlockwise through the facings and wraps from 1 to 8; right
                    // turns clockwise and wraps from 8 to 1.
                    if(rotatingLeft)            //Turn left if the left key is pressed
                    {
                        moveTick++;
                        if(moveTick >= moveDelay)
                        {
                            if(direction == 1)
                            {
                                direction = 8;
                            }
                            else
                            {
                                direction--;
                            }
                            moveTick = 0;
                        }
                    }
                    if(rotatingRight)           //Turn right if the right key is pressed
                    {
                        moveTick++;
                        if(moveTick >= moveDelay)
                        {
                            if(direction == 8)
                            {
                                direction = 1;
                            }
                            else
                            {
                                direction++;
                            }
                            moveTick = 0;
                        }
                    }

                    // With fireDelay 3 and a shot at frame 10, the next shot can come at frame 14
                    // at the earliest.
                    frameCounter++;
                    if(firing && ((lastFireFrame + fireDelay) < frameCounter))
                    {
                        if(ammo > 0)            // Check if we have some bullets
                        {
                            //Fire a bullet
                            int vel_x = 0;
                            int vel_y = 0;
                            int scale = 7;

                            // Straight facings use speed 5 on one axis with a base scale of 8;
                            // diagonals use 4 on both axes with 7. Each weapon then multiplies the
                            // scale.
                            if(direction == 1)
                            {
                                vel_y = -5;
                                scale = 8;
                            }
                            else if(direction == 2)
                            {
                                vel_x = 4;
                                vel_y = -4;
                            }
                            else if(direction == 3)
                            {
                                vel_x = 5;
                                scale = 8;
                            }
                            else if(direction == 4)
                            {
                                vel_x = 4;
                                vel_y = 4;
                            }
                            else if(direction == 5)
                            {
                                vel_y = 5;
                                scale = 8;
                            }
                            else if(direction == 6)
                            {
                                vel_x = -4;
                                vel_y = 4;
                            }
                            else if(direction == 7)
                            {
                                vel_x = -5;
                                scale = 8;
                            }
                            else
                            {
                                // Facing 8 and any value outside 1 to 8 fall to the up-left case.
                                vel_x = -4;
                                vel_y = -4;
                            }

                            //Create a sprite if we can
                            if(weapon == 1)
                            {
                                // Each weapon spawns an EnemyShip at the screen centre plus the
                                // camera offset, nudged by a small per-weapon amount, with the
                                // scale multiplied by 1, 3, 2 or 3 for weapons 1 to 4. Ammo drops
                                // by one and the frame is recorded only when a weapon number
                                // matches.
                                EnemyShip bullet = new EnemyShip(game, world, centerX+world.cameraX-3, centerY+world.cameraY-4, areaX, areaW, areaY, areaH, vel_x, vel_y, (short)2, scale, 1, direction);
                                world.addBullet(bullet);
                                ammo--;
                                lastFireFrame = frameCounter;
                            }
                            else if(weapon == 2)
                            {
                                EnemyShip bullet = new EnemyShip(game, world, centerX+world.cameraX, centerY+world.cameraY, areaX, areaW, areaY, areaH, vel_x, vel_y, (short) 2, scale * 3, 2, direction);
                                world.addBullet(bullet);
                                ammo--;
                                lastFireFrame = frameCounter;
                            }
                            else if(weapon == 3)
                            {
                                EnemyShip bullet = new EnemyShip(game, world, centerX+world.cameraX-2, centerY+world.cameraY-2, areaX, areaW, areaY, areaH, vel_x, vel_y, (short) 2, scale * 2, 3, direction);
                                world.addBullet(bullet);
                                ammo--;
                                lastFireFrame = frameCounter;
                            }
                            else if(weapon == 4)
                            {
                                EnemyShip bullet = new EnemyShip(game, world, centerX+world.cameraX-2, centerY+world.cameraY-2, areaX, areaW, areaY, areaH, vel_x, vel_y, (short) 2, scale * 3, 4, direction);
                                world.addBullet(bullet);
                                ammo--;
                                lastFireFrame = frameCounter;
                            }
                        }
                        else
                        {
                            int vel_x, vel_y;
                            // switch to slower (one bullet at a time) firing and
                            // add new 'wimpy' bullet

                            fireDelay = 15;

                            // Speeds here are 8 straight and 5 per axis on diagonals, faster than
                            // the armed shots; facing 8 or any other value goes up-left.
                            if(direction == 1)
                            {
                                vel_x = 0;
                                vel_y = -8;
                            }
                            else if(direction == 2)
                            {
                                vel_x = 5;
                                vel_y = -5;
                            }
                            else if(direction == 3)
                            {
                                vel_x = 8;
                                vel_y = 0;
                            }
                            else if(direction == 4)
                            {
                                vel_x = 5;
                                vel_y = 5;
                            }
                            else if(direction == 5)
                            {
                                vel_x = 0;
                                vel_y = 8;
                            }
                            else if(direction == 6)
                            {
                                vel_x = -5;
                                vel_y = 5;
                            }
                            else if(direction == 7)
                            {
                                vel_x = -8;
                                vel_y = 0;
                            }
                            else
                            {
                                vel_x = -5;
                                vel_y = -5;
                            }

                            // No ammo is taken, so this shot repeats every 16 frames for as long
                            // as fire is held.
                            Sprite bullet = new Sprite(game, world, centerX+world.cameraX-1, centerY+world.cameraY-4, areaX, areaW, areaY, areaH, vel_x, vel_y, (short) 0);
                            world.addBullet(bullet);
                            lastFireFrame = frameCounter;
                        }
                    }
                }
            }
        }
    }


    /**
     * Tests a 16 by 16 box centred on the craft against the sprite's screen box; edges that only
     * touch still count as a hit.
     */
    boolean collidesWithBullet(Sprite s)
    {
        if(overlaps(centerX-8, centerY-8, 16, 16,
                s.getScreenX(), s.getScreenY(), s.getWidth(), s.getHeight()))
        {
            return true;
        }
        return false;
    }


    /**
     * An inactive pickup never collides. An active one is shrunk by 3 pixels on every side, so a
     * 20 by 20 pickup tests as 14 by 14, and it is checked against an 8 by 8 box at the craft's
     * centre.
     */
    boolean collidesWithPickup(Pickup p)
    {
        if(p.isActive())
        {
            if(overlaps(centerX-4, centerY-4, 8, 8,
                    p.getX()+3, p.getY()+3, p.getWidth()-6, p.getHeight()-6))
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Two boxes overlap only when their ranges overlap on both axes.
     */
    private static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        return overlapsRange(x1, w1, x2, w2) && overlapsRange(y1, h1, y2, h2);
    }

    /**
     * Treats each range as running from min to min plus size inclusive and checks from whichever
     * range starts first; for 0 with size 16 against 16 with size 8, 0 + 16 >= 16 gives true.
     */
    private static boolean overlapsRange(int min, int size, int min2, int size2)
    {
        return (min <= min2) ? min + size >= min2 : min <= min2 + size2;
    }

    /**
     * Maps the Canvas game actions UP, DOWN, LEFT, RIGHT and FIRE to the held-key flags, with
     * toggle as the flag's new value; any other action is ignored.
     */
    void setFlag(int flag, boolean toggle)
    {
        switch(flag)
        {
            case Canvas.DOWN:
                movingBack = toggle;
                break;
            case Canvas.UP:
                movingForward = toggle;
                break;
            case Canvas.LEFT:
                rotatingLeft = toggle;
                break;
            case Canvas.RIGHT:
                rotatingRight = toggle;
                break;
            case Canvas.FIRE:
                firing = toggle;
                break;
        }
    }


    /**
     * Draws nothing once lives is 0. While respawnTimer is 1 to 36, the craft is drawn only on
     * even values, so it flashes every other tick; from 37 to 50 it is hidden entirely.
     */
    void paint(Graphics g)
    {
        if(lives > 0)
        {
            final int anchor = Graphics.HCENTER | Graphics.VCENTER;

            if(respawnTimer > 0 && respawnTimer < 37)
            {
                if((respawnTimer % 2) == 0)      // Flash the sub on a dead frame
                {
                    // The body image follows the facing. With weapon 1, a marker is drawn 38
                    // pixels ahead on straight facings and 27 on each axis on diagonals, which is
                    // about the same distance because 38 divided by the square root of 2 is near
                    // 27.
                    if(direction == 1)
                    {
                        g.drawImage(game.menu.chopperImage1, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY-38, anchor);
                        }
                    }
                    else if(direction == 2)
                    {
                        g.drawImage(game.menu.chopperImage2, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX+27, centerY-27, anchor);
                        }
                    }
                    else if(direction == 3)
                    {
                        g.drawImage(game.menu.chopperImage3, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX+38, centerY, anchor);
                        }
                    }
                    else if(direction == 4)
                    {
                        g.drawImage(game.menu.chopperImage4, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX+27, centerY+27, anchor);
                        }
                    }
                    else if(direction == 5)
                    {
                        g.drawImage(game.menu.chopperImage5, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY+38, anchor);
                        }
                    }
                    else if(direction == 6)
                    {
                        g.drawImage(game.menu.chopperImage6, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-27, centerY+27, anchor);
                        }
                    }
                    else if(direction == 7)
                    {
                        g.drawImage(game.menu.chopperImage7, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-38, centerY, anchor);
                        }
                    }
                    else if(direction == 8)
                    {
                        g.drawImage(game.menu.chopperImage8, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-27, centerY-27, anchor);
                        }
                    }
                    else
                    {
                        // Facings outside 1 to 8 reuse the facing-8 image and draw the marker at
                        // the centre.
                        g.drawImage(game.menu.chopperImage8, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY, anchor);
                        }
                    }

                    // Wraps the counter from update() into 0 to 5. The flashing branch draws a
                    // rotor frame on even counts and the normal branch on odd counts.
                    if(animFrame > 5)
                    {
                        animFrame = 0;
                    }
                    if(animFrame == 0)
                    {
                        g.drawImage(game.menu.rotorImage1, centerX, centerY, anchor);
                    }
                    else if(animFrame == 2)
                    {
                        g.drawImage(game.menu.rotorImage2, centerX, centerY, anchor);
                    }
                    else if(animFrame == 4)
                    {
                        g.drawImage(game.menu.rotorImage3, centerX, centerY, anchor);
                    }
                }
            }
            else                         // If we are not flashing
            {
                // The body is hidden while deathTimer is 1 to 15; from 16 to 18 the body and the
                // first splash frame are drawn together.
                if(respawnTimer == 0 && (deathTimer > 15 || deathTimer == 0))       // If we dont have to water splash
                {
                    if(direction == 1)
                    {
                        g.drawImage(game.menu.chopperImage1, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY-38, anchor);
                        }
                    }
                    else if(direction == 2)
                    {
                        g.drawImage(game.menu.chopperImage2, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX+27, centerY-27, anchor);
                        }
                    }
                    else if(direction == 3)
                    {
                        g.drawImage(game.menu.chopperImage3, centerX, centerY, anchor);
                        if(weapon == 1)
                        {

                            g.drawImage(game.menu.crossImage, centerX+38, centerY, anchor);
                        }
                    }
                    else if(direction == 4)
                    {
                        g.drawImage(game.menu.chopperImage4, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX+27, centerY+27, anchor);
                        }
                    }
                    else if(direction == 5)
                    {
                        g.drawImage(game.menu.chopperImage5, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY+38, anchor);
                        }
                    }
                    else if(direction == 6)
                    {
                        g.drawImage(game.menu.chopperImage6, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-27, centerY+27, anchor);
                        }
                    }
                    else if(direction == 7)
                    {
                        g.drawImage(game.menu.chopperImage7, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-38, centerY, anchor);
                        }
                    }
                    else if(direction == 8)
                    {
                        g.drawImage(game.menu.chopperImage8, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX-27, centerY-27, anchor);
                        }
                    }
                    else
                    {
                        g.drawImage(game.menu.chopperImage8, centerX, centerY, anchor);
                        if(weapon == 1)
                        {
                            g.drawImage(game.menu.crossImage, centerX, centerY, anchor);
                        }
                    }


                    if(animFrame > 5)
                    {
                        animFrame = 0;
                    }
                    if(animFrame == 1)
                    {
                        g.drawImage(game.menu.rotorImage1, centerX, centerY, anchor);
                    }
                    else if(animFrame == 3)
                    {
                        g.drawImage(game.menu.rotorImage2, centerX, centerY, anchor);
                    }
                    else if(animFrame == 5)
                    {
                        g.drawImage(game.menu.rotorImage3, centerX, centerY, anchor);
                    }
                }
            }
            // If we are suppose to be water splashing
            if(deathTimer > 10 && deathTimer < 19)
            {
                // The splash covers deathTimer 11 to 18: the first image for 15 to 18, then the
                // second for 11 to 14.
                if(deathTimer < 15)
                {
                    g.drawImage(game.menu.watersplashImage2, centerX, centerY, anchor);
                }
                else
                {
                    g.drawImage(game.menu.watersplashImage1, centerX, centerY, anchor);
                }
            }
        }
    }


    /**
     * A screen position, not a world one; bullets add the camera offset to it.
     */
    int getX()
    {
        return centerX;
    }


    int getY()
    {
        return centerY;
    }

    /**
     * Clamps a negative count to 0 and stores it, so later reads also see 0.
     */
    int getLives()
    {
        if(lives < 0)
            lives = 0;

        return lives;
    }

    /**
     * Tick down the allotted air time
     *
     * @return true if the sub has run out of air.
     */
    public boolean tickLifetime()
    {
        // Starting from 31, the 31st call takes lifetime to 0 and triggers die(), which restores
        // 31.
        lifetime--;

        if(lifetime < 1)
        {
            die();
            return true;
        }

        return false;
    }

    /**
     * Ammo is refilled to the weapon's cap only when toPickup is true and is otherwise kept. The
     * delay is 15 for every weapon except weapon 3 with ammo left, which gets 3; picking up weapon
     * 2 therefore gives 10 rounds at one shot per 16 frames.
     */
    public void setWeapon(short n, boolean toPickup)   //-----THIS SHOULD BE BETWEEN 1 and 4 INCLUSIVE------
    {
        weapon = n;

        if(weapon == 1 && toPickup)
        {
            ammo = ammoCap1;
        }
        if(weapon == 2 && toPickup)
        {
            ammo = ammoCap2;
        }
        if(weapon == 3 && toPickup)
        {
            ammo = ammoCap3;
        }
        if(weapon == 4 && toPickup)
        {
            ammo = ammoCap4;
        }

        fireDelay = 15;

        if(weapon == 3 && ammo > 0)
        {
            fireDelay = 3;
        }
    }

    /**
     * Restores loadout, facing, sway, fuel and air to their starting values, clears the world's
     * alarm count and pauses sound if it is on; lives, respawnTimer and deathTimer are left
     * unchanged.
     */
    public void reset()
    {
        weapon = 3;
        fireDelay = 3;
        lifetime = 31;

        sway = 0;
        direction = 1;

        ammo = ammoCap3;

        fuel = maxFuel;
        world.alarmCount = 0;
        if(world.soundOn)
        {
            world.pauseSound();
        }
    }

    /**
     * Costs one life, refills fuel and air, then starts the 50-tick respawn window; weapon, ammo,
     * facing and sway carry over.
     */
    void die()
    {
        lives--;
        lifetime = 31;

        fuel = maxFuel;
        world.alarmCount = 0;
        if(world.soundOn)
        {
            world.pauseSound();
        }
        respawnTimer = 50;
    }

    /**
     * True for the whole respawn window, from die() until update() counts respawnTimer back to 0.
     */
    boolean isInvulnerable()
    {
        return respawnTimer > 0;
    }
}
