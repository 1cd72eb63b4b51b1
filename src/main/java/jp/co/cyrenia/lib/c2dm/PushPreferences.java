package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Push related settings in the default Shared Preferences.
 *
 */
public final class PushPreferences {

	/**
	 * C2DMpushsetup.
	 * 
     * @param context
	 *            Context
	 * @param enabled
	 *            enabled
	 */
	public static void setC2dmEnabled(final Context context,
	    final boolean enabled) {
		final SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean("use_c2dm", enabled);
		// commit writes synchronously, so a getInstance call right after this sees the new value.
		editor.commit();
	}

	/**
	 * Whether the APP is initially started up
     *
     * @param context
     *            Context
	 * @return If the application is started for the first time, True is
	 *         returned
	 */
	public static boolean isFirstRun(final Context context) {
		// The flag is read and then set to false, so only the first call returns true.
		final boolean first =
		    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_first",
		        true);

		// A failed write is ignored, so the flag may stay true and the dialog may appear again.
		try {
			final SharedPreferences.Editor editor = getEditor(context);
			editor.putBoolean("is_first", false);
			editor.commit();

		} catch (Exception e) {
		}

		return first;
	}

	/**
	 * ApplicationSettings。
     *
	 * @param context
	 *            Context
	 * @param key
	 *            key
     * @return value
     *
	 */
	private static boolean getBooleanPreference(final Context context,
	    final String key) {
		// A missing key defaults to true, so every setting read here is on until explicitly
		// stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
	}

	/**
	 * whether C2DM push is enabled.
	 * 
     * @param context
	 *            Context
     * @return isC2dmEnabled
     *
	 */
	public static boolean isC2dmEnabled(final Context context) {
		// Because the default is true, getInstance treats push as enabled before the user answers
		// the dialog.
		return getBooleanPreference(context, "use_c2dm");
	}

	/**
	 * Gets whether to support vibration settings.
     *
	 * @param context
	 *            Context
	 * @return VibrationBoolean value
	 */
	public static boolean isVibrationEnabled(final Context context) {
		// Defaults to true until a value is stored.
		return getBooleanPreference(context, "use_vibration");
	}

	/**
	 * SoundTo obtain a support settings.
     *
	 * @param context
	 *            Context
	 * @return SoundBoolean value
	 */
	public static boolean isSoundEnabled(final Context context) {
		return getBooleanPreference(context, "use_sound");
	}

	/**
	 * NotifyGet whether to support the settings.
     *
	 * @param context
	 *            ctx
     * @return NotifyBoolean value
	 */
    public static boolean isNotifyEnabled(final Context context) {
		return getBooleanPreference(context, "use_notify");
	}

	/**
	 * The editor is used to update the default shared preferences.
     *
     * @param context
	 *            ctx
     * @return Editor
	 */
	private static SharedPreferences.Editor getEditor(final Context context) {
		// Each call creates a new Editor, and callers must commit it themselves.
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}
}
