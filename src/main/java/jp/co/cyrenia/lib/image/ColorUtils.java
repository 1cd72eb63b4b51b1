/*
 * Formats the low 24 bits of a color int as "#rrggbb" and drops alpha, so 0xFF336699 gives
 * "#336699".
 */
package jp.co.cyrenia.lib.image;

public final class ColorUtils {
    public static String toHexColor(int color) {
        int red = (0xff0000 & color) >> 16;
        int green = (0xff00 & color) >> 8;
        int blue = 0xff & color;
        return "#" + String.format("%02x%02x%02x", red, green, blue);
    }
}
