/*
 * Builds resource names with the "top__" prefix and double-underscore separators, each index
 * appended directly: key("menu", "2", "touch_inside_area_x") gives
 * "top__menu2__touch_inside_area_x".
 */
package jp.co.cyrenia.lib.menu;

public final class ResourceKeys {
	
	public static String key(String group, String index, String subGroup, String subIndex, String name) {
		return "top__" + group + index + "__" + subGroup + subIndex + "__" + name;
	}

	public static String key(String group, String index, String name) {
		return "top__" + group + index + "__" + name;
	}

	public static String key(String group, String name) {
		return "top__" + group + "__" + name;
	}
}
