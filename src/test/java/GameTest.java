/*
 * Plays a real game through the Phone helper. Each test starts a New game, then presses keys and
 * soft-key commands and polls the game's fields or the display's pixels until a condition holds.
 * Private state is read by reflection through Phone.field. Phone.start runs Sub only once per JVM,
 * so every test shares one MIDlet, and @After goes back to the menu so the next New game starts
 * from the same screen. Tests stage situations quickly by setting positions, fuel, ammo and damage
 * directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** A game started from the menu's New game, played on the game screen with its keys. */
public class GameTest
{
    private Sub sub;
    private GameView game;

    /**
     * After the first call, Phone.start returns the running MIDlet, so each test only adds a fresh
     * New game.
     */
    @Before
    public void newGame()
    {
        sub = Phone.start();
        game = Phone.newGame();
    }

    /**
     * Back is pressed only while the game screen is current, because Phone.command throws an
     * AssertionError when the current screen has no command with that label.
     */
    @After
    public void backToTheMenu()
    {
        if(Phone.current() == game.getCanvas())
        {
            Phone.command("Back");
            Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
        }
    }

    @Test
    public void newGameLoadsTheArtAndShowsTheBriefingThenTheSea()
    {
        assertNotNull(sub.menu.dotCyanImage);
        // The test expects stage 1 together with the briefing colour on screen; Phone.play then
        // waits until waveActive turns false.
        Phone.waitFor("the stage-one briefing", () -> game.stage == 1 && Phone.shows(0x003399));
        Phone.play(game);
        Phone.waitFor("the sea, the chopper, the HUD and the mini-map", () -> Phone.shows(0x1E50AA) && Phone.shows(0x286E28)
                && Phone.shows(0xC82828) && Phone.shows(0x3CC83C) && Phone.shows(0x003BA8));
        // A new game starts with four lives, so one loss leaves three, as the later tests expect.
        assertEquals(4, game.player.getLives());
    }

    @Test
    public void upAndDownChangeTheSpeedLeftAndRightTurnAndTheCameraScrolls()
    {
        Phone.play(game);
        // Speed is read through sway: UP is expected to bring it to 2 and DOWN back to 1. Each
        // camera check compares against the value read just before its wait.
        hold(Canvas.UP, () -> game.player.sway == 2);
        int cameraY = game.cameraY;
        Phone.waitFor("the camera to scroll up", () -> game.cameraY < cameraY);
        hold(Canvas.DOWN, () -> game.player.sway == 1);
        // Turning is read through direction, which the test expects to be 2 after RIGHT and 8
        // after LEFT.
        hold(Canvas.RIGHT, () -> game.player.direction == 2);
        int cameraX = game.cameraX;
        Phone.waitFor("the camera to scroll right", () -> game.cameraX > cameraX);
        hold(Canvas.LEFT, () -> game.player.direction == 8);
    }

    @Test
    public void fireShootsTheWeaponAndSpendsAmmoThenAWeakBulletWithNoAmmoLeft()
    {
        Phone.play(game);
        // The private bullets list is fetched once by reflection, and its first element is then
        // polled.
        ItemList bullets = (ItemList) Phone.field(game, "bullets");
        // With two rounds, holding FIRE spends both, and the next shot is expected to be a plain
        // Sprite, the weak bullet; the fireDelay it leaves is expected to be 15.
        game.player.ammo = 2;
        hold(Canvas.FIRE, () -> game.player.ammo == 0 && bullets.getFirst() != null && bullets.getFirst().getClass() == Sprite.class);
        assertEquals((short) 15, Phone.field(game.player, "fireDelay"));
        // the weak bullet, made with damage 0, scores its hit but does the boat no damage
        Phone.waitFor("the shots to leave the screen", () -> bullets.getFirst() == null);
        // boatAhead moves the other boats and rigs off the screen, so any score gained here can
        // only come from this boat.
        Turret boat = Phone.boatAhead(game);
        hold(Canvas.FIRE, () -> (Integer) Phone.field(game, "score") > 0);
        assertEquals(0, boat.damage);
    }

    @Test
    public void boatsMoveShowOnTheMiniMapAndFireAtTheChopper()
    {
        Phone.play(game);
        Turret boat = Phone.boatAhead(game);
        // boatAhead left the boat standing still; speedX 1 gives it a movement, so worldX must
        // grow past the value read just before the wait.
        boat.speedX = 1;
        int x = boat.worldX;
        Phone.waitFor("the boat to move", () -> boat.worldX > x);
        // All four mini-map dot colours must appear in the same frame.
        Phone.waitFor("the dots of the boats and rigs", () -> Phone.shows(0xFF0000) && Phone.shows(0xFF9600) && Phone.shows(0x00C800) && Phone.shows(0x00E6E6));
        // lifetime is the chopper's health, which the flashing test expects to stand at 31, so any
        // lower value means a hit.
        Phone.waitFor("a hit on the chopper", () -> game.player.lifetime < 31);
    }

    @Test
    public void healthRunningOutCostsALifeAndTheFlashingChopperIsNotHurt()
    {
        Phone.play(game);
        rigAhead();
        // With health at 1, one hit from the rig overhead should take the life, leaving 3 lives
        // and the chopper flashing.
        game.player.lifetime = 1;
        Phone.waitFor("a life lost to the rig's fire", () -> game.player.getLives() == 3 && game.player.isInvulnerable());
        // On each poll while the chopper flashes, health must be back at 31, so no shot during the
        // flashing lowers it; the wait ends once the flashing stops.
        Phone.waitFor("the flashing to end", () -> {
            int health = game.player.lifetime;
            if(!game.player.isInvulnerable())
            {
                return true;
            }
            assertEquals(31, health);
            return false;
        });
    }

    @Test
    public void fuelRunningOutCostsALifeWithTheWaterSplash()
    {
        Phone.play(game);
        // With fuel at 1, the next drain empties the tank; the test expects the splash colour, one
        // life lost and the tank refilled to maxFuel.
        game.player.fuel = 1;
        Phone.waitFor("the water splash", () -> Phone.shows(0xDCF0FF));
        Phone.waitFor("the life lost", () -> game.player.getLives() == 3);
        assertEquals(game.player.maxFuel, game.player.fuel);
    }

    @Test
    public void shotsDamageABoatAndPastItsMaximumItExplodesForScore()
    {
        Phone.play(game);
        Turret boat = Phone.boatAhead(game);
        // FIRE stays down across both waits, so shots keep coming until the boat dies; it is then
        // released so no key stays held.
        Phone.key(Canvas.FIRE, true);
        Phone.waitFor("the damage bar", () -> boat.damage > 0 && Phone.shows(0x04BD04));
        Phone.waitFor("the boat to explode", boat::isDead);
        Phone.key(Canvas.FIRE, false);
        assertNotNull(((ItemList) Phone.field(game, "explosions")).getFirst());
        // The score is checked against the boat's own getMaxDamage, more than five points per
        // damage point, rather than against a fixed number.
        assertTrue((Integer) Phone.field(game, "score") > 5 * boat.getMaxDamage());
    }

    @Test
    public void aBoatOrRigIsDestroyedOnlyPastItsModesMaximumDamage()
    {
        // Back pauses the game first; the checks below call checkDestroyed directly on targets 1
        // to 4.
        Phone.command("Back");
        Phone.waitFor("the paused game", () -> (Boolean) Phone.field(game, "paused"));
        // These are the maximum damages for modes 1 to 4 in order. At exactly the maximum a target
        // survives, and one more point destroys it; for example, mode 3 survives 40 and dies at
        // 41.
        int[] maxima = {80, 90, 40, 150};
        for(int mode = 1; mode <= 4; mode++)
        {
            Turret t = (Turret) game.targets.elementAt(mode);
            t.setMode(mode);
            t.damage = maxima[mode - 1];
            assertFalse(t.checkDestroyed());
            t.damage++;
            assertTrue(t.checkDestroyed());
            assertTrue(t.isDead());
        }
    }

    @Test
    public void aShotThatHitsIsSpent()
    {
        Phone.play(game);
        Turret boat = Phone.boatAhead(game);
        // The boat must be on the screen before the hand-made shot is added.
        Phone.waitFor("the boat on the screen", () -> (Boolean) Phone.field(boat, "onScreen"));
        // This EnemyShip bullet starts at the chopper's world position, below the boat. Once it
        // reports finished, the boat must hold exactly 3 damage and the score exactly 2, so the
        // hit counts once.
        EnemyShip bullet = new EnemyShip(sub, game, game.cameraX + game.player.getX(), game.cameraY + game.player.getY(), 0, 0, 0, 0, 0, -5, (short) 2, 16, 3, 1);
        game.addBullet(bullet);
        Phone.waitFor("the shot to end", bullet::isFinished);
        assertEquals(3, boat.damage);
        assertEquals(2, Phone.field(game, "score"));
    }

    @Test
    public void fuelRunsDownWarnsWhenLowAndAPurplePlatformFillsTheTank()
    {
        Phone.play(game);
        int fuel = game.player.fuel;
        Phone.waitFor("the fuel to run down", () -> game.player.fuel < fuel);
        // maxFuel / 4 - 1 puts the fuel just under a quarter of the tank, for example 99 for a
        // maxFuel of 400; the warning colour is expected there.
        game.player.fuel = game.player.maxFuel / 4 - 1;
        Phone.waitFor("the low-fuel warning", () -> Phone.shows(0xFA5A5A));
        // kind 1 picks the first pickup, which this test expects to fill the tank.
        platformUnderTheChopper(1);
        // The tank is checked as near full, within 10, because fuel keeps draining. Refuelling
        // must leave alarmCount at 0 and the ammo menu closed.
        Phone.waitFor("a full tank", () -> game.player.fuel > game.player.maxFuel - 10);
        assertEquals(0, game.alarmCount);
        assertFalse(game.ammoMenuShown);
    }

    @Test
    public void aYellowPlatformOpensTheAmmoMenuAndTheChosenWeaponComesFullyLoaded()
    {
        Phone.play(game);
        // Fuel is set to 100 so the final check shows the yellow platform did not refill the tank.
        game.player.fuel = 100;
        platformUnderTheChopper(2);
        Phone.waitFor("the ammo menu", () -> game.ammoMenuShown);
        // DOWN moves the selection to 2 and FIRE takes it. The weapon is expected to come with
        // ammoCap2 rounds and to leave the chopper at sway 0 and direction 1.
        hold(Canvas.DOWN, () -> game.selectedAmmo == 2);
        hold(Canvas.FIRE, () -> !game.ammoMenuShown);
        assertEquals(2, game.player.weapon);
        assertEquals(game.player.ammoCap2, game.player.ammo);
        assertEquals(0, game.player.sway);
        assertEquals(1, game.player.direction);
        assertTrue(game.player.fuel < 100);
    }

    @Test
    public void eachStageBringsMoreEnemiesAndAfterStageFiveTheFleetIsDestroyed()
    {
        Phone.play(game);
        // These are the living targets expected at the start of each of the five stages.
        int[] enemies = {10, 18, 22, 26, 30};
        for(int stage = 1; stage <= 5; stage++)
        {
            // waveActive turning false marks the end of the stage message and the start of play;
            // the living targets are counted then.
            Phone.waitFor("stage " + stage, () -> !(Boolean) Phone.field(game, "waveActive"));
            assertEquals(enemies[stage - 1], alive());
            // Marking every target not alive ends the stage; the next stage number shown with the
            // message colour confirms the change.
            for(int i = 0; i < game.targets.size(); i++)
            {
                ((Turret) game.targets.elementAt(i)).setAlive(false);
            }
            // The lambda needs a value that never changes, so the next stage number is copied out
            // of the loop variable.
            int next = stage + 1;
            Phone.waitFor("the next stage's message", () -> game.stage == next && Phone.shows(0x003399));
        }
        // After stage five the end screen is shown instead of a sixth stage. Lives are still left,
        // so the game did not end in a game over.
        Phone.waitFor("the end screen", () -> (Boolean) Phone.field(game, "titleShown"));
        assertTrue(game.player.getLives() > 0);
    }

    @Test
    public void backPausesToTheMenuContinueReturnsAndAKeyResumes() throws Exception
    {
        Phone.play(game);
        // Back pauses the game and shows the menu, with Continue first. Continue returns to the
        // still-paused game, and holding any key resumes it.
        Phone.command("Back");
        Phone.waitFor("the menu", () -> Phone.current() == sub.menu);
        assertTrue((Boolean) Phone.field(game, "paused"));
        assertEquals("Continue", Phone.commands().firstElement());
        Phone.command("Continue");
        Phone.waitFor("the paused game", () -> Phone.current() == game.getCanvas() && game.getCanvas().isShown());
        hold(Canvas.UP, () -> !(Boolean) Phone.field(game, "paused"));
        // The test makes the lifecycle calls itself: pauseApp must set paused, and startApp must
        // show the game screen again, unpaused.
        MIDletAccess phone = MIDletBridge.getMIDletAccess(sub);
        phone.pauseApp();
        assertTrue((Boolean) Phone.field(game, "paused"));
        phone.startApp();
        assertSame(game.getCanvas(), Phone.current());
        assertFalse((Boolean) Phone.field(game, "paused"));
    }

    /**
     * Presses the key, waits until the condition holds while it is down, and then releases it
     * before the test's next step.
     */
    private void hold(int gameAction, BooleanSupplier until)
    {
        Phone.key(gameAction, true);
        Phone.waitFor("key " + gameAction + " to act", until);
        Phone.key(gameAction, false);
    }

    private void rigAhead()
    {
        // Target 3 is used as the rig; it is revived and placed 80 pixels above the chopper.
        Turret rig = (Turret) game.targets.elementAt(3);
        rig.setAlive(true);
        rig.worldX = game.cameraX + game.player.getX() - 3; // its left gun (at x + 3) straight above the chopper
        rig.worldY = game.cameraY + game.player.getY() - 80;
    }

    private void platformUnderTheChopper(int kind)
    {
        // Centres pickup kind - 1 on the chopper by setting its origin to the chopper's world
        // position less half the pickup's size.
        Pickup platform = (Pickup) game.pickups.elementAt(kind - 1);
        platform.originX = game.cameraX + game.player.getX() - platform.getWidth() / 2;
        platform.originY = game.cameraY + game.player.getY() - platform.getHeight() / 2;
    }

    /**
     * Counts every entry of targets that isDead does not report as dead.
     */
    private int alive()
    {
        int alive = 0;
        for(int i = 0; i < game.targets.size(); i++)
        {
            alive += ((Turret) game.targets.elementAt(i)).isDead() ? 0 : 1;
        }
        return alive;
    }
}
