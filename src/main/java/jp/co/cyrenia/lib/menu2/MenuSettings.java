/*
 * Holds one menu's layout, animation state and icon configuration, filled by loadSettings from
 * resource entries keyed by "menu", an optional index suffix and a field name. Loading first reads
 * the inherited MenuLayout values, then resets the runtime animation counters and flags, then
 * reads the icon options. After that it builds the icon list through MenuIcon.create and clamps
 * each enabled sequential start index to the last kept icon. Durations and delays are read as
 * floats and stored multiplied by 1000 as longs. The small parsers map exact, case-sensitive
 * strings to enum values and yield null otherwise.
 */
package jp.co.cyrenia.lib.menu2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.animation.CurveType;
import jp.co.cyrenia.lib.layout.ArrangeMode;
import jp.co.cyrenia.lib.layout.Direction;

public abstract class MenuSettings extends MenuLayout
{
	/**
	 * After loadSettings this is either null or holds at least one icon; it is never an empty
	 * list.
	 */
	public List<MenuIcon> menuIcons;
	
	public String color;
	public CurveType shakeEase;
	public CurveType rotationEase;
	public CurveType moveEase;
    public Direction transitionDirection2;
	public Direction iconAlphaSequentialDirection;
	public Direction iconAlphaDirection;
	public Direction iconSequentialDirection;
	public Direction iconScaleSequentialDirection;
	public Direction iconScaleDirection;
	public Direction iconFrameSequentialDirection;
	public Direction iconFrameDirection;
	public ArrangeMode iconTransitionType;
	
	/**
	 * Read first from icon_num, then overwritten with the number of icons actually created. It
	 * therefore equals menuIcons' size, or 0 when menuIcons is null.
	 */
	public int iconCount;
	public int iconAlphaSequentialStartIndex;
	public int iconSequentialStartIndex;
	public int iconScaleIndex;
	public int iconAlphaCounter;
	public int iconClickFrameCount;
	public int iconFrameCount;
	public int iconScaleSequentialStartIndex;
	public int iconFrameSequentialStartIndex;
	public int iconFrameIndex;
	public int transitionIndex;
	
	public float currentX2;
	public float currentY2;
	public float currentWidth;
	public float currentHeight;
	public float pivotX;
	public float pivotY;
	public float currentScale;
	public float currentRotation;
	public float currentAlpha;
	public float offsetX;
	public float offsetY;
	public float rotationAngle;
	public float progress;
	public float fadeStart;
	public float fadeEnd;
	public float fadeCurrent;
	public float fadeOffset;
	public float iconPrePositionX;
	public float iconPrePositionY;
	public long iconClickFrameDuration;
	public float touchInsideAreaX;
	public float touchInsideAreaY;
	public float touchInsideAreaWidth;
	public float touchInsideAreaHeight;
	public float iconStartAlpha;
	public float iconEndAlpha;
	public float iconStartScale;
	public float iconEndScale;
	
	public long duration;
	public long elapsed;
	public long iconTransitionSequentialDuration;
	public long iconFrameSequentialDuration;
	public long iconAlphaSequentialDuration;
	public long iconSequentialDuration;
	public long iconFirstTransitionDuration;
    public long iconFirstTransitionDelay;
    public long iconTransitionElapsed;
	public long elapsedTime;
	public long iconScaleSequentialDuration;
	public long startTime;
	public long endTime;
	public long transitionStartTime;
	public long iconFrameTime;
	public long iconFrameStartTime;
	public long iconScaleTime;
	public long iconAlphaTime;
	public long iconFrameElapsed;
	public long iconAlphaStartTime;
	public long iconAlphaElapsed;
	public long iconScaleStartTime;
	public long iconScaleElapsed;
	public long iconFirstAlphaDuration;
	public long iconFirstScaleDuration;
	public long iconFirstScaleDelay;
	public long iconFirstFrameDuration;
	public long iconFirstAlphaDelay;
	public long iconFirstFrameDelay;
	
	public boolean moving;
	public boolean shaking;
	public boolean rotating;
	public boolean ready;
	public boolean transitionStarted;
	public boolean iconFrameSequential;
	public boolean iconFrameStarted;
    public boolean iconFrameEnabled;
	public boolean iconAlphaShown;
	public boolean iconShown;
	public boolean iconAlphaStarted;
	public boolean iconScaleStarted;
	public boolean iconScaleSequential;
	public boolean locked;
	public boolean iconAlphaSequential;
	public boolean iconShuffle;
	public boolean iconTransitionSequential;
	
	public boolean iconClickFrameEnabled;
	
    /**
     * Package-private, so any subclass must live in this package.
     */
    MenuSettings()
    {
    }

    /**
     * Maps parabola, trapezium, cubic, root (to SquareRoot) and logarithm by exact match. Null
     * input or any other spelling, including a different case, returns null.
     */
    protected static CurveType parseEaseType(String easeType)
    {
        CurveType value = null;
        if (easeType != null)
        {
            if (easeType.equals("parabola"))
            {
                value = CurveType.Parabola;
            }
            else if (easeType.equals("trapezium"))
            {
                value = CurveType.Trapezium;
            }
            else if (easeType.equals("cubic"))
            {
                value = CurveType.Cubic;
            }
            else if (easeType.equals("root"))
            {
                value = CurveType.SquareRoot;
            }
            else if (easeType.equals("logarithm"))
            {
                value = CurveType.Logarithm;
            }
        }
        return value;
    }
	
	/**
	 * Accepts only forward or reverse; anything else gives null. That null is what the four
	 * sequential direction fields receive when their resource text is not one of these two words.
	 */
	private static Direction parseDirection(String direction)
    {
        Direction value = null;
        if (direction != null)
        {
            if (direction.equals("forward"))
            {
                value = Direction.Forward;
            }
            else if (direction.equals("reverse"))
            {
                value = Direction.Reverse;
            }
        }
        return value;
    }
	
	/**
	 * Rebuilds everything from scratch, including a new icon list. Calling it again therefore
	 * discards the previous icons and all runtime animation progress.
	 */
	protected void loadSettings(Integer menuIndex)
    {
        // A null index selects keys with an empty suffix, and index 2 selects keys with suffix
        // "2". The same menuIndex is also passed unchanged to MenuIcon.create.
        String suffix = (menuIndex == null) ? "" : String.valueOf(menuIndex);

		//== MenuLayout =============================================
        this.currentX = 0.0f;
        this.currentY = 0.0f;
        // A menu starts visible and already transitioning, unlike InfoSettings, which starts
        // hidden.
        this.visible = true;
        this.transitioning = true;
        this.active = true;

        // No fallback is applied here: whatever ScreenHelper returns for a key is stored as is.
        this.positionX = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "position_x"), "string");
        this.positionY = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "position_y"), "string");
        this.width = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "width"), "string");
        this.height = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "height"), "string");
        // Unrecognised gravity text yields null, which replaces the Free defaults inherited from
        // MenuLayout.
        this.gravityX = parseAlignX(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "gravity_x"), "string"));
        this.gravityY = parseAlignY(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "gravity_y"), "string"));
        this.marginX = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "margin_x"), "string");
        this.marginY = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "margin_y"), "string");
        this.startScale = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "start_scale"), "string");
        this.endScale = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "end_scale"), "string");
        this.startAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "start_alpha"), "string");
        this.endAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "end_alpha"), "string");
        // This is an Anchor edge from parseEdge. It is separate from transitionDirection2, a
        // Direction that is reset to Forward further down.
        this.transitionDirection = parseEdge(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "transition_direction"), "string"));
        this.transitionOffsetX = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "transition_offset_x"), "string");
        this.transitionOffsetY = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "transition_offset_y"), "string");
        // The float is multiplied by 1000 and truncated toward zero when cast: 0.25 becomes 250,
        // and 0.0015 becomes 1.
        this.firstTransitionDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_transition_duration"), "string") * 1000);
		// The repeat duration starts equal to the first duration, while transitionDelay is set to
		// 0 below. The configured delay is thus held only in firstTransitionDelay, and the scale
		// and alpha pairs follow the same pattern.
		this.transitionDuration = this.firstTransitionDuration;
        this.firstTransitionDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_transition_delay"), "string") * 1000);
		this.transitionDelay = 0;
        this.firstScaleDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_scale_duration"), "string") * 1000);
        this.scaleDuration = this.firstScaleDuration;
		this.firstScaleDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_scale_delay"), "string") * 1000);
		this.scaleDelay = 0;
        // The alpha pair is filled in the opposite order: first_alpha_duration goes into
        // alphaDuration and is then copied to firstAlphaDuration. Both end equal, as with the
        // other pairs.
        this.alphaDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_alpha_duration"), "string") * 1000);
		this.firstAlphaDuration = this.alphaDuration;
        this.firstAlphaDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "first_alpha_delay"), "string") * 1000);
		this.alphaDelay = 0;
			
		//== MenuSettings =============================================
        this.color = ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "color"), "string");
        // From here down to the locked flag, runtime state is reset to fixed starting values. That
        // means no rotation, move or shake, alpha 0, scale 1, null eases, zeroed counters and
        // timestamps, and the runtime directions set to Forward.
        this.rotating = false;
        this.moving = false;
        this.shaking = false;
		this.currentAlpha = 0.0f;
		this.currentScale = 1.0f;
		this.currentRotation = 0.0f;
		this.rotationAngle = 0.0f;
		this.rotationEase = null;
		this.currentX2 = 0.0f;
		this.currentY2 = 0.0f;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.moveEase = null;
		this.currentWidth = 0.0f;
		this.currentHeight = 0.0f;
		this.pivotX = 0.0f;
		this.pivotY = 0.0f;
		this.shakeEase = null;
		this.fadeStart = 0.0f;
		this.fadeEnd = 0.0f;
		this.fadeCurrent = 0.0f;
		this.fadeOffset = 0.0f;
		this.iconTransitionElapsed = 0L;
		this.elapsedTime = 0;
		this.transitionStarted = false;
		this.transitionStartTime = 0;
		this.transitionIndex = 0;
		this.transitionDirection2 = Direction.Forward;
		this.iconScaleStartTime = 0;
		this.iconScaleTime = 0;
		this.iconScaleStarted = false;
		this.iconScaleElapsed = 0L;
		this.iconScaleIndex = 0;
		this.iconScaleDirection = Direction.Forward;
		this.iconAlphaStartTime = 0;
		this.iconAlphaElapsed = 0L;
		this.iconAlphaStarted = false;
		this.iconAlphaTime = 0;
		this.iconAlphaCounter = 0;
		this.iconAlphaDirection = Direction.Forward;
		this.iconFrameStartTime = 0;
		this.iconFrameElapsed = 0L;
		this.iconFrameStarted = false;
		this.iconFrameTime = 0;
		this.iconFrameIndex = 0;
		this.iconFrameDirection = Direction.Forward;
        // Both icon visibility flags start true, while the started flags above all start false.
        this.iconAlphaShown = true;
        this.iconShown = true;
		
		this.locked = false;
		// ready and locked are set before any icon is built, so neither depends on whether icons
		// are created.
		this.ready = true;
        
        // Provisional count; the loop below replaces it with the number of icons actually created.
        this.iconCount = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_num"), "string");
		this.iconShuffle = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_shuffle"),"string");
		// Uses the same exact-match pattern as the parsers, done inline: center, symmetry, free or
		// none, else null.
		ArrangeMode value = null;
        String s = ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "icon_transition_type"), "string");
        if (s != null)
        {
            if (s.equals("center"))
            {
                value = ArrangeMode.Center;
            }
            else if (s.equals("symmetry"))
            {
                value = ArrangeMode.Symmetry;
            }
            else if (s.equals("free"))
            {
                value = ArrangeMode.Free;
            }
            else if (s.equals("none"))
            {
                value = ArrangeMode.None;
            }
        }
		this.iconTransitionType = value;
		this.iconPrePositionX = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_pre_position_x"), "string");
		this.iconPrePositionY = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_pre_position_y"), "string");
		// Icon times are scaled like the menu's own times, so 1.2 becomes 1200.
		this.iconFirstTransitionDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_transition_duration"), "string") * 1000);
        this.iconFirstTransitionDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_transition_delay"), "string") * 1000);
		// The transition, scale, alpha and frame animations each get the same group of options:
		// first duration, first delay, a sequential flag, a sequential duration, a start index and
		// a direction.
		this.iconTransitionSequential = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_first_transition_sequential_flg"),"string");
		this.iconTransitionSequentialDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_transition_sequential_duration"), "string") * 1000);
		this.iconSequentialStartIndex = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_first_transition_sequential_start_index"), "string");
		this.iconSequentialDirection = parseDirection(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "icon_first_transition_sequential_direction"), "string"));
		// Icon start and end scale and alpha are stored unscaled, unlike the durations read beside
		// them.
		this.iconStartScale = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_start_scale"), "string");
		this.iconEndScale = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_end_scale"), "string");
		this.iconFirstScaleDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_scale_duration"), "string") * 1000);
        this.iconFirstScaleDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_scale_delay"), "string") * 1000);
		this.iconScaleSequential =ScreenHelper.getResourceBoolean( ResourceKeys.key("menu", suffix, "icon_first_scale_sequential_flg"),"string");
		this.iconScaleSequentialDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_scale_sequential_duration"), "string") * 1000);
		this.iconScaleSequentialStartIndex = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_first_scale_sequential_start_index"), "string");
		this.iconScaleSequentialDirection = parseDirection(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "icon_first_scale_sequential_direction"), "string"));
		this.iconStartAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_start_alpha"), "string");
		this.iconEndAlpha = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_end_alpha"), "string");
		this.iconFirstAlphaDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_alpha_duration"), "string")* 1000);
		this.iconFirstAlphaDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_alpha_delay"), "string") * 1000);
		this.iconAlphaSequential = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_first_alpha_sequential_flg"), "string");
		this.iconAlphaSequentialDuration = (long)((ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_alpha_sequential_duration"), "string") * 1000));
		this.iconAlphaSequentialStartIndex = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_first_alpha_sequential_start_index"), "string");	
		this.iconAlphaSequentialDirection = parseDirection(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "icon_first_alpha_sequential_direction"), "string"));
		// Frame options add an enable flag and a frame count. Click frames have their own flag,
		// count and duration, and that duration is multiplied by 1000 like the others.
		this.iconFrameEnabled = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_frame_flg"), "string");
		this.iconFrameCount = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_frame_num"),"string");
		this.iconFirstFrameDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_frame_duration"),"string")*1000) ;
		this.iconFirstFrameDelay = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_frame_delay"), "string")*1000);
		this.iconFrameSequential = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_first_frame_sequential_flg"),"string");	
		this.iconFrameSequentialDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_first_frame_sequential_duration"), "string")*1000);
		this.iconFrameSequentialStartIndex  = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_first_frame_sequential_start_index"), "string");
		this.iconFrameSequentialDirection =  parseDirection(ScreenHelper.getResourceString(ResourceKeys.key("menu", suffix, "icon_first_frame_sequential_direction"), "string"));
		this.iconClickFrameEnabled = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", suffix, "icon_click_frame_flg"), "string");
		this.iconClickFrameCount = ScreenHelper.getResourceInt(ResourceKeys.key("menu", suffix, "icon_click_frame_num"), "string");
		this.iconClickFrameDuration = (long)(ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "icon_click_frame_duration"), "string")*1000);
		// The touch area values are stored exactly as read, without the 1000 scaling applied to
		// times.
		this.touchInsideAreaX = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "touch_inside_area_x"), "string");
		this.touchInsideAreaY = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "touch_inside_area_y"), "string");
		this.touchInsideAreaWidth = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "touch_inside_area_width"), "string");
		this.touchInsideAreaHeight = ScreenHelper.getResourceFloat(ResourceKeys.key("menu", suffix, "touch_inside_area_height"), "string");

        // Only icons that could be created are kept and counted
        this.menuIcons = null;
        // n counts only the icons that were created. If iconCount is zero or negative the loop
        // does not run. When create returns null for an index, list positions shift: with icon_num
        // 3 and icon 1 missing, icons 0 and 2 sit at positions 0 and 1, and iconCount becomes 2.
        int n = 0;
        for (int i = 0; i < iconCount; i++)
        {
            MenuIcon icon = MenuIcon.create(menuIndex, i);
            if (icon != null)
            {
                // The list is created lazily on the first kept icon, which is why menuIcons stays
                // null when no icon is created.
                if (this.menuIcons == null)
                {
                    this.menuIcons = new ArrayList();
                }
                this.menuIcons.add(icon);
                n++;
            }
        }
        this.iconCount = n;
        // n becomes the last valid list index. With no icons it is -1, so an enabled sequential
        // start index of 0 or more is lowered to -1 below.
        n--;
        // Clamp the sequential start indices to the last icon
        if (iconTransitionSequential)
		{
            // An index is lowered only when it is above the last icon, and only for a sequential
            // animation. Negative indices and those of non-sequential animations stay as read.
            // With 4 icons and a start index of 7, the index becomes 3; the same check follows for
            // scale, alpha and frame.
            if (iconSequentialStartIndex > n)
            {
                iconSequentialStartIndex = n;
            }
        }
		
        if (iconScaleSequential)
		{
            if (iconScaleSequentialStartIndex > n)
            {
                iconScaleSequentialStartIndex = n;
            }
        }
		
        if (iconAlphaSequential)
		{
            if (iconAlphaSequentialStartIndex > n)
            {
                iconAlphaSequentialStartIndex = n;
            }
        }
		
        if (iconFrameSequential)
		{
            if (iconFrameSequentialStartIndex > n)
            {
                iconFrameSequentialStartIndex = n;
            }
        }
    }
}
