// Stand-in for android's TypeEvaluator, as the copy Keyframes names it.
package obfuscated;

import android.animation.TypeEvaluator;

/**
 * Computes a value between two keyframe values.
 */
public interface Evaluator<T> extends TypeEvaluator<T> {
}
