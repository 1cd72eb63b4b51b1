/*
 * Builds the whole settings screen from the artist_preferences XML resource; there is no code
 * beyond that, so new settings are added in the resource.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import jp.co.cyrenia.artist.uverworld.R;

/**
 * プッシュ通知の設定画面。use_c2dm, use_notify, use_sound, use_vibration を既定の設定に保存し、
 * PushPreferences がそれを読む。
 */
public class ArtistPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.artist_preferences);
	}
}
