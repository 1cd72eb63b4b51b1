/*
 * Singleton holding per-section visibility for the app menu, plus static helpers that resolve
 * resources by name. applyVisibility reads a "true" or "false" string resource named by each
 * section's tag and hides the matching menu views. getBaseXml formats whitelisted feed URL
 * templates with the artist id.
 */
package jp.co.cyrenia.artist.uverworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import jp.co.cyrenia.lib.MenuSection;

/**
 * アーティスト情報の取得クラス
**/

public final class ArtistResources {
	private static ArtistResources instance = new ArtistResources();

	private ArtistResources() {}

	/**
	 * インスタンス取得
	 * @return ArtistResources
	 *   インスタンス
	**/
	public static ArtistResources getInstance() {
		return instance;
	}
	
	private boolean initialized = false;
	

	
	/** 
	 * セクションの表示・可視化する情報
	 */
	private Section[] sections = {
			new Section(this, MenuSection.home),
			new Section(this, MenuSection.info),
			new Section(this, MenuSection.songs),
			new Section(this, MenuSection.musicVideo),
			new Section(this, MenuSection.blog),
			new Section(this, MenuSection.bbs),
			new Section(this, MenuSection.discography),
			new Section(this, MenuSection.media),
			new Section(this, MenuSection.live),
			new Section(this, MenuSection.twitter),
			new Section(this, MenuSection.biography),
			new Section(this, MenuSection.link0),
			new Section(this, MenuSection.more),
	};
	
	public static int getBlogAvailableCount(Context context) {
		// Throws NumberFormatException if the resource text is not a plain integer; the same holds
		// for the twitter count below.
		return Integer.parseInt(context.getString(R.string.blog_available_count));
	}
	public static int getTwitterAvailableCount(Context context) {
		return Integer.parseInt(context.getString(R.string.twitter_available_count));
	}

	public static Drawable getDrawable2(String name, Context context) {
		// getIdentifier returns 0 for an unknown name, and getDrawable then throws
		// Resources.NotFoundException.
		int res_id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return context.getResources().getDrawable(res_id);
	}
	/**
	 * Like getStringId below, this returns 0 when no resource has that name, and passing 0 to a
	 * resource getter makes it throw.
	 */
	public static int getDrawableId(String name, Context context) {
		int res_id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return res_id;
	}
	public static String getString2(String name, Context context) {
		int str_id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getResources().getString(str_id);
	}
	public static int getStringId(String name, Context context) {
		int res_id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return res_id;
	}

	public final void applyVisibility(Activity activity) {
		if (!initialized) {
			String val = "";
			int res_id = 0;
			for (Section section : sections) {
				
				res_id = activity.getResources().getIdentifier(
						section.key.getTag(),
						"string",
						activity.getPackageName());
				// Any value other than "true" or "false" leaves the section's current visibility
				// untouched (true at first), and a missing resource makes getString throw.
				val = activity.getResources().getString(res_id);
				if (val.equals("true")) {
					section.visible = true;
				} else if (val.equals("false")) {
					section.visible = false;
				}
				
			}
		}
		
		// Only hidden sections are acted on, by setting their menu view to GONE; visible sections
		// are never made visible here, so a view hidden by earlier code stays hidden.
		ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
		for (Section section : sections) {
			if (!section.visible) {
				View menuview = root.findViewById(section.key.getMenuId());
				if (menuview != null) {
					menuview.setVisibility(View.GONE);
				}
			}
		}
	}

	public static String getBaseXml(int base_string_id, Context context) {
		String artist_id_string = context.getResources().getString(R.string.artist_id);
		// Only these six templates are formatted with the artist id; for example, passing
		// R.string.bbs_base_xml falls through to null.
		int[] check_ids = {
			R.string.artist_base_xml,
			R.string.live_base_xml,
			R.string.information_base_xml,
			R.string.media_base_xml,
			R.string.musicvideo_base_xml,
			R.string.songs_base_xml,
		};
		for (int string_id:check_ids) {
			if (string_id == base_string_id) {
				return context.getResources().getString(base_string_id, artist_id_string);
			}
		}
		return null;
	}
}
