/**
 * Default hooks for lifecycle, display, key, tick and focus events, all with empty bodies;
 * isBlocked always reports false.
 */
class Callbacks
{
    boolean isBlocked()
    {
        return false;
    }

    void onStart()
    {
    }

    void onShow()
    {
    }

    void onHide()
    {
    }

    void onKey(int keys)
    {
    }

    void onTick()
    {
    }

    void onFocus(boolean inFocus)
    {
    }

    void onCreate()
    {
    }

    void onPause()
    {
    }

    void onResume()
    {
    }
}
