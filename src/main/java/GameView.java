/*
 * Runs a scrolling sea game on an MIDP Canvas. start() launches a thread whose run() loop calls
 * update() for movement, collisions and scoring, then asks the canvas to repaint about every 40
 * ms; paint() draws either the game scene or the end screen. Turrets, pickups, the player, three
 * linked ItemLists (player bullets, turret projectiles, explosions) and the camera over a world
 * eight screens wide and five high are shared by both paths. The constructor's reset(true) builds
 * the sea buffer, turrets, pickups and mini-map. Stage changes are driven by updateWave(), which
 * runs from the drawing path, so its timers advance once per painted frame.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameView implements Runnable
{
	/**
	 * Shared by the HUD, the score, the resume hint and the title texts.
	 */
	private static final Font hudFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);

	/**
	 * Both view sizes equal the capped screen sizes and are used to centre title text and the
	 * pause hint.
	 */
	private final int              viewWidth;
	private final int              viewHeight;
	/**
	 * The canvas size clamped to at most 300 in each direction; the world, mini-map and sea buffer
	 * are all sized from it.
	 */
	protected final int            screenWidth;
	protected final int            screenHeight;

	private final Sub              game;
	private final TextTable        texts;
	private final Canvas           canvas;
	/**
	 * Holds Turret objects; every reader casts elements to Turret.
	 */
	public  Vector                 targets;
	/**
	 * Holds Pickup objects, cast the same way.
	 */
	public  Vector                 pickups;
	public  Enemy                  player;
	private Random                 random;
	public  int                    stage=0;
	private ItemList               bullets;
	private ItemList               explosions;
	private ItemList               projectiles;
	private final Callbacks        sound;
	private int                    frameCount=0;
	private long                   startTime=0L;
	private int                    tick=0;
	/**
	 * run() keeps looping only while this field still refers to the running thread, so assigning
	 * null or a new thread ends the old loop.
	 */
	private volatile Thread        thread=null;
	private boolean                started=false;
	/**
	 * Volatile because key handling writes it while the game thread reads it every frame.
	 */
	private volatile boolean       paused=false;

	// Title
	private boolean                titleShown=false;
	/**
	 * Counts painted frames up to 750 once the end screen is active; paint() keeps drawing the
	 * game for the first 25 of them.
	 */
	private int                    titleTimer=0;
	private int                    score=0;

	// Wave
	private boolean                waveActive=false;
	/**
	 * Counts down during a stage transition; updateWave() acts on the values 121, 70, 30 and 0.
	 */
	private int                    waveTimer=0;

	// Sea scrolling
	private short                  seaTile=0;
	/**
	 * Screen offset of the sea buffer; update() moves it with the opposite sign to the camera and
	 * drawSea() wraps it back into range.
	 */
	public  int                    scrollY=0;
	public  int                    scrollX=0;

	/**
	 * Despite the name, these hold the size of the whole pre-tiled sea buffer, not of a single
	 * tile image.
	 */
	private int                    tileWidth;
	private int                    tileHeight;
	public  int                    worldWidth;
	private int                    worldHeight;
	/**
	 * World coordinates of the top-left corner of the visible screen.
	 */
	public  int                    cameraX;
	public  int                    cameraY;

	public  boolean                soundOn;
	public  boolean                vibrateOn;

	private int                    menuTop=14;
	private int                    menuHeight=21;
	private int                    barWidth=148;
	private int                    barHeight=166;
	  
	/**
	 * Counts update frames while the ammo menu is closed; its parity gives half-pixel scroll
	 * speeds, and drawGame() refreshes the mini-map when it is a multiple of 10.
	 */
	private int                    frameTicks=0;
	/**
	 * While fuel is low it cycles 16 down to 1 and then 17, and drawGame() shows the low-fuel
	 * image only above 8, which makes the warning blink.
	 */
	public   short                 alarmCount=0;
	public   boolean               ammoMenuShown;
	public   short                 selectedAmmo;
	/**
	 * Keeps the ammo menu from reopening every frame while the player is still over the same ammo
	 * pickup.
	 */
	private  boolean               fireReady;

	// Mini-map
	int                            miniMapWidth;
	int                            miniMapHeight;
	int                            cellW; 
	int                            cellH;
	int                            visibleCols;
	int                            visibleRows;

	private int                    spawnDelay=187;



	/**
	 * With a 240x320 canvas, screenWidth becomes 240 and screenHeight 300. The player must exist
	 * before reset(true), and the screen sizes must be set before the player and the world are
	 * sized from them.
	 */
	GameView(Sub game,TextTable texts,Callbacks sound,Canvas canvas)
	{ 
		this.game=game;
		this.texts=texts;
		this.canvas=canvas;
		this.sound=sound;
		targets=  new Vector();
		pickups=  new Vector();
		ammoMenuShown=false;
		selectedAmmo=1;
		fireReady=true;
		random=new Random();
		bullets=new ItemList();
		explosions=new ItemList();
		projectiles=new ItemList();
		screenWidth=(canvas.getWidth()<300)?canvas.getWidth():300;
		screenHeight=(canvas.getHeight()<300)?canvas.getHeight():300;
		viewWidth=screenWidth;
		viewHeight=screenHeight;
		player=new Enemy(game,this,4,0,0,viewWidth,viewHeight);
		reset(true);
	}

	/**
	 * Fills the whole screen, clears an inner rectangle inset by 7 pixels, and outlines it 2
	 * pixels further in; drawTitle() uses this as the backdrop for its text.
	 */
	public void drawFrame(Graphics g,boolean endScreen)
	{
	    g.setColor(0x3399);
	    g.fillRect(0,0,screenWidth,screenHeight);
	    g.setColor(0x00000000);
	    int leftX=7;
	    int topY=7;
	    int rectWidth=screenWidth-14;
	    int rectHeight=screenHeight-14;
	    g.fillRect(leftX,topY,rectWidth,rectHeight);
	    g.setColor(game.menu.checksum);
	    g.drawRect(leftX+2,topY+2,rectWidth-4,rectHeight-4);
	 }

	
	/**
	 * Allocates the mutable mini-map image that drawMiniMap() later redraws in place. It must run
	 * after reset() has set miniMapWidth and miniMapHeight.
	 */
	private void buildMiniMap()
	{
	    Image tmpMap=null;
	    game.menu.miniMapImage=null;
	    tmpMap=Image.createImage(miniMapWidth,miniMapHeight);
	    Graphics g=tmpMap.getGraphics();
	    g.setColor(0x3ba8);
	    g.fillRect(0,0,miniMapWidth,miniMapHeight);
	    g.setColor(0xffffff);
	    g.drawRect(0,0,miniMapWidth,miniMapHeight);
	    game.menu.miniMapImage=tmpMap;
	    tmpMap=null;
	}

	
	/**
	 * Redraws the mini-map by dividing world coordinates by cellW and cellH. For example, with a
	 * 240x300 screen the map is 96x80, cellW is 1920/96 = 20 and cellH is 1500/80 = 18, so the
	 * camera box is 240/20 = 12 by 300/18 = 16 pixels. Only live turrets and enabled pickups are
	 * marked.
	 */
	private void drawMiniMap()
	{
	    Graphics g=game.menu.miniMapImage.getGraphics();
	    // background and border
	    g.setColor(0x3ba8);
	    g.fillRect(0,0,miniMapWidth,miniMapHeight);
	    g.setColor(0xffffff); // White
	    g.drawRect(0,0,miniMapWidth,miniMapHeight);
	    // camera rectangle
	    int viewX=cameraX/cellW;
	    int viewY=cameraY/cellH;
	    g.drawRect(viewX,viewY,visibleCols,visibleRows);
	    int anchor=Graphics.HCENTER|Graphics.VCENTER;
	    // draw turrets
	    int i;
	    for (i=0;i<targets.size();i++) {
	    	Turret t=(Turret)targets.elementAt(i);
	    	if (!t.isDead()) {
	    		int x=t.getWorldX()/cellW;
	    		int y=t.getWorldY()/cellH;
	    		// Turret modes 1 to 4 each get their own dot image; any other mode draws nothing.
	    		if (t.getMode()==1) g.drawImage(game.menu.dotRedImage,x,y,anchor);
	    		if (t.getMode()==2) g.drawImage(game.menu.dotOrangeImage,x,y,anchor);
	    		if (t.getMode()==3) g.drawImage(game.menu.dotGreenImage,x,y,anchor);
	    		if (t.getMode()==4) g.drawImage(game.menu.dotCyanImage,x,y,anchor);
	    	}
	    }
	    // draw bonuses
	    for (i=0;i<pickups.size();i++) {
	    	Pickup b=(Pickup)pickups.elementAt(i);
	    	if (b.isEnabled()) {
	    		int x=b.getOriginX()/cellW;
	    		int y=b.getOriginY()/cellH;
	    		// Kind 1 pickups, the refuelling ones in update(), get one dot colour and every
	    		// other kind gets the other.
	    		if (b.getKind()==1) g.drawImage(game.menu.dotPurpleImage,x,y,anchor);
	    		else g.drawImage(game.menu.dotYellowImage,x,y,anchor);
	    	}
	    }
	}


	/**
	 * Anchored bottom-right, so the map sits in the screen's bottom-right corner whatever its
	 * size.
	 */
	private void showMiniMap(Graphics g) {
		g.drawImage(game.menu.miniMapImage,screenWidth,screenHeight,Graphics.BOTTOM|Graphics.RIGHT);
	}


	/**
	 * On the first build this creates the sea buffer and the entities; afterwards it only moves
	 * the existing entities and re-applies the per-stage alive and enabled rules. It always ends
	 * by recomputing the mini-map scale, so the world size must already be set.
	 */
	private void reset(boolean firstBuild)
	{
		// Requests garbage collection before the large images below are allocated.
		System.gc();
		int i,j,l;
		if (firstBuild) {
			Image backTmp=null;
			game.menu.seaImage=null;
			try {
				backTmp=Image.createImage("/tile2.png");
			} catch (IOException e) {
				backTmp=null;
			}	
			// The buffer is one tile larger than the screen in each direction. With a 32x32 tile
			// and a 240x300 screen, cols = 8 and rows = 10, giving a 256x320 buffer.
			int tW=backTmp.getWidth();
			int tH=backTmp.getHeight();
			int rows=screenHeight/tH+1;
			int cols=screenWidth/tW+1;
			Image buffer=Image.createImage(cols*tW,rows*tH);
			Graphics g=buffer.getGraphics();
			// draw sea
			for (j=0;j<(cols*tW);j+=tW) {
				for (l=0;l<(rows*tH);l+=tH) {
					g.setClip(j,l,tW,tH);
					g.drawImage(backTmp,j,l,Graphics.TOP|Graphics.LEFT);
				}
			}
			g.setClip(0,0,screenWidth,screenHeight);
			backTmp=null;
			game.menu.seaImage=buffer;
			buffer=null;
			// tile dims
			tileWidth=game.menu.seaImage.getWidth();
			tileHeight=game.menu.seaImage.getHeight();
			// initial scroll
			scrollY=screenHeight-tileHeight;
			scrollX=screenWidth-tileWidth;
			// world size
			worldWidth=  8*screenWidth; 
			worldHeight= 5*screenHeight;
			// set initial camera position
			cameraX=worldWidth/2-screenWidth/2;
			cameraY=worldHeight/2-screenHeight/2;

			// Create the turrets
			for (i=0;i<40;i++) {
				// randomInt(worldWidth-170) gives 0 to worldWidth-171, so turret x falls between
				// 85 and worldWidth-86; y keeps a 90-pixel margin the same way.
				Turret t=new Turret(game,this,randomInt(worldWidth-170)+85,randomInt(worldHeight-180)+90,0,worldWidth,0,worldHeight,0,0);
				// Set the turret mode
				t.setMode(i%4+1);
				// Set if the turret is enabled depending on what stage it is
				if (i < (10+4*stage)) t.setAlive(true);
				else t.setAlive(false);
				targets.addElement(t);
			}
			// Create the special bonuses
			for (i=0; i<6; i++) {
				// Kinds alternate 1, 2, 1, 2…; update() treats kind 1 as a fuel refill and any
				// other kind as opening the ammo menu.
				Pickup b=new Pickup(game,this,randomInt(worldWidth-190)+95,randomInt(worldHeight-220)+110,i%2+1);
				
				pickups.addElement(b);
				// Set the bonus visibility according to the stage; the first two bonuses are always enabled
				if (i >= (6-stage) && i >= 2) b.setEnabled(false);
				else b.setEnabled(true);
			}

		}
		else { // Move turrets and bonuses to new random locations
			// Repositioning uses a 50-pixel margin on all sides instead of the first build's 85 to
			// 110, and turret modes keep their first-build values.
			for (i=0;i<targets.size();i++) {
				Turret t=(Turret)targets.elementAt(i);
				t.worldX=randomInt(worldWidth-100)+50;
				t.worldY=randomInt(worldHeight-100)+50;
				if (i<(10+4*stage)) t.setAlive(true);
				else t.setAlive(false);
			}
			for (i=0; i<pickups.size(); i++) {
				Pickup b=(Pickup)pickups.elementAt(i);
				b.originX=randomInt(worldWidth-100)+50;
				b.originY=randomInt(worldHeight-100)+50;
				
				if (i >= (6-stage) && i >= 2) b.setEnabled(false);	
				else b.setEnabled(true);
			}
		}
		// Mini-map
	    miniMapWidth=screenWidth*2/5;
	    miniMapHeight=miniMapWidth*5/6;
	    cellW=worldWidth/miniMapWidth; 
	    cellH=worldHeight/miniMapHeight;
	    visibleCols=screenWidth/cellW;
	    visibleRows=screenHeight/cellH;
	    if (firstBuild) buildMiniMap(); // only on first build
	}

	
	/**
	 * Draws a 94x64 box centred on the screen. The highlight sits 18, 28, 38 or 48 pixels down for
	 * selectedAmmo 1, 2, 3 and any other value.
	 */
	void drawAmmoMenu(Graphics g) {
		int boxW=94, boxH=64;
		int boxX=screenWidth/2-boxW/2, boxY=screenHeight/2-boxH/2;
		int anchor=Graphics.TOP|Graphics.LEFT;
		// Draw the menu background
		g.setColor(0x3399);       
		g.fillRect(boxX,boxY,boxW,boxH);
		g.setColor(0xffff00);     
		g.drawRect(boxX+1,boxY+1,boxW-2,boxH-2);
		g.setColor(0x6699ee);     
		g.drawLine(boxX+5+1,boxY+15+1,(boxX+5+1)+82,boxY+15+1);
		// Draw selection rectangle
		int selOffset;
		if(selectedAmmo==1) selOffset=18;
		else if(selectedAmmo==2) selOffset=28;
		else if(selectedAmmo==3) selOffset=38;
		else selOffset=48;
		g.setColor(0x0);
		g.fillRect(boxX+11+1,boxY+selOffset,78,12);
		// Draw the weapon names
		g.setColor(0xffffff);    		
		g.drawString("Choose ammo",boxX+11+1,boxY+5,anchor);
		g.drawString("Depth Charges",boxX+13+1,boxY+20,anchor);
		g.drawString("Torpedos",boxX+13+1,boxY+30,anchor);
		g.drawString("Bullets",boxX+13+1,boxY+40,anchor);
		g.drawString("Rockets",boxX+13+1,boxY+50,anchor);
		// Draw the weapon icons
		g.drawImage(game.menu.bombImage,boxX+5,boxY+20,anchor);
		int imgY=10;
		int secA=3;
		// Each icon is a column range of menuWeaponsImage: the clip is (end-start+1) wide and the
		// sheet is shifted left by start. Here columns 3 to 6 show through a 4-pixel clip.
		g.setClip(boxX+5,boxY+20+imgY,(6-secA+1),9);
		g.drawImage(game.menu.menuWeaponsImage,boxX+5-secA,boxY+20+imgY,Graphics.TOP|Graphics.LEFT);
		imgY=20;
		int secB=0;
		g.setClip(boxX+5,boxY+20+imgY,(2-secB+1),9);
		g.drawImage(game.menu.menuWeaponsImage,boxX+5-secB,boxY+20+imgY,Graphics.TOP|Graphics.LEFT);
		imgY=30;
		int secC=7;
		g.setClip(boxX+5,boxY+20+imgY,(10-secC+1),9);
		g.drawImage(game.menu.menuWeaponsImage,boxX+5-secC,boxY+20+imgY,Graphics.TOP|Graphics.LEFT);
		// Restores the full-screen clip so drawing done after the menu is not cut to the last
		// icon.
		g.setClip(0,0,screenWidth,screenHeight);
	}
	
	
	// direction map
	public void pressKey(int keyCode)
	{
		// Any key resumes a paused game while the canvas is visible, and the same key still
		// reaches the player.
		if ((paused) && (canvas.isShown()))
			resume();
		// Raw key codes are turned into MIDP game actions, so the player's flags are indexed by
		// action, not by key.
		player.setFlag(canvas.getGameAction(keyCode),true);
	}

	
	public void releaseKey(int keyCode) {
		// Clears the same game-action flag that pressKey() set.
		player.setFlag(canvas.getGameAction(keyCode),false);
	}
	

	/**
	 * Releases every turret and empties the three lists, then drops the references. Afterwards
	 * update() and drawGame() would dereference null fields, so the game loop must be stopped
	 * before this runs.
	 */
	public void dispose() {
		for (int i=0;i<targets.size();i++) {
			Turret t=(Turret)targets.elementAt(i);
			t.release();
			t=null;
		}
		targets=null;
		random=null;
		// Bullets
		Sprite b=(Sprite)bullets.getFirst();
		Object bNext=null;
		while (b != null) {
			// The successor is fetched before remove(), so the walk does not depend on the removed
			// node's links.
			bNext=bullets.getNext(b);
			bullets.remove(b);
			b=(Sprite)bNext;
		}          
		bullets=null;
		// Explosions
		Particle p=(Particle)explosions.getFirst();
		Object pNext=null;
		while (p != null) {
			pNext=explosions.getNext(p);
			explosions.remove(p);
			p=(Particle)pNext;
		}
		explosions=null;
		// Projectiles
		clearProjectiles();	        	           
		projectiles=null;
		player=null;
	}
	
	
	/**
	 * Empties the projectile list by reading each successor before removing the current element;
	 * it is used at stage transitions and in dispose().
	 */
	void clearProjectiles() {
		Sprite projectile=(Sprite)projectiles.getFirst();
		Object projectileNext=null;
		while (projectile != null) {
			projectileNext=projectiles.getNext(projectile);
			projectiles.remove(projectile);
			projectile=(Sprite)projectileNext;
		}
	}

	
	/**
	 * Shifting left and then unsigned-right clears the sign bit, giving 0 to 2^31-1, and the
	 * modulo maps that to 0..bound-1. For example, -5 becomes 2147483643. A bound of zero or less
	 * is treated as 1, so the result is 0.
	 */
	private int randomInt(int bound)
	{
		if (bound <= 0)
			bound=1;
		return ((random.nextInt() << 1) >>> 1) % bound;
	}


	/**
	 * Returns true when every turret reports isDead(), including an empty list.
	 */
	private boolean allEnemiesDead() {
		for (int i=0; i<targets.size(); i++) {
			Turret t=(Turret)targets.elementAt(i);
			if (!t.isDead()) return false;
		}
		return true;
	}


	/**
	 * Called once per painted frame during play. A new stage starts when no transition is running
	 * and either all turrets are dead or the game is still at stage 0; stage rises by one and the
	 * timer starts at 160. For stage 1, the timer is clamped straight to 121 and then set to 101
	 * in the same call, and the intro screen is drawn every frame down to 0. For later stages, 39
	 * frames pass first, then the stage screen shows from 99 to 31.
	 */
	private void updateWave(Graphics g) {
		// Check for new wave
		if ( (waveActive == false) && ((allEnemiesDead()) || (stage == 0)) )
		{
			stage += 1;
			// Stage 6 follows the fifth cleared stage and leads to the end screen at 121.
			if (stage == 6) clearProjectiles();	// Final stage, reset all projectiles             			
			waveActive=true;
			waveTimer=160;
		}
		// Manage wave
		if (waveActive) {   
			waveTimer -= 1;
			// Show the stage screen the first time
			if (stage == 1) {
				drawTitle(g);
				if (waveTimer > 121) waveTimer = 121;
			}
			// After closing the stage screen
			if (waveTimer == 121) {
				clearProjectiles();
				// Restarts sound only if it is blocked and the player has sound enabled.
				if (((sound.isBlocked())) && (soundOn)) sound.onCreate();
				// if it's the last stage  
				if (stage==6) {
					titleShown=true;
					titleTimer=0;
				}
				// Jumps past 100 so the stage-screen window below begins on the next frames.
				waveTimer=101;
			}
			// Show the stage screen except for the first time which is already shown above
			if (waveTimer < 100 && waveTimer > 30) {
				// Reset the player before the next stage
				if ((waveTimer == 70) && (stage > 1)) player.reset();
				// Draw next stage screen
				if ((stage > 1)) {
					drawTitle(g);
				}
			}
			// Regenerate the turrets and bonuses for the next stage
			if (waveTimer == 30 && stage != 1) {
				// Stage 1 keeps the constructor layout; later stages get new positions and the
				// larger alive counts from reset(false).
				reset(false);
			}
			// End of the stage transition
			if (waveTimer == 0) { 
				// Ends the transition with a full tank and health set to 31, the full width of the
				// HUD health bar.
				waveActive=false;
				// Refuel the player and restore health
				player.fuel=player.maxFuel;
				player.lifetime=31;
			}
		}
	}


	/**
	 * While the ammo menu is closed it scrolls the camera, advances the end-screen timer, updates
	 * bullets, projectiles and explosions, and handles collisions with projectiles, pickups and
	 * turrets. While the menu is open, only the player is updated.
	 */
	private void update() {
		if (ammoMenuShown == false) { // Menu is not showing
			frameTicks++;
			// Scrolling: sway 4 moves two pixels, 3 one and a half, 2 one, 1 half, negative values move back
			int incX=0,incY=0;

			// Direction 1 scrolls along +Y, 5 along -Y, 7 along +X, 3 along -X, and 2, 4, 8 and 6
			// along the diagonals. Sway 4 moves 2 per frame; sway 3 moves 1 and 2 on alternating
			// frames, 1.5 on average; sway 2 moves 1; sway 1 moves 1 every other frame. Negative
			// sways reverse the direction.
			if (player.direction==1) {            	      
				if (player.sway==4) incY=+2;
				else if (player.sway==3) {
					incY+=1; 
					if (frameTicks%2==0) incY+=1;
				}
				else if (player.sway==2) incY+=1;
				else if (player.sway==1) {
					if (frameTicks%2==0) incY+=1;
				}
				else if (player.sway==-2) incY+=-1;
				else if (player.sway==-1) {
					if (frameTicks%2==0) incY+=-1;
				}
			}
			if (player.direction==5) {
				if (player.sway==4)  incY+=-2;
				else if (player.sway==3) {
					incY+=-1; 
					if (frameTicks%2==0) incY+=-1;
				}
				else if (player.sway==2) incY+=-1;
				else if (player.sway>0) {
					if (frameTicks%2==0) incY+=-1;                                   
				}
				else if (player.sway==-2) incY+=+1;
				else if (player.sway==-1) {
					if (frameTicks%2==0) incY+=+1;
				}
			}                        
			if (player.direction==7) {         	      
				if (player.sway==4) incX+=+2;
				else if (player.sway==3) {
					incX+=1; 
					if (frameTicks%2==0) incX+=1;
				}
				else if (player.sway==2) incX+=1;
				else if (player.sway==1) {
					if (frameTicks%2==0) incX+=1;
				}
				else if (player.sway==-2) incX+=-1;
				else if (player.sway==-1) {
					if (frameTicks%2==0) incX+=-1;
				}
			}
			if (player.direction==3) { 
				if (player.sway==4) incX+=-2;
				else if (player.sway==3) {
					incX+=-1; 
					if (frameTicks%2==0) incX+=-1;
				}
				else if (player.sway==2) incX+=-1;
				else if (player.sway==1) {
					if (frameTicks%2==0) incX+=-1;
				}
				else if (player.sway==-2) incX+=+1;
				else if (player.sway==-1) {
					if (frameTicks%2==0) incX+=+1;
				}
			}	    	    
			if (player.direction==2) {  
				if (player.sway==4) { 
					incX+=-2; 
					incY+=+2;
				}
				else if (player.sway==3) {
					incX+=-1; 
					incY+=+1; 
					if (frameTicks%2==0) {
						incX+=-1;
						incY+=+1;
					}
				}
				else if (player.sway==2) {
					incX+=-1; 
					incY+=+1;
				}
				else if (player.sway==1) {
					if (frameTicks%2==0) {
						incX+=-1; 
						incY+=+1; 
					}
				}
				else if (player.sway==-2) {
					incX+=+1; 
					incY+=-1;
				}
				else if (player.sway==-1) {
					if (frameTicks%2==0) {
						incX+=+1; 
						incY+=-1; 
					}
				}
			}        
			if (player.direction==4) {  
				if (player.sway==4) {
					incX+=-2;
					incY+=-2;
				}
				else if (player.sway==3) {
					incX+=-1;
					incY+=-1;
					if (frameTicks%2==0) {
						incX+=-1;
						incY+=-1;
					}
				}
				else if (player.sway==2) {
					incX+=-1;
					incY+=-1;
				}
				else if (player.sway==1) {
					if (frameTicks%2==0) {
						incX+=-1; 
						incY+=-1;
					}
				}
				else if (player.sway==-2) {
					incX+=+1; 
					incY+=+1;
				}
				else if (player.sway==-1) {
					if (frameTicks%2==0) {
						incX+=+1; 
						incY+=+1;
					}	
				}
			}
			if (player.direction==8) {  
				if (player.sway==4) { 
					incX+=+2; 
					incY+=+2;
				}
				else if (player.sway==3) {
					incX+=+1; 
					incY+=+1; 
					if (frameTicks%2==0) {
						incX+=+1;
						incY+=+1;
					}
				}
				else if (player.sway==2) {
					incX+=+1; 
					incY+=+1;
				}
				else if (player.sway==1) {
					if (frameTicks%2==0) {
						incX+=+1; 
						incY+=+1;
					}
				}
				else if (player.sway==-2) {
					incX+=-1; 
					incY+=-1;
				}
				else if (player.sway==-1) {
					if (frameTicks%2==0) {
						incX+=-1; 
						incY+=-1;
					}
				}
			}
			if (player.direction==6) { 
				if (player.sway==4) { 
					incX+=+2;
					incY+=-2;
				}
				else if (player.sway==3) {
					incX+=+1;
					incY+=-1; 
					if (frameTicks%2==0) {
						incX+=+1;
						incY+=-1;
					}
				}
				else if (player.sway==2) {
					incX+=+1;
					incY+=-1;
				}
				else if (player.sway==1) {  
					if (frameTicks%2==0) {
						incX+=+1;
						incY+=-1;
					}
				}
				else if (player.sway==-2) {
					incX+=-1; 
					incY+=+1;
				}
				else if (player.sway==-1) {  
					if (frameTicks%2==0) {
						incX+=-1;
						incY+=+1;
					}
				}
			}

			// Coordinate transfer (Scrolling)
			if (incX > 0) {
				// A positive step lowers the camera coordinate and is taken only while cameraX >
				// incX, so cameraX never drops below 1. A negative step is allowed while the right
				// edge is inside the world, so the camera can pass worldWidth by one pixel at a
				// 2-pixel step.
				if (cameraX > incX) {
					cameraX -= incX;
					// The sea offset moves by the same amount in the opposite sense to the camera,
					// so the background scrolls with the world.
					scrollX += incX;
				}
			}
			else if (incX < 0) {  
				if ((cameraX + screenWidth) < worldWidth) {
					cameraX -= incX;
					scrollX += incX;
				}
			}
			if (incY > 0) {
				if (cameraY > incY) {
					cameraY -= incY;
					scrollY += incY;
				}	
			}
			else if (incY < 0) { 
				if ((cameraY + screenHeight) < worldHeight) {	
					cameraY -= incY;
					scrollY += incY;
				}
			}


			// Title
			if (titleShown == true) {
				// After 750 end-screen frames the loop is stopped; at frame 25, when paint()
				// switches to the title, sound is told to change focus if it was blocked and sound
				// is on.
				if (titleTimer < 750) {
					titleTimer += 1;
					// Count up while the end screen is shown
					if ((sound.isBlocked()) && (titleTimer == 25) && (soundOn)) sound.onFocus(false);
				}
				else stop();	// End screen displayed long enough, stop the game loop
			}
			// Main game
			else {
				// Losing the last life enters the same end screen as winning; drawTitle() picks
				// the text by whether lives remain.
				if (player.getLives() == 0) {
					titleShown=true;   // Player has no more lives, enter title loop
					titleTimer=0;
				}
			}
			if (spawnDelay > 0) spawnDelay--;
			player.update();
			// Update bullets
			Sprite b=(Sprite)bullets.getFirst();
			Object bNext=null;
			while (b != null) {
				b.update();
				bNext=bullets.getNext(b);
				// A dead bullet stays in the list, still drawn, until isFinished() is true.
				if (b.isAlive() == false) {	// Remove finished bullets
					if (b.isFinished()) bullets.remove(b);
				}
				b=(Sprite)bNext;
			}
			// Update turret projectiles
			Sprite projectile=(Sprite)projectiles.getFirst();
			Object projectileNext=null;
			while (projectile != null) {
				projectile.update();                                // Update the projectile	
				projectileNext=projectiles.getNext(projectile);
				if (projectile.isAlive() == false) {	// Remove finished projectiles
					if (projectile.isFinished()) projectiles.remove(projectile);
				}
				projectile=(Sprite)projectileNext;
			}                                
			// Update explosions
			Particle p=(Particle)explosions.getFirst();
			Object pNext=null;
			while (p != null) {
				p.tick();
				pNext=explosions.getNext(p);
				// Explosions, unlike bullets, are removed as soon as they are no longer alive.
				if (p.isAlive() == false) explosions.remove(p);
				p=(Particle)pNext;
			}  
			// Fuel alarm
			if (player.fuel < player.maxFuel/4) {
				if (alarmCount == 0) alarmCount=17;
				if (alarmCount > 1) alarmCount--;
				else alarmCount=17;  
			}
			// Check if player's chopper has hit any projectiles
			for (projectile=(Sprite)projectiles.getFirst() ; projectile != null ; projectile=(Sprite)projectiles.getNext(projectile)) {
				// A colliding projectile is always killed, but the player takes damage only when
				// not invulnerable. A true result from tickLifetime() triggers sound, vibration
				// through the callbacks, and an explosion at the player.
				if (player.collidesWithBullet(projectile)) {
					if (player.isInvulnerable() == false) {      // Check for invulnerability
						if (player.tickLifetime() == true) {
							if (soundOn) sound.onTick();
							if (vibrateOn) sound.onResume();
							addExplosion(new Particle(game,this,player.getX(),player.getY(),0,false));	
						}
					}
					projectile.kill();     // Remove the projectile
				}
			}
			// Check if player's chopper has hit any bonuses
			boolean touchingAmmo=false;
			int idx;
			for (idx=0;idx<pickups.size();idx++)
			{
				Pickup pickup=(Pickup)pickups.elementAt(idx);	
				// Every pickup is updated each frame before its collision is tested.
				pickup.update();
				if (player.collidesWithPickup(pickup)) {
					if (pickup.getKind() == 1) {   // add auto fuel refill
							player.fuel = player.maxFuel;           		
							// A refuel also silences a running low-fuel alarm.
							if (alarmCount > 0) {
								alarmCount=0;
								if (soundOn) pauseSound();       	      	
							}
					}
					else {       // show the ammo menu
						touchingAmmo=true;
						// The menu opens on the first frame of contact with selectedAmmo reset to
						// 1. fireReady stays false until a frame with no ammo-pickup contact, or
						// until setFireReady(true) is called.
						if (fireReady) {
							ammoMenuShown=true;
							selectedAmmo=1;
							fireReady=false;	 
						}    
					}
				}
			}
			if (touchingAmmo==false) fireReady=true;
			// Check the turrets against the player's bullets
			for (idx=0;idx<targets.size();idx++) {
				// Only the turret at the last index of the Vector flags lastTarget, which selects
				// sound 2 instead of 1 on its destruction.
				int lastTarget=0;
				if (idx==(targets.size()-1)) lastTarget=1;
				// Get current turret
				Turret e=(Turret)targets.elementAt(idx);
				// Update the turret
				e.update();
				// Check if the player's bullets have hit the turret
				b=(Sprite)bullets.getFirst();
				while (b != null) {
					if (b.isAlive()) {	// Only test against alive bullets
						if (e.checkHit(b) == true) {
							// A hit scores 2, and a destroying hit adds 5 times the turret's
							// maximum damage; with a maximum of 3 the total is 2+15 = 17.
							score += 2;
							// Check if the turret has been destroyed and add a bonus score based on its max damage
							if (e.checkDestroyed()==true) {
								score +=(5 * e.getMaxDamage());
								if (soundOn) {
									if (lastTarget==1) sound.onKey(2);
									else sound.onKey(1);
								}
							}     
				    		b.kill();    // Remove the bullet
						}
					}
					b=(Sprite)bullets.getNext(b);
				}
			}
		}
		else {  // Menu is showing: only update the player
			// With the menu open, scrolling, projectiles, turrets and collisions are frozen.
			player.update();
		}
	}
	
	
	/**
	 * Lets other code re-arm or block the ammo menu trigger.
	 */
	public void setFireReady(boolean a) {
		fireReady=a;
	}
	

	void pauseSound() {
		sound.onPause();  	
	}



	
	/**
	 * On the end screen, the game scene is drawn for the first 25 title frames and the title after
	 * that; drawGame() skips updateWave() while titleShown is true.
	 */
	public void paint(Graphics g)
	{
		if (titleShown) {
			if (titleTimer < 25) 
			{ 	// First paint the game scene behind the title screen
				drawGame(g);
			}
			else
				drawTitle(g);
		}
		else {
			drawGame(g);
		}
	}
	
	
	/**
	 * Draws the health and fuel bars, spare lives and the current weapon with its ammo count along
	 * the bottom-left.
	 */
	private void drawHud(Graphics g) {
		int anchor=Graphics.BOTTOM|Graphics.LEFT;
		// Draw the HUD icons
		g.drawImage(game.menu.healthImage,2,screenHeight-18,anchor);
		g.drawImage(game.menu.fuelImage,2,screenHeight-7,anchor);
		g.drawImage(game.menu.ammoImage,40,screenHeight-12,anchor);
		// Draw strength bar
		// HP
		g.setClip(2,screenHeight-18,(player.lifetime+1),5);
		g.drawImage(game.menu.strengthImage,2,screenHeight-18+5,anchor);
		// Fuel
		int wholefuel=(player.maxFuel/31);
		int fuelWidth=(player.fuel/wholefuel);
		g.setClip(2,screenHeight-7,(fuelWidth+1),5);
		g.drawImage(game.menu.strengthImage,2,screenHeight-7+5,anchor);
		g.setClip(0,0,screenWidth,screenHeight);
		// remaining lives
		int i;
		// One small chopper is drawn per life beyond the current one.
		for (i=0;i<player.getLives()-1;i++) {
			g.drawImage(game.menu.chopperSmallImage,2+(game.menu.chopperSmallImage.getWidth()+1)*i,screenHeight-24,anchor);

		}
		g.setFont(hudFont);
		g.setColor(16777215);
	    String ammoText=null;
	    if (player.weapon == 1) {
	    	ammoText=": "+player.ammo;
    		g.drawImage(game.menu.bombImage,49-9,screenHeight-1,anchor);
    		g.drawString(ammoText,49-1,screenHeight-1-1,anchor);
	    }
	    else {
	    	// Weapons other than 1 use the same column ranges of the weapon sheet as the ammo
	    	// menu: weapon 2 columns 3 to 6, weapon 3 columns 0 to 2, and any other weapon 7 to
	    	// 10.
	    	int section=0;
	    	if (player.weapon == 2) {
	    		section=3;
	    		g.setClip(49-9,screenHeight-12,(6-section+1),9);
	    		g.drawImage(game.menu.menuWeaponsImage,49-9-section,screenHeight-1,Graphics.BOTTOM|Graphics.LEFT);
	    	}
	    	else if (player.weapon == 3) {
	    		section=0;
	    		g.setClip(49-9,screenHeight-12,(2-section+1),9);
	    		g.drawImage(game.menu.menuWeaponsImage,49-9-section,screenHeight-1,Graphics.BOTTOM|Graphics.LEFT);
	    	}
	    	else {
	    		section=7;
	    		g.setClip(49-9,screenHeight-12,(10-section+1),9);
	    		g.drawImage(game.menu.menuWeaponsImage,49-9-section,screenHeight-1,Graphics.BOTTOM|Graphics.LEFT);
	    	}
	    	g.setClip(0,0,screenWidth,screenHeight);
    		ammoText=": "+player.ammo;
    		g.drawString(ammoText,49-1,screenHeight-1-1,anchor);
	    }
	}
	
	
	/**
	 * The buffer covers the whole screen while its offset lies between screen size minus buffer
	 * size and 0. Out-of-range offsets are wrapped by one buffer size, and extra copies fill gaps
	 * above and to the left. For example, with a 320-high buffer on a 300-high screen, scrollY -22
	 * becomes 298, and the buffer is drawn at 298 and -22.
	 */
	private void drawSea(Graphics g) {
	    // keep the scroll offsets within one tile
	    if (scrollY <= (screenHeight - tileHeight)) scrollY += tileHeight;
	    if (scrollX <= (screenWidth - tileWidth)) scrollX += tileWidth;
	    if (scrollY >= screenHeight) {
	    	if (scrollX >= screenWidth) {
	    		g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    		scrollX -= tileWidth;
	    	}
	    	else if (scrollX >= 0) {
	    		g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    	}
	    	g.drawImage(game.menu.seaImage,scrollX,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    	scrollY -= tileHeight;
	    }
	    else if (scrollY >= 0) {
	    	if (scrollX >= screenWidth) {
	    		g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    		scrollX -= tileWidth;
	    	}
	    	else if (scrollX >= 0) {
	    		g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    	}
	    	g.drawImage(game.menu.seaImage,scrollX,scrollY-tileHeight,Graphics.TOP|Graphics.LEFT);
	    }
	    // Same horizontal wrap for the bottom row; an offset at or past the screen width is drawn
	    // one buffer to the left and then stored that way.
	    if (scrollX >= screenWidth) {
	    	g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY,Graphics.TOP|Graphics.LEFT);
	    	scrollX -= tileWidth;
	    }
	    else if (scrollX >= 0) {
	    	g.drawImage(game.menu.seaImage,scrollX-tileWidth,scrollY,Graphics.TOP|Graphics.LEFT);
	    }
	    g.drawImage(game.menu.seaImage,scrollX,scrollY,Graphics.TOP|Graphics.LEFT);
	}
	
	
	/**
	 * Draws in layers: sea, HUD, mini-map, turrets and pickups, explosions, bullets and
	 * projectiles, pause hint, score and player. Stage screens, the low-fuel warning and the ammo
	 * menu come last so they cover the rest.
	 */
	private void drawGame(Graphics g) { // Main game
		int i;
		frameCount++;
		drawSea(g);
		drawHud(g);		
		// Redrawing the mini-map image every frame would be costlier, so it is refreshed only when
		// frameTicks is a multiple of 10.
		if (frameTicks%10 == 0) drawMiniMap();
		showMiniMap(g);
		g.setColor(0xffff00);  
		// Now draw the turrets and bonuses
		for (i=0;i<targets.size();i++)
			((Turret)targets.elementAt(i)).paint(g);
		for (i=0;i<pickups.size();i++) {
			Pickup b=(Pickup)pickups.elementAt(i);
			b.paint(g);
		}
		// Now draw the particles
		for (Particle p=(Particle)explosions.getFirst();p != null;p=(Particle)explosions.getNext(p)) {
			p.paint(g);
		}
		// Player's bullets and turret projectiles
		for (Sprite s=(Sprite)bullets.getFirst();s != null;s=(Sprite)bullets.getNext(s)) {
			s.paint(g);
		}                           
	    for (Sprite projectile=(Sprite)projectiles.getFirst();projectile != null;projectile=(Sprite)projectiles.getNext(projectile)) {
	    	projectile.paint(g);
	    }
	    
		g.setFont(hudFont);
		if (paused == true) {	// Show resume hint while paused
			String resumeHintText=texts.getText(TextTable.ID_RESUME_HINT);
			g.setColor(0xffff00);
			g.drawString(resumeHintText,viewWidth/2,viewHeight-2,Graphics.BOTTOM|Graphics.HCENTER);
		}
		// Draw the score
		g.setColor(0xffffff);
		// Pads the score to five digits, for example 42 becomes "00042"; scores above 9999 and
		// negative scores get no padding.
		String scoreStr="";
		if (score > 9999) scoreStr += "";
		else { 
			if (score > 999) scoreStr += "0";
			else { 
				if (score > 99) scoreStr += "00";
				else { 
					if (score > 9) scoreStr += "000";
					else if (score >= 0) scoreStr += "0000";
				}
			}
		}
		scoreStr += score;
		g.drawString(scoreStr,screenWidth-2,2,Graphics.TOP|Graphics.RIGHT);
		// Clean-up the score string
		scoreStr=null;
		// Now draw the player  
		player.paint(g);
		if (titleShown==false) { // Draw wave control and stage messages
			// Stage transitions are advanced here, so they progress only while frames are painted
			// and the end screen is not active.
			updateWave(g);
			// low fuel alarm
			if (alarmCount > 8) {
				if (waveActive==false) g.drawImage(game.menu.lowFuelImage,screenWidth/2,screenHeight-25,Graphics.TOP|Graphics.HCENTER);
			}
			// ammo menu display
			if (ammoMenuShown)	drawAmmoMenu(g);
		}
		
	}

	
	/**
	 * Draws the framed text screen. At the end of the game it shows five lines, chosen by whether
	 * lives remain; between stages it shows four lines chosen by stage. Any other stage shows
	 * three lines starting one line lower. The text block is centred vertically from lineSpacing,
	 * the font height plus 2.
	 */
	private void drawTitle(Graphics g) {
		g.setColor(16776960);     // Yellow
		g.setFont(hudFont);
		// status text
		int yPos=0;
		int lineSpacing=hudFont.getHeight()+2;
		int anchor=Graphics.TOP|Graphics.HCENTER;
		int halfWidth=(viewWidth/2);
		drawFrame(g,titleShown);
		if (titleShown==true) {
			if (player.getLives() > 0) {
				yPos=(viewHeight-(lineSpacing*5))/2;
				g.drawString(texts.getText(TextTable.ID_DESTROYED),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_ENTIRE_ENEMY),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_FLEET),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_EMPTY),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_THE_BEST),halfWidth,yPos,anchor);
			}
			else {
				yPos=(viewHeight-(lineSpacing*5))/2;
				g.drawString(texts.getText(TextTable.ID_CRASHED),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_CHOPPER),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_CAPTURED),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_THE_ENEMY),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_TRY_AGAIN),halfWidth,yPos,anchor);
			}
		}
		else {
			yPos=(viewHeight-(lineSpacing*4))/2;
			if (stage == 2) {
				g.drawString(texts.getText(TextTable.ID_WELL_DONE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_THIS_TIME),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_WILL_NOT_BE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_THAT_EASY),halfWidth,yPos,anchor);
			}
			else if (stage == 3) {
				g.drawString(texts.getText(TextTable.ID_WELL_DONE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_YOURE_GOOD),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_BUT_CAN_YOU),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_HANDLE_THIS),halfWidth,yPos,anchor);
			}
			else if (stage == 4) {
				g.drawString(texts.getText(TextTable.ID_WELL_DONE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_EXCELLENT),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_ALMOST),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_AT_THE_END),halfWidth,yPos,anchor);
			}
			else if (stage == 5) {
				g.drawString(texts.getText(TextTable.ID_WELL_DONE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_FINAL_STAGE),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_GIVE_YOUR_BEST),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_FINISH_THEM),halfWidth,yPos,anchor);
			}
			else {	// first stage
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_DESTROY_ALL),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_ENEMY_SHIPS),halfWidth,yPos,anchor);
				yPos+=lineSpacing;
				g.drawString(texts.getText(TextTable.ID_OIL_RIGS),halfWidth,yPos,anchor);
			}
		}		
	}
	
	
	/**
	 * New bullets, projectiles and explosions go to the front of their lists, so each list is
	 * walked newest first.
	 */
	void addBullet(Sprite bullet) {
		bullets.addFirst(bullet);
	}
	void addProjectile(Sprite basicProjectile) {
		projectiles.addFirst(basicProjectile);
	}
	
	public void addExplosion(Particle particle)
	{
		explosions.addFirst(particle);
	}
	
	/**
	 * Pauses only during play, then passes the end-screen flag and the score to the level screen.
	 */
	void showOrPause() {
		if (((!(paused)) && (!(titleShown)))) pause();     
		game.setLevelScreen(titleShown,score);
	}


	/**
	 * Each loop iteration is one frame with a 40 ms budget. Updates run only while the game is
	 * unpaused and the canvas is visible; once the game has started, a hidden canvas pauses it.
	 * The loop repaints synchronously and sleeps for the rest of the budget. An interrupt ends the
	 * loop silently.
	 */
	public void run()
	{
		Thread current=Thread.currentThread();
		try
		{
			long frameStart=0L;
			startTime=System.currentTimeMillis();
			while (current==thread)
			{
				frameStart=System.currentTimeMillis();
				if (!paused)
				{
					if (canvas.isShown())
					{
						if (!started)
							started=true;
						update();
					}
					else if (started)
						pause();
				}
				if (canvas.isShown())
				{
					canvas.repaint(0,0,screenWidth,screenHeight);
					canvas.serviceRepaints();
				}
				long frameTime=40L;
				long elapsed=System.currentTimeMillis()-frameStart;
				// wait() needs this object's monitor, so it sits in a synchronized block;
				// otherwise it would throw IllegalMonitorStateException.
				if (elapsed < frameTime)
					synchronized (this)
					{
						wait(frameTime-elapsed);
					}
				else
					Thread.yield();
			}
		}
		catch (InterruptedException e)
		{
		}
	}

	
	public synchronized void start()
	{
		// Each call creates a new thread; a previous loop, if any, exits at its next check because
		// the field no longer refers to it.
		thread=new Thread(this);
		thread.start();
		sound.onStart();
	}

	
	public synchronized void stop() {
		// Clearing the field ends run() after its current frame; this method does not wait for the
		// thread to finish.
		thread=null;
		sound.onShow();
	}


	/**
	 * While paused, run() still repaints when the canvas is shown but skips update().
	 */
	public void pause()
	{
		synchronized (this)
		{
			paused=true;
		}
		sound.onShow();
	}


	/**
	 * Clears the flag so the next loop iteration runs update() again and notifies the sound
	 * callbacks.
	 */
	public void resume()
	{
		synchronized (this)
		{
			paused=false;
		}
		sound.onStart();
	}

	public Canvas getCanvas()
	{
		return canvas;
	}
}
