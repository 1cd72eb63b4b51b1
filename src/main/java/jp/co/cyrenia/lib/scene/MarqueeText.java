/*
 * Draws a framed text box that can ellipsize or scroll text too wide for it, and can rotate
 * through a list of strings. setTexts stores the list and updateMetrics derives font metrics and
 * the padded text area. startCycle registers a TextCycle with ScreenHelper, which then rewrites
 * text, textIndex, scrollAnim and fadeAnim over time. onUpdate turns that state into a baseline
 * position and paint alphas, and onDraw paints the fill, the border and the clipped text.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.animation.AlphaAnimation2;
import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;

public final class MarqueeText extends ToggleItem {
    static final int defaultStrokeColor = Color.parseColor("#FF999966");
    static final int defaultFillColor = Color.parseColor("#55CCCC00");
    AlphaAnimation2 fadeAnim;
    Paint.FontMetrics fontMetrics;
    List texts;
    TextCycleBase cycleTask = null;
    Paint textPaint = new Paint();
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    float textSize = 18.0f;
    int textColor = -16777216;
    int textIndex = 0;
    int highlightColor = -16777216;
    /**
     * Alphas are read from the colours here and again only in updateMetrics, so a colour set
     * afterwards keeps the old alpha until that call.
     */
    int textAlpha = Color.alpha(this.textColor);
    float strokeWidth = 3.0f;
    int strokeColor = defaultStrokeColor;
    int strokeAlpha = Color.alpha(this.strokeColor);
    int fillColor = defaultFillColor;
    int fillAlpha = Color.alpha(this.fillColor);
    float maxWidth = 0.0f;
    float maxHeight = 0.0f;
    /**
     * Baseline position in unscaled units relative to the box centre; onDraw multiplies it by
     * ScreenHelper.scale.
     */
    float textX = 0.0f;
    float textY = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    String text = "";
    OverflowMode overflowMode = OverflowMode.none;
    TranslateAnimation scrollAnim = null;
    RectF outerRect = null;
    RectF innerRect = null;
    RectF clipRect = null;

    /**
     * Uses a fresh Paint each call; the result is in the units of the given size, so callers
     * compare it with a maxWidth scaled the same way.
     */
    static float measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    public final void setTexts(List list) {
        // Clearing first stops any running cycle and resets the index, so a new list never
        // continues the old rotation.
        clearTexts();
        if (list != null) {
            if (this.texts == null) {
                this.texts = new ArrayList();
            }
            this.texts = list;
            // The first entry is shown at once; an empty list makes get(0) throw, and no cycle
            // starts until startCycle is called.
            this.text = (String) this.texts.get(0);
        }
    }

    public final void clearTexts() {
        this.text = "";
        this.textIndex = 0;
        if (this.cycleTask != null) {
            ScreenHelper.removeEvent(this.cycleTask);
            this.cycleTask = null;
        }
        this.scrollAnim = null;
        this.fadeAnim = null;
        // With texts null, getTextIndex reports -1 until setTexts is called again.
        this.texts = null;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final int getTextIndex() {
        return this.texts != null ? this.textIndex : -1;
    }

    // A cycle is only needed for several texts or for a single text too wide to fit.
    public final void startCycle(long currentMillis, long delay) {
        // A call while a cycle exists does nothing; setTexts or clearTexts drops the old cycle
        // first.
        if (this.cycleTask == null) {
            if (this.texts != null && this.texts.size() > 1) {
                this.cycleTask = new TextCycle(this, this);
                this.cycleTask.startTime = delay + currentMillis;
                ScreenHelper.addEvent(this.cycleTask);
            } else if (this.texts != null && this.texts.size() == 1 && this.overflowMode == OverflowMode.marquee && measureTextWidth(this.text, this.textSize) > this.maxWidth) {
                this.cycleTask = new TextCycle(this, this);
                this.cycleTask.startTime = delay + currentMillis;
                ScreenHelper.addEvent(this.cycleTask);
            }
        }
    }

    /**
     * Must run before the first onUpdate, which reads fontMetrics, and again after size, colour or
     * stroke changes so the derived values match.
     */
    public final void updateMetrics() {
        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        this.fontMetrics = paint.getFontMetrics();
        this.textAlpha = Color.alpha(this.textColor);
        this.strokeAlpha = Color.alpha(this.strokeColor);
        this.fillAlpha = Color.alpha(this.fillColor);
        // Padding is stroke plus 10 on each side: width 200 with stroke 3 gives 200 - 26 = 174,
        // and startX becomes -87, the left edge of that area.
        this.maxWidth = area.width - ((this.strokeWidth + 10.0f) * 2.0f);
        this.maxHeight = area.height - ((this.strokeWidth + 10.0f) * 2.0f);
        this.startX = (-this.maxWidth) / 2.0f;
        // Ascent is negative and descent positive, so this centres the glyphs vertically on y = 0:
        // ascent -14 and descent 4 give startY 5.
        this.startY = -((this.fontMetrics.ascent + this.fontMetrics.descent) / 2.0f);
        this.textX = this.startX;
        this.textY = this.startY;
    }

    public final void setOverflowMode(OverflowMode overflowMode) {
        this.overflowMode = overflowMode;
    }

    @Override
    protected final boolean onUpdate(long time) {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillColor);
        // Each paint's own alpha is multiplied by the item alpha, so fading the item fades fill,
        // border and text together.
        this.fillPaint.setAlpha((int) (this.fillAlpha * getAlpha()));
        this.fillPaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.strokeWidth * ScreenHelper.scale);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setAlpha((int) (this.strokeAlpha * getAlpha()));
        this.strokePaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize * ScreenHelper.scale);
        if (isSelected()) {
            this.textPaint.setColor(this.highlightColor);
        } else {
            this.textPaint.setColor(this.textColor);
        }
        if (this.fadeAnim != null) {
            this.textPaint.setAlpha((int) (this.textAlpha * getAlpha() * this.fadeAnim.getAlpha(time)));
        } else {
            this.textPaint.setAlpha((int) (this.textAlpha * getAlpha()));
        }
        this.textPaint.setAntiAlias(true);
        // Recomputed every update so a changed area is followed, but textX and textY are reset
        // only in the branches below.
        this.maxWidth = area.width - ((this.strokeWidth + 10.0f) * 2.0f);
        this.maxHeight = area.height - ((this.strokeWidth + 10.0f) * 2.0f);
        this.startX = (-this.maxWidth) / 2.0f;
        this.startY = -((this.fontMetrics.ascent + this.fontMetrics.descent) / 2.0f);
        if (this.overflowMode == OverflowMode.marquee) {
            // Without a running cycle the text simply stays at its start position.
            if (this.cycleTask == null || this.cycleTask.state == CycleState.display) {
                this.textY = this.startY;
                if (this.scrollAnim != null) {
                    // Horizontal scroll deltas accumulate into textX, moving the text left, while
                    // the vertical position stays pinned during display.
                    this.textX -= (float) this.scrollAnim.getDeltaX(time);
                } else {
                    this.textX = this.startX;
                }
            } else if (this.scrollAnim != null) {
                // During a transition only the vertical slide applies, and textX stays wherever
                // the scroll left it.
                this.textY += (float) this.scrollAnim.getDeltaY(time);
            } else {
                this.textY = this.startY;
            }
        } else {
            this.textX = this.startX;
            if (this.scrollAnim != null) {
                this.textY += (float) this.scrollAnim.getDeltaY(time);
            } else {
                this.textY = this.startY;
            }
        }
        return super.onUpdate(time);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.outerRect = new RectF((-(area.width * ScreenHelper.scale)) / 2.0f, (-(area.height * ScreenHelper.scale)) / 2.0f, (area.width * ScreenHelper.scale) / 2.0f, (area.height * ScreenHelper.scale) / 2.0f);
        // Inset by half the stroke on each side, so the fill meets the inner half of the border
        // line, which is centred on outerRect.
        this.innerRect = new RectF((-(area.width - this.strokeWidth)) * ScreenHelper.scale * 0.5f, (-(area.height - this.strokeWidth)) * ScreenHelper.scale * 0.5f, (area.width - this.strokeWidth) * ScreenHelper.scale * 0.5f, (area.height - this.strokeWidth) * ScreenHelper.scale * 0.5f);
        this.clipRect = new RectF((-(area.width - this.strokeWidth)) * ScreenHelper.scale * 0.5f, (-(area.height - this.strokeWidth)) * ScreenHelper.scale * 0.5f, (area.width - this.strokeWidth) * ScreenHelper.scale * 0.5f, (area.height - this.strokeWidth) * ScreenHelper.scale * 0.5f);
        canvas.drawRoundRect(this.innerRect, 0.0f, 0.0f, this.fillPaint);
        canvas.drawRoundRect(this.outerRect, 0.0f, 0.0f, this.strokePaint);
        canvas.clipRect(this.clipRect);
        float measureText = this.textPaint.measureText(this.text);
        // The ellipsis is applied only when the scaled text is wider than the scaled text area;
        // marquee and none draw the full string, clipped to the box.
        canvas.drawText(this.overflowMode == OverflowMode.ellipsis && measureText > this.maxWidth * ScreenHelper.scale ? ellipsize(this.text, this.textSize * ScreenHelper.scale, this.maxWidth * ScreenHelper.scale) : this.text, this.textX * ScreenHelper.scale, this.textY * ScreenHelper.scale, this.textPaint);
    }

    /**
     * Widths are measured with the ellipsis prefixed, so its width counts toward the limit.
     */
    private static String ellipsize(String text, float textSize, float maxWidth) {
        String prefixed = "…" + text;
        float[] widths = new float[prefixed.length()];
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        int textWidths = paint.getTextWidths(prefixed, widths);
        int i = 0;
        float total = 0.0f;
        // Counts characters until their summed width reaches maxWidth: with every width 10 and
        // maxWidth 50, the loop stops at i = 5.
        while (total < maxWidth) {
            total += widths[i];
            i++;
            if (i >= textWidths) {
                break;
            }
        }
        // i counts the ellipsis and the character that crossed the limit, so i = 5 keeps three
        // characters plus the ellipsis, 40 wide. A maxWidth of zero or less skips the loop and
        // yields only the ellipsis.
        if (i >= 2) {
            return text.substring(0, i - 2) + "…";
        }
        return "…";
    }
}
