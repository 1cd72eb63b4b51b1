package jp.co.cyrenia.lib.image;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified
 * angles. This animation also adds a translation on the Z axis (depth) to
 * improve the effect.
 */
public final class Rotate3dAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;

    private Camera camera;

    /**
     * Creates a new 3D rotation animation with the specified parameters.
     * 
     * @param fromDegrees
     *            the start angle of the 3D rotation
     * @param toDegrees
     *            the end angle of the 3D rotation
     * @param centerX
     *            the X center of the 3D rotation
     * @param centerY
     *            the Y center of the 3D rotation
     * @param reverse
     *            true if the translation should be reversed, false otherwise
     */
    public Rotate3dAnimation(
            final float fromDegrees,
            final float toDegrees,
            final float centerX,
            final float centerY,
            final boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        // Fixed Z distance the camera moves over the run; larger values make the view shrink
        // further while turning.
        depth = 310f;
        this.reverse = reverse;
    }

    @Override
    protected final void applyTransformation(
            final float interpolatedTime, final Transformation t) {
        // Linear between the two angles, e.g. 0 to 90 at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees +
                (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        // The camera is only created in initialize, so initialize must run before any frame is
        // applied.
        Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Reverse pushes the view away (0 to 310); otherwise it comes forward (310 to 0).
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Camera rotates about the origin; shifting before and after makes the turn pivot on
        // (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public final void initialize(
            final int width,
            final int height,
            final int parentWidth,
            final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
