/**
 * Callback that is handed the GameView each time it is invoked.
 */
interface Listener
{
	void handle( final GameView view );
}
