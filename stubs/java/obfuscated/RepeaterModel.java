// Stand-in for Lottie's Repeater model, as the copies in obfuscated call it (RepeaterModel).
package obfuscated;

/**
 * A repeater: how many copies of the contents before it to draw, from which offset, with which
 * transform.
 */
public class RepeaterModel {
    public final String name;
    public final AnimatableValue.Model<Float> copies;
    public final AnimatableValue.Model<Float> offset;
    public final TransformAnimation.Model transform;
    public final boolean hidden;

    public RepeaterModel(String name, AnimatableValue.Model<Float> copies, AnimatableValue.Model<Float> offset,
            TransformAnimation.Model transform, boolean hidden) {
        this.name = name;
        this.copies = copies;
        this.offset = offset;
        this.transform = transform;
        this.hidden = hidden;
    }
}
