/*
 * Settings for the free-placement menu type, also the fallback for unknown types. After the base
 * load it zeroes progress and timing, sets locked, and turns off rotating, moving and shaking.
 */
package jp.co.cyrenia.lib.menu2;

public final class FreeMenu extends MenuSettings
{
    @Override
    protected final void loadSettings(Integer i)
    {
        super.loadSettings(i);

        if (i != null) {
            String.valueOf(i);
        }

        ready = false;
        progress = 0.0f;
        elapsed = startTime = 0;
        duration = 0;
        endTime = 0;

        locked = true;
        rotating = false;
        moving = false;
        shaking = false;
    }
}
