// Stand-in for Lottie's ShapeTrimPath model, as the copies in obfuscated call it (LayerSpec).
package obfuscated;

/**
 * A trim path: the start, end and offset of the visible part of the paths it trims, and whether it
 * trims them together or one by one.
 */
public class LayerSpec {
    public final String name;
    public final LayerType type;
    public final AnimatableValue.Model<Float> firstValue;
    public final AnimatableValue.Model<Float> secondValue;
    public final AnimatableValue.Model<Float> thirdValue;
    public final boolean hidden;

    public LayerSpec(String name, LayerType type, AnimatableValue.Model<Float> firstValue,
            AnimatableValue.Model<Float> secondValue, AnimatableValue.Model<Float> thirdValue, boolean hidden) {
        this.name = name;
        this.type = type;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.hidden = hidden;
    }

    /** How a trim path applies to several paths. */
    public enum LayerType {
        SIMULTANEOUSLY
    }
}
