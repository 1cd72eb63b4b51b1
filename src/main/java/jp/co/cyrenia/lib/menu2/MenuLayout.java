/*
 * Base layout record shared by menus and the info area. It holds public position, size, margin,
 * alignment, visibility flags, and alpha, scale and transition timing, which subclass loaders fill
 * in and other code reads directly. Three static parsers turn configuration strings into Alignment
 * and Anchor values for those loaders.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.layout.Alignment;
import jp.co.cyrenia.lib.layout.Anchor;

public abstract class MenuLayout
{
    public float currentX;
    public float currentY;
	
    public boolean visible;
    public boolean transitioning;
    public boolean active;

    /**
     * Timing fields come in first and repeat pairs, and each loader decides how a pair is filled.
     * For example, MenuSettings copies each first duration into its repeat field and sets the
     * repeat delay to 0.
     */
    public long alphaDuration;
    public long firstAlphaDuration;
    public long	firstAlphaDelay;
    public long alphaDelay;
    public float transitionOffsetX;
    public float transitionOffsetY;
    public float width;
    public float height;
    public float	marginX;
    public float	marginY;
    public float	positionX;
    public float	positionY;
    public float	startAlpha;
    public float	endAlpha;

    public long scaleDelay;
    public long	firstTransitionDelay;
    public long	transitionDelay;
    public long	firstTransitionDuration;
	public long  transitionDuration;
    public long scaleDuration;
    public long firstScaleDuration;
    public long firstScaleDelay;

    /**
     * Both gravities and the transition direction default to Free. A loader that assigns a parser
     * result can replace them with null.
     */
    public Alignment gravityX = Alignment.Free;
    public Alignment gravityY = Alignment.Free;
    public Anchor transitionDirection = Anchor.Free;
	
	public float startScale;
    public float endScale;

    protected MenuLayout()
    {
    }
	
	// Parse functions
	protected static Alignment parseAlignX(String alignment)
    {
        // Matches left, center, right or free exactly and case-sensitively. Null input or any
        // other text returns null, not Free.
        Alignment value = null;
        if (alignment != null)
        {
            if (alignment.equals("left"))
            {
                value = Alignment.Left;
            }
            else if (alignment.equals("center"))
            {
                value = Alignment.CenterHorizontal;
            }
            else if (alignment.equals("right"))
            {
                value = Alignment.Right;
            }
            else if (alignment.equals("free"))
            {
                value = Alignment.Free;
            }
        }
        return value;
    }

    /**
     * Works like parseAlignX but for top, center, bottom and free. Here center maps to
     * CenterVertical, where parseAlignX gives CenterHorizontal.
     */
    protected static Alignment parseAlignY(String alignment)
    {
        Alignment value = null;
        if (alignment != null)
        {
            if (alignment.equals("top"))
            {
                value = Alignment.Top;
            }
            else if (alignment.equals("center"))
            {
                value = Alignment.CenterVertical;
            }
            else if (alignment.equals("bottom"))
            {
                value = Alignment.Bottom;
            }
            else if (alignment.equals("free"))
            {
                value = Alignment.Free;
            }
        }
        return value;
    }

    protected static Anchor parseEdge(String edge)
    {
        // Maps left, top, right, bottom and free to Anchor values. Null or unrecognised text
        // returns null.
        Anchor value = null;
        if (edge != null)
        {
            if (edge.equals("left"))
            {
                value = Anchor.Left;
            }
            else if (edge.equals("top"))
            {
                value = Anchor.Top;
            }
            else if (edge.equals("right"))
            {
                value = Anchor.Right;
            }
            else if (edge.equals("bottom"))
            {
                value = Anchor.Bottom;
            }
            else if (edge.equals("free"))
            {
                value = Anchor.Free;
            }
        }
        return value;
    }
}
