/*
 * Sets up the info area. loadInfo puts the inherited MenuLayout fields into a fixed state, with no
 * move or scale animation and only a fade from alpha 0 to 1 over 1000 units. It then reads the
 * func flag, the text colours and the vertical placement from resource entries keyed by "info"
 * with an empty suffix. Horizontal placement is never configured: it stays centred with zero
 * margin.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.layout.Alignment;
import jp.co.cyrenia.lib.layout.Anchor;

public final class InfoSettings extends MenuLayout
{
    public float infoOffset;
    public float infoFontSize;
	
    public String infoColor;
    public String infoBackgroundColor;
    public String textColorNormal;
    public String textColorSelected;
	
    public boolean funcEnabled;

    /**
     * Every call reassigns all of these fields, so it also overwrites any runtime changes made to
     * them since the last load.
     */
    public final void loadInfo()
    {
        this.currentX = 0.0f;
        this.currentY = 0.0f;

        this.positionX = 0.0f;
        this.positionY = 0.0f;
        this.width = -1.0f;
        this.height = 50;
        this.gravityX = Alignment.CenterHorizontal;
        this.marginX = 0.0f;
        // The info area starts hidden and not transitioning, whereas MenuSettings.loadSettings
        // starts a menu visible and transitioning.
        this.visible = false;
        this.transitioning = false;
        this.active = true;
        this.startScale = 1.0f;
        this.endScale = 1.0f;
        this.startAlpha = 0.0f;
        this.endAlpha = 1.0f;
        this.transitionDirection = Anchor.Free;
        this.transitionOffsetX = 0.0f;
        this.transitionOffsetY = 0.0f;
        this.firstTransitionDuration = 0L;
        this.transitionDuration = 0L;
        this.firstTransitionDelay = 0L;
        this.transitionDelay = 0L;
        this.scaleDuration = 0L;
        this.firstScaleDuration = 0L;
        this.scaleDelay = 0L;
        this.firstScaleDelay = 0L;
		
        this.alphaDuration = 1000L;
		this.firstAlphaDuration = 1000L;
        this.firstAlphaDelay = 0L;
        this.alphaDelay = 0L;
        this.infoOffset = 0.0f;
        this.infoBackgroundColor = "#00000000";
        this.infoFontSize = 20.0f;

        this.funcEnabled = ScreenHelper.getResourceBoolean(ResourceKeys.key("info", "", "func_flg"),"string");
        this.textColorNormal = ScreenHelper.getResourceString(ResourceKeys.key("info", "", "text_color_normal"), "string");
        this.textColorSelected = ScreenHelper.getResourceString(ResourceKeys.key("info", "", "text_color_selected"), "string");
        this.infoColor = ScreenHelper.getResourceString(ResourceKeys.key("info", "", "color"), "string");
        // positionY was zeroed above and is replaced here by the configured value. gravityY
        // becomes null if the gravity_y text is not exactly top, center, bottom or free.
        this.positionY = ScreenHelper.getResourceFloat(ResourceKeys.key("info", "", "position_y"), "string");
        this.gravityY = parseAlignY(ScreenHelper.getResourceString(ResourceKeys.key("info", "", "gravity_y"), "string"));
        this.marginY = ScreenHelper.getResourceFloat(ResourceKeys.key("info", "", "margin_y"), "string");

    }

}
