/*
 * Loads the settings for the circle menu type, which MenuList picks when the menu type is
 * "circle". After the MenuSettings base load, it reads the ellipse centre, radii, rotation,
 * interval and icon exchange position into its own fields from menu keys for index i. It then
 * fills inherited fields with the scroll distance and timing, the auto-scroll and fling speeds and
 * the icon offset. It also fills three factor groups (scale, alpha and position), each with an
 * enable flag, an ease type, and output and input ranges.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class CircleMenu extends MenuSettings
{
    // メンバ変数
    public float iconExchangePosition;
    /**
     * Ellipse geometry fields are read as plain floats with no unit conversion; they keep Java's
     * default 0 until loadSettings runs.
     */
    public float centerX;
    public float centerY;
    public float radiusX;
    public float radiusY;
    public float rotate;
    public float interval;

    // -------------------------------------
    // 読み込み
    // -------------------------------------
    @Override
    protected final void loadSettings(Integer i) {
        // The base load runs first, so the assignments below overwrite any value it gave to the
        // same inherited fields.
        super.loadSettings(i);

        String ks = (i == null) ? "" : String.valueOf(i);

        // interval
        interval = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "interval"), "string");

        // "center_x" 摺動体中心x座標
        centerX = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "center_x"), "string");
        // "center_y" 摺動体中心y座標
        centerY = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "center_y"), "string");
        // "radius_x" 摺動体楕円軌道半径(x軸)
        radiusX = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "radius_x"), "string");
        // "radius_y" 摺動体楕円軌道半径(y軸)
        radiusY = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "radius_y"), "string");
        // "rotate" 摺動体楕円軌道角度
        rotate = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "rotate"), "string");

        // "icon_exchange_position" アイコンの入れ替え位置
        iconExchangePosition = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "icon_exchange_position"), "string");

        // Scroll settings go into inherited fields whose names differ from their keys: progress
        // takes scroll_distance as read.
        progress = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scroll_distance"), "string");
        // elapsed and startTime both receive first_scroll_duration, and duration receives
        // first_scroll_delay. Each is converted from seconds to milliseconds: 0.75 becomes 750,
        // and the long cast drops any fraction of a millisecond.
        elapsed = startTime = (long) (ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "first_scroll_duration"), "string") * 1000.0f);
        duration = (long) (ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "first_scroll_delay"), "string") * 1000.0f);
        // endTime is set to 0 rather than read from resources.
        endTime = 0;
        // currentAlpha, currentScale and currentRotation carry auto_scroll_speed, fling_speed and
        // icon_initial_offset unconverted.
        currentAlpha = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "auto_scroll_speed"), "string");
        currentScale = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "fling_speed"), "string");
        currentRotation = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "icon_initial_offset"), "string");

       // スケール係数：有効フラグ
        rotating = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "scale_factor_flg"), "string");
        // スケール係数：割合
        rotationAngle = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_rate"), "string");
        // スケール係数：計算種別
        String calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "scale_factor_calc_type"), "string");
        // One calcTypeStr local serves all three calc types; each is passed to the inherited
        // parseEaseType before the next read replaces it. The scale group fills rotating,
        // rotationAngle and rotationEase, with currentX2/currentY2 as the output range and
        // offsetX/offsetY as the input range.
        rotationEase = parseEaseType(calcTypeStr);
        // スケール係数：最小範囲
        currentX2 = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_dst_min"), "string");
        // スケール係数：最大範囲
        currentY2 = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_dst_max"), "string");
        // スケール係数：入力範囲の最小値
        offsetX = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_src_min"), "string");
        // スケール係数：入力範囲の最大値
        offsetY = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "scale_factor_src_max"), "string");

       // アルファ係数：有効フラグ
        moving = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "alpha_factor_flg"), "string");
        // アルファ係数：計算種別
        calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "alpha_factor_calc_type"), "string");
        // The alpha group has no rate key; it fills moving and moveEase, with
        // currentWidth/currentHeight as the output range and pivotX/pivotY as the input range.
        moveEase = parseEaseType(calcTypeStr);
        // アルファ係数：最小範囲
        currentWidth = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_dst_min"), "string");
        // アルファ係数：最大範囲
        currentHeight = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_dst_max"), "string");
        // アルファ係数：入力範囲の最小値
        pivotX = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_src_min"), "string");
        // アルファ係数：入力範囲の最大値
        pivotY = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "alpha_factor_src_max"), "string");

        // 位置係数：有効フラグ
        shaking = ScreenHelper.getResourceBoolean(
                ResourceKeys.key("menu", ks, "position_factor_flg"), "string");
        // 位置係数：計算種別
        calcTypeStr = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks, "position_factor_calc_type"), "string");
        // The position group also has no rate key; it fills shaking and shakeEase, with
        // fadeStart/fadeEnd as the output range and fadeCurrent/fadeOffset as the input range.
        shakeEase = parseEaseType(calcTypeStr);
        // 位置係数：最小範囲
        fadeStart = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_dst_min"), "string");
        // 位置係数：最大範囲
        fadeEnd = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_dst_max"), "string");
        // 位置係数：入力範囲の最小値
        fadeCurrent = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_src_min"), "string");
        // 位置係数：入力範囲の最大値
        fadeOffset = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "position_factor_src_max"), "string");
    }

}
