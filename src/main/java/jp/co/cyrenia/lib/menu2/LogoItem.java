/*
 * Holds one logo's layout and animation model. applyIndex resets the current position and size and
 * marks the logo visible, transitioning and active. It then reads the position, alignment,
 * margins, scale and alpha ranges, transition direction and offsets, and timings from logo keys
 * for the given index. One set of four timings is converted from seconds to milliseconds and
 * copied to the transition, scale and alpha timers alike.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class LogoItem extends MenuLayout
{
    // ---------------------------------------
    // コンストラクタ
    // ---------------------------------------
    LogoItem()
    {
        super();
    }
    
    // 適用
    protected final void applyIndex(Integer index)
    {
        // インデックスを文字列に変換する
        String ks = (index == null) ? "" : String.valueOf(index);

        // applyIndex, called by LogoList with each index, overwrites every field below, so calling
        // it again re-reads all values. Current position and size start at zero, separate from the
        // configured positionX/positionY read next.
        currentX = 0.0f;
        currentY = 0.0f;
        width = 0.0f;
        height = 0.0f;

        // Unlike backgrounds, logos start visible as well as transitioning and active.
        visible = true;
        transitioning = true;
        active = true;

        positionX = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "position_x"), "string");
        positionY = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "position_y"), "string");

        // Alignment and direction strings are converted by the inherited parseAlignX, parseAlignY
        // and parseEdge helpers, which decide how unknown strings are handled.
        gravityX = parseAlignX(ScreenHelper.getResourceString(ResourceKeys.key("logo", ks, "gravity_x"), "string"));
        gravityY = parseAlignY(ScreenHelper.getResourceString(ResourceKeys.key("logo", ks, "gravity_y"), "string"));
        marginX = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "margin_x"), "string");
        marginY = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "margin_y"), "string");

        startScale = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "start_scale"), "string");
        endScale = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "end_scale"), "string");
        startAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "start_alpha"), "string");
        endAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "end_alpha"), "string");
      
        transitionDirection = parseEdge(ScreenHelper.getResourceString(ResourceKeys.key("logo", ks, "transition_direction"), "string"));
        transitionOffsetX = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "transition_offset_x"), "string");
        transitionOffsetY = ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "transition_offset_y"), "string");
        
        // Times are read in seconds and scaled to milliseconds: 0.5 becomes 500, and the long cast
        // drops fractions, so 0.0004 becomes 0.
        long firstAnimDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "first_animation_duration"), "string") * 1000.0f);
        long secondAnimDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "second_animation_duration"), "string") * 1000.0f);
        long firstAnimDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "first_animation_delay"), "string") * 1000.0f);
        long secondAnimDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("logo", ks, "second_animation_delay"), "string") * 1000.0f);

        // The transition, scale and alpha groups all receive these same four values, so the logo's
        // movement, scaling and fading share durations and delays.
        firstTransitionDuration = firstAnimDuration;
        transitionDuration = secondAnimDuration;
        firstTransitionDelay = firstAnimDelay;
        transitionDelay = secondAnimDelay;

        firstScaleDuration = firstAnimDuration;
        scaleDuration = secondAnimDuration;
        firstScaleDelay = firstAnimDelay;
        scaleDelay = secondAnimDelay;

        firstAlphaDuration = firstAnimDuration;
        alphaDuration = secondAnimDuration;
        firstAlphaDelay = firstAnimDelay;
        alphaDelay = secondAnimDelay;
    }
}
