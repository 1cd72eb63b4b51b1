/*
 * Loads settings for menus whose icons are placed by gravity within a loop range; HorizontalMenu
 * and HorizontalScrollMenu extend it. After the base load it reads interval and the loop range,
 * and maps the icon gravity strings to Alignment values. It then fills inherited fields with
 * scroll speeds, timing, and the scale, alpha and position factor settings. Unlike CircleMenu, it
 * reads only the output (dst) ranges of the factors, not the src input ranges, and no alpha or
 * position rate.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.layout.Alignment;

public class GravityMenu extends MenuSettings
{
    // メンバ変数
    public Alignment iconGravityX;
    public Alignment iconGravityY;
    /**
     * loopMin and loopMax are read as given; nothing here checks that loopMin is below loopMax.
     */
    public float loopMin;
    public float loopMax;
    public float interval;

    // -------------------------------------
    // 読み込み
    // -------------------------------------
    @Override
    protected void loadSettings(Integer i) {
        Alignment gy = null;
        // The base load runs first, so any inherited field assigned again below ends up with the
        // value read here.
        super.loadSettings(i);

        String ks = (i == null) ? "" : String.valueOf(i);

        // "interval" アイコンの表示間隔
        interval = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "interval"), "string");
        // "loop_min" ループ範囲の最小値
        loopMin = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "loop_min"), "string");
        // "loop_max" ループ範囲の最大値
        loopMax = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "loop_max"), "string");

        Alignment gx = null;

        //"icon_gravity_x" menuアイコンの配置位置(x軸)（left/center/right/free）
        String strGx = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "icon_gravity_x"), "string");
        // Matching is exact and case-sensitive, and "center" maps to CenterHorizontal on x but
        // CenterVertical on y. A missing or unrecognised string such as "Left" leaves gx null.
        if (null != strGx) {
        	if (strGx.equals("left")) {
                gx = Alignment.Left;
            } else if (strGx.equals("center")) {
                gx = Alignment.CenterHorizontal;
            } else if (strGx.equals("right")) {
                gx = Alignment.Right;
            } else if (strGx.equals("free")) {
                gx = Alignment.Free;
            }
        }
        // iconGravityX can therefore be null, and code that reads it has to allow for that.
        iconGravityX = gx;

        //"icon_gravity_y" menuアイコンの配置位置(y軸)（top/center/bottom/free）
        String strGy = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "icon_gravity_y"), "string");
        // Same rule as for x: "top", "center", "bottom" and "free" are mapped, and anything else
        // leaves iconGravityY null.
        if (null != strGy) {
        	if (strGy.equals("top")) {
                gy = Alignment.Top;
            } else if (strGy.equals("center")) {
                gy = Alignment.CenterVertical;
            } else if (strGy.equals("bottom")) {
                gy = Alignment.Bottom;
            } else if (strGy.equals("free")) {
                gy = Alignment.Free;
            }
        }
        iconGravityY = gy;

        // currentAlpha, currentScale and currentRotation carry auto_scroll_speed, fling_speed and
        // icon_initial_offset with no conversion.
        currentAlpha = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "auto_scroll_speed"), "string");
        currentScale = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "fling_speed"), "string");
        currentRotation = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "icon_initial_offset"), "string");

        // progress takes scroll_distance as read. elapsed and startTime both get
        // first_scroll_duration, and duration gets first_scroll_delay, each multiplied by 1000, so
        // 1.2 s becomes 1200 ms.
        progress = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scroll_distance"), "string");
        elapsed = startTime = (long) (ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "first_scroll_duration"), "string") * 1000.0f);
        duration = (long) (ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "first_scroll_delay"), "string") * 1000.0f);
        // endTime is set to 0, not read from resources.
        endTime = 0;

        // スケール係数：有効フラグ
        rotating = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "scale_factor_flg"), "string");
        // スケール係数：割合
        rotationAngle = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_rate"), "string");
        // スケール係数：計算種別
        String calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "scale_factor_calc_type"), "string");
        // The scale group fills rotating, rotationAngle and rotationEase, with currentX2/currentY2
        // as the output range; offsetX and offsetY are not assigned here.
        rotationEase = parseEaseType(calcTypeStr);
        // スケール係数：最小範囲
        currentX2 = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_dst_min"), "string");
        // スケール係数：最大範囲
        currentY2 = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_dst_max"), "string");

       // アルファ係数：有効フラグ
        moving = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "alpha_factor_flg"), "string");
        // アルファ係数：計算種別
        calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "alpha_factor_calc_type"), "string");
        // The alpha group fills moving and moveEase, with currentWidth/currentHeight as the output
        // range; pivotX and pivotY are not assigned here.
        moveEase = parseEaseType(calcTypeStr);
        // アルファ係数：最小範囲
        currentWidth = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_dst_min"), "string");
        // アルファ係数：最大範囲
        currentHeight = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_dst_max"), "string");

        // 位置係数：有効フラグ
        shaking = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "position_factor_flg"), "string");
        // 位置係数：計算種別
        calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "position_factor_calc_type"), "string");
        // The position group fills shaking and shakeEase, with fadeStart/fadeEnd as the output
        // range; fadeCurrent and fadeOffset are not assigned here.
        shakeEase = parseEaseType(calcTypeStr);
        // 位置係数：最小範囲
        fadeStart = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_dst_min"), "string");
        // 位置係数：最大範囲
        fadeEnd = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_dst_max"), "string");
    }

}
