/*
 * Advances a MarqueeText through its rotation, repeating without end. After the start time it
 * shows the current text, then slides and fades it up out of the box, brings the next text in from
 * below and shows that one. Each phase writes the target's scrollAnim and fadeAnim and sets
 * endTime, and MarqueeText.onUpdate turns those into positions and alpha.
 */
package jp.co.cyrenia.lib.scene;

import android.view.animation.LinearInterpolator;

import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.animation.AlphaAnimation2;
import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;

public final class TextCycle extends TextCycleBase {
    public TextCycle(MarqueeText owner, MarqueeText target) {
        super(owner, target);
    }

    @Override
    public final boolean update(long currentTime) {
        if (this.state == CycleState.init) {
            if (currentTime >= this.startTime) {
                this.state = CycleState.display;
                // Text wider than the box scrolls after a pause; otherwise it is just shown.
                float measureTextWidth = MarqueeText.measureTextWidth(this.target.text, this.target.textSize * ScreenHelper.scale);
                // Compared in scaled pixels, matching the scaled size measured above.
                if (measureTextWidth <= this.target.maxWidth * ScreenHelper.scale || this.target.overflowMode != OverflowMode.marquee) {
                    this.endTime = currentTime + 3000;
                } else {
                    // Overflow in unscaled units; scrolling this far brings the text's right end
                    // to the right edge of the text area.
                    int ceil = (int) Math.ceil((measureTextWidth / ScreenHelper.scale) - this.target.maxWidth);
                    this.target.scrollAnim = new TranslateAnimation();
                    // 20 ms per unit after a 3 s pause: an overflow of 50 gives 1000 ms, and
                    // endTime is start + 3000 + 1000 + 1000.
                    this.target.scrollAnim.duration = (2000L * ceil) / 100L;
                    this.target.scrollAnim.startOffset = 3000L;
                    this.target.scrollAnim.dx = ceil;
                    this.target.scrollAnim.dy = 0;
                    this.target.scrollAnim.setInterpolator(new LinearInterpolator());
                    this.target.scrollAnim.start(currentTime);
                    this.endTime = this.target.scrollAnim.startOffset + currentTime + this.target.scrollAnim.duration + 1000;
                }
            }
        } else if (this.state == CycleState.display) {
            // armed is false after every phase change, so leaving a phase takes two updates past
            // endTime: the first sets armed, the next switches.
            if (currentTime > this.endTime && this.armed) {
                this.state = CycleState.transition_out;
                this.target.scrollAnim = new TranslateAnimation();
                this.target.scrollAnim.duration = 300L;
                this.target.scrollAnim.dx = 0;
                // A negative dy slides the text up by its bottom extent plus half the text-area
                // height while it fades out over 300 ms.
                this.target.scrollAnim.dy = -((int) Math.ceil(this.target.fontMetrics.bottom + (this.target.maxHeight / 2.0f)));
                this.target.scrollAnim.start(currentTime);
                this.target.fadeAnim = new AlphaAnimation2();
                this.target.fadeAnim.duration = 300L;
                this.target.fadeAnim.startAlpha = 1.0f;
                this.target.fadeAnim.endAlpha = 0.0f;
                this.target.fadeAnim.start(currentTime);
                this.endTime = currentTime + 300;
                this.armed = false;
            } else if (currentTime > this.endTime) {
                this.armed = true;
            }
        } else if (this.state == CycleState.transition_out) {
            if (currentTime > this.endTime && this.armed) {
                this.state = CycleState.transition_in;
                // Wraps to 0 after the last entry; with a single text the same string slides back
                // in.
                this.target.textIndex++;
                if (this.target.textIndex == this.target.texts.size()) {
                    this.target.textIndex = 0;
                }
                this.target.text = (String) this.target.texts.get(this.target.textIndex);
                this.target.textX = this.target.startX;
                // fontMetrics.top is negative, so the incoming text's top sits at the lower edge
                // of the text area; dy then lifts it by the distance back to startY.
                this.target.textY = (this.target.maxHeight / 2.0f) + (-1.0f) * this.target.fontMetrics.top;
                this.target.scrollAnim = new TranslateAnimation();
                this.target.scrollAnim.duration = 300L;
                this.target.scrollAnim.dx = 0;
                this.target.scrollAnim.dy = -((int) Math.ceil(this.target.textY - this.target.startY));
                this.target.scrollAnim.start(currentTime);
                this.target.fadeAnim = new AlphaAnimation2();
                this.target.fadeAnim.duration = 300L;
                this.target.fadeAnim.startAlpha = 0.0f;
                this.target.fadeAnim.endAlpha = 1.0f;
                this.target.fadeAnim.start(currentTime);
                this.endTime = currentTime + 300;
                this.armed = false;
            } else if (currentTime > this.endTime) {
                this.armed = true;
            }
        } else if (this.state == CycleState.transition_in) {
            if (currentTime > this.endTime && this.armed) {
                // Same display setup as in init, so a newly shown text that is too wide scrolls
                // after its own pause.
                this.state = CycleState.display;
                float measureTextWidth2 = MarqueeText.measureTextWidth(this.target.text, this.target.textSize * ScreenHelper.scale);
                if (measureTextWidth2 <= this.target.maxWidth * ScreenHelper.scale || this.target.overflowMode != OverflowMode.marquee) {
                    this.endTime = currentTime + 3000;
                } else {
                    int ceil2 = (int) Math.ceil((measureTextWidth2 / ScreenHelper.scale) - this.target.maxWidth);
                    this.target.scrollAnim = new TranslateAnimation();
                    this.target.scrollAnim.duration = (2000L * ceil2) / 100L;
                    this.target.scrollAnim.startOffset = 3000L;
                    this.target.scrollAnim.dx = ceil2;
                    this.target.scrollAnim.dy = 0;
                    this.target.scrollAnim.setInterpolator(new LinearInterpolator());
                    this.target.scrollAnim.start(currentTime);
                    this.endTime = this.target.scrollAnim.startOffset + currentTime + this.target.scrollAnim.duration + 1000;
                }
                this.armed = false;
            } else if (currentTime > this.endTime) {
                this.armed = true;
            }
        }
        // Always returns false; the cycle is stopped by clearTexts removing it through
        // ScreenHelper.
        return false;
    }
}
