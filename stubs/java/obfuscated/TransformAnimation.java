// Stand-in for Lottie's TransformKeyframeAnimation, as the copies in obfuscated call it
// (TransformAnimation).
package obfuscated;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.airbnb.lottie.value.LottieValueCallback;

/**
 * The transform of a repeater: how far each copy moves, turns and scales from the one before, and
 * the opacity of the first and the last copy.
 */
public class TransformAnimation {
    public final Model model;
    public final AnimatableValue<Float, Float> startOpacity;
    public final AnimatableValue<Float, Float> endOpacity;
    public final Matrix matrix = new Matrix();

    public TransformAnimation(Model model) {
        this.model = model;
        this.startOpacity = model.startOpacity.createAnimation();
        this.endOpacity = model.endOpacity.createAnimation();
    }

    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(startOpacity);
        layer.addAnimation(endOpacity);
    }

    public void addListener(AnimatableValue.ValueChangeListener listener) {
        startOpacity.listeners.add(listener);
        endOpacity.listeners.add(listener);
    }

    /** The transform of the copy at the given (fractional) index. */
    public Matrix getMatrixForRepeater(float amount) {
        matrix.reset();
        matrix.preTranslate(model.position.x * amount, model.position.y * amount);
        matrix.preRotate(model.rotation * amount);
        matrix.preScale((float) Math.pow(model.scale.getScaleX(), amount), (float) Math.pow(model.scale.getScaleY(), amount));
        return matrix;
    }

    /** Value callbacks are not taken by this stand-in's static transform, so none applies. */
    public <T> boolean applyValueCallback(T property, LottieValueCallback<T> callback) {
        return false;
    }

    /**
     * Stand-in for Lottie's AnimatableTransform: the step of each copy and the opacity models.
     */
    public static class Model {
        public final PointF position;
        public final float rotation;
        public final ScaleFactor scale;
        public final AnimatableValue.Model<Float> startOpacity;
        public final AnimatableValue.Model<Float> endOpacity;

        public Model(PointF position, float rotation, ScaleFactor scale, AnimatableValue.Model<Float> startOpacity,
                AnimatableValue.Model<Float> endOpacity) {
            this.position = position;
            this.rotation = rotation;
            this.scale = scale;
            this.startOpacity = startOpacity;
            this.endOpacity = endOpacity;
        }

        public TransformAnimation createAnimation() {
            return new TransformAnimation(this);
        }
    }
}
