/*
 * Holds the game's interface strings in an array indexed by short IDs. The IDs are numbered 0 to
 * 45 by a shared counter in declaration order, and ID_COUNT (46) sizes the array. The constructor
 * fills every slot through buildTexts, and getText looks up a string with a bounds check.
 */
import javax.microedition.lcdui.Canvas;

class TextTable
{
	/**
	 * Must stay declared above the IDs: static initializers run in text order, so each ID takes
	 * the counter's current value, and inserting one shifts every later ID and ID_COUNT.
	 */
	private static short counter= 0;
	
	final static short ID_CREDITS= counter++;

	/** for accepting changes and getting back */
	final static short ID_BACK= counter++;
	/** continue game */
	final static short ID_CONTINUE= counter++;
	final static short ID_EDIT= counter++;
	final static short ID_EXIT= counter++;
	final static short ID_SAVE= counter++;
	final static short ID_INSTRUCTIONS= counter++;
	/** start new game */
	final static short ID_NEW_GAME= counter++;
	final static short ID_HIGH_SCORES= counter++;
	/** modify menu item */
	final static short ID_MODIFY= counter++;

	final static short ID_OFF = counter++; // 10

	final static short ID_ON= counter++;
	final static short ID_SOUND= counter++;
	final static short ID_VERSION= counter++;
	final static short ID_VIBRATION= counter++;
	final static short ID_AUTOFIRE= counter++;

	// briefing
	final static short ID_DESTROY_ALL= counter++;
	final static short ID_ENEMY_SHIPS= counter++;
	final static short ID_OIL_RIGS= counter++;

	final static short ID_THIS_TIME= counter++; // 19
	final static short ID_WILL_NOT_BE= counter++;
	final static short ID_THAT_EASY=counter++;

	final static short ID_YOURE_GOOD= counter++;
	final static short ID_BUT_CAN_YOU= counter++;
	final static short ID_HANDLE_THIS= counter++;

	final static short ID_EXCELLENT= counter++;
	final static short ID_ALMOST= counter++;	
	final static short ID_AT_THE_END= counter++;
	final static short ID_FINAL_STAGE= counter++;

	final static short ID_GIVE_YOUR_BEST= counter++; // 29
	final static short ID_FINISH_THEM= counter++;

	final static short ID_WELL_DONE= counter++;
	final static short ID_DESTROYED= counter++;
	final static short ID_ENTIRE_ENEMY= counter++;
	final static short ID_FLEET= counter++;

	final static short ID_EMPTY= counter++;
	final static short ID_THE_BEST= counter++;

	final static short ID_CRASHED= counter++;
	final static short ID_CHOPPER= counter++;
	final static short ID_CAPTURED= counter++;
	final static short ID_THE_ENEMY= counter++;

	final static short ID_TRY_AGAIN= counter++;
	final static short ID_SOFTKEY_QUIT= counter++;
	final static short ID_RESUME_HINT= counter++;
	final static short ID_LIVES= counter++;

	/**
	 * Last ID; ID_COUNT below is 46, one past it.
	 */
	final static short ID_INTRO_TEXT= counter++; // 45

	/** marks end of used IDs */
	final static short ID_COUNT= counter;

	private static TextTable instance= null;

	/** internal table for locale texts */
	private String[] texts;

	/** 
	 * builds the internal text table
	 */
	private String[] buildTexts(){
		// The array is sized by ID_COUNT, so a new ID needs an entry here or getText returns null
		// for it.
		final String[] texts= new String[ID_COUNT];
		
		// Entries are placed by ID, not by position, so their order here need not follow the
		// declarations.
		texts[ID_CREDITS            ]=      "About";
		texts[ID_BACK              ]=    "Back";
		texts[ID_CONTINUE        ]=   "Continue";
		texts[ID_EDIT              ]=       "Edit";
		texts[ID_EXIT                  ]= "Exit";
		texts[ID_SAVE            ]=       "Save";
		texts[ID_INSTRUCTIONS           ]="Instructions";
		texts[ID_MODIFY            ]=      "Modify";
		texts[ID_NEW_GAME        ]=    "New game";
		texts[ID_HIGH_SCORES       ]=   "High Scores";
		texts[ID_OFF               ]=  "off";
		texts[ID_ON                ]=  "on";
		texts[ID_SOUND             ]=  "Sound";
		texts[ID_VERSION           ]=  "Version";
		texts[ID_VIBRATION         ]=  "Vibration";
		texts[ID_AUTOFIRE           ]=  "AutoFire";
		
		// briefing:
		texts[ID_DESTROY_ALL        ]=  "Destroy all";
		texts[ID_ENEMY_SHIPS        ]=  "enemy ships";
		texts[ID_OIL_RIGS           ]=  "and oil rigs !";		
		
		texts[ID_THIS_TIME          ]=  "This time it";
		texts[ID_WILL_NOT_BE        ]=  "will not be";
		texts[ID_THAT_EASY          ]=  "that easy..";		
		
		texts[ID_YOURE_GOOD         ]=  "You're good";
		texts[ID_BUT_CAN_YOU        ]=  "But can you";
		texts[ID_HANDLE_THIS        ]=  "handle THIS..";

		texts[ID_EXCELLENT          ]=  "Excellent !";
		texts[ID_ALMOST             ]=  "You're almost";
		texts[ID_AT_THE_END         ]=  "at the end.";
		texts[ID_FINAL_STAGE        ]=  "Final stage.";

		texts[ID_GIVE_YOUR_BEST     ]=  "Give your best";
		texts[ID_FINISH_THEM        ]=  "to finish them..";

		texts[ID_WELL_DONE          ]=  "Well Done...";
		texts[ID_DESTROYED          ]=  "You have destroyed";
		texts[ID_ENTIRE_ENEMY       ]=  "the entire enemy";
		texts[ID_FLEET              ]=  "fleet.";
		
		texts[ID_EMPTY              ]=  "";
		texts[ID_THE_BEST           ]=  "You are the Best!";
		
		texts[ID_CRASHED             ]=  "You crashed your";
		texts[ID_CHOPPER            ]=  "chopper and you";
		texts[ID_CAPTURED           ]=  "were captured by";
		texts[ID_THE_ENEMY          ]=  "the enemy ships";
		
		texts[ID_TRY_AGAIN          ]=  "Try again...";
		texts[ID_LIVES              ]=  "lives";
		
		// Pause Message
		texts[ID_RESUME_HINT        ]=  "Press a key to resume" ;
		texts[ID_SOFTKEY_QUIT       ]=  "Use softkey to quit";
		
		// queries the key names of the direction and fire keys
		final Canvas temp= new GameCanvas("");
		temp.getKeyName( temp.getKeyCode( Canvas.UP    ) );
		temp.getKeyName( temp.getKeyCode( Canvas.DOWN  ) );
		temp.getKeyName( temp.getKeyCode( Canvas.LEFT  ) );
		temp.getKeyName( temp.getKeyCode( Canvas.RIGHT ) );
		temp.getKeyName( temp.getKeyCode( Canvas.FIRE  ) );
		
		{
			texts[ID_INTRO_TEXT         ]= "You escaped from an enemy ship and stole an AH-6 Apache helicopter. "
				+"Destroy the entire enemy fleet. Don't forget to tank for fuel at the purple platforms and"
				+" pick up extra ammo at the yellow platforms.";
		}
		return texts;
	}



	/** Creates the single object for the selected locale. */
	TextTable(final String locale, final String encoding) {
		// Each construction builds a fresh table.
		this.texts = buildTexts();
	}



	/** 
	 * Returns the text matching the id and the selected locale. 
	 * If no texts are loaded, will throw a NPE.
	 */
	String getText(final int id) {
		// Rejects negative IDs and anything from ID_COUNT up; for example, id 46 throws an
		// IllegalArgumentException that names the bound.
		if( id < 0 || id >= texts.length )
			throw new IllegalArgumentException( "id=" + id + " is out of bounds. max=" + texts.length );

		return texts[ id ];
	}

}
