/*
 * Map pickup, a fuel or ammo tank fixed at a world position. Each update turns that position into
 * screen coordinates using the game's camera and marks the pickup active when it touches the
 * visible screen. paint draws the tank image only while the pickup is both enabled and active. A
 * pickup starts disabled and is not drawn until setEnabled(true) is called.
 */
import javax.microedition.lcdui.Graphics;

class Pickup {
    protected final GameView game;
    protected final Sub midlet;
    protected int x;
    protected int y;
    protected int width;
    protected int originX;
    protected int originY;
    protected int height;

    private int kind = 1;
    private boolean active;
    private boolean enabled;

    Pickup(Sub midlet, GameView game, int x, int y, int kind) {
        this.game = game;
        this.midlet = midlet;
        this.x = x;
        this.originX = x;
        this.originY = y;
        this.y = y;
        // The size comes from the fuel-tank image for every kind, so the menu's images must be
        // loaded before any pickup is made.
        this.width = midlet.menu.tankFuelImage.getWidth();
        this.height = midlet.menu.tankFuelImage.getHeight();
        this.active = false;
        this.enabled = false;
        this.kind = kind;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void update() {
        if (this.enabled) {
            // Subtracting the camera offset from the world position gives the screen position. For
            // example, origin 300 with cameraX 250 puts the pickup at x 50.
            this.x = this.originX - this.game.cameraX;
            this.y = this.originY - this.game.cameraY;
            this.active = overlaps(this.x, this.y, this.width, this.height, 0, 0, this.game.screenWidth, this.game.screenHeight);
        } else {
            this.active = false;
        }

    }

    public void paint(Graphics g) {
        if (this.active && this.enabled) {
            int anchor = Graphics.TOP | Graphics.LEFT;
            // Kind 1 draws the fuel tank and kind 2 the ammo tank. Any other kind draws nothing.
            switch (this.kind) {
                case 1:
                    g.drawImage(this.midlet.menu.tankFuelImage, this.x, this.y, anchor);
                    break;
                case 2:
                    g.drawImage(this.midlet.menu.tankAmmoImage, this.x, this.y, anchor);
            }
        }

    }

    private static boolean overlaps(int itemX, int itemY, int itemWidth, int itemHeight, int otherX, int otherY, int otherWidth, int otherHeight) {
        return inRange(itemX, itemWidth, otherX, otherWidth) && inRange(itemY, itemHeight, otherY, otherHeight);
    }

    /**
     * Edges are inclusive, so merely touching counts. Start 240 with size 16 against a span from 0
     * of size 240 is in range, because 240 <= 0 + 240. Start -10 with size 16 is also in range,
     * because -10 + 16 = 6 >= 0.
     */
    private static boolean inRange(int itemStart, int itemSize, int otherStart, int otherSize) {
        if (itemStart <= otherStart) {
            return itemStart + itemSize >= otherStart;
        } else {
            return itemStart <= otherStart + otherSize;
        }
    }

    public int getX() {
        return this.x;
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getY() {
        return this.y;
    }

    public int getOriginY() {
        return this.originY;
    }

    public int getKind() {
        return this.kind;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
