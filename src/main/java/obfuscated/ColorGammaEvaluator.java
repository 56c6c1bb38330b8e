/*
 * Blends two packed ARGB ints for an animation. The colour channels are raised to the power 2.2
 * before blending and to 1/2.2 after it, while alpha is blended linearly.
 */
package obfuscated;

import android.animation.TypeEvaluator;

public class ColorGammaEvaluator implements TypeEvaluator {

	public static final ColorGammaEvaluator INSTANCE = new ColorGammaEvaluator();

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		int startInt = (Integer) startValue;
		// Each channel is masked to 0–255 and scaled to 0–1 first; 128 becomes 0.502, and
		// 0.502^2.2 is about 0.22.
		float startR = (float) Math.pow(((startInt >> 16) & 0xff) / 255f, 2.2);
		float startG = (float) Math.pow(((startInt >> 8) & 0xff) / 255f, 2.2);
		float startB = (float) Math.pow((startInt & 0xff) / 255f, 2.2);
		// Alpha is only scaled, with no exponent.
		float startA = ((startInt >> 24) & 0xff) / 255f;

		int endInt = (Integer) endValue;
		float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255f, 2.2);
		float endG = (float) Math.pow(((endInt >> 8) & 0xff) / 255f, 2.2);
		float endB = (float) Math.pow((endInt & 0xff) / 255f, 2.2);
		float endA = ((endInt >> 24) & 0xff) / 255f;

		// compute the interpolated color in linear space
		float a = GeneralUtils.interpolate(endA, startA, fraction, startA);
		float r = GeneralUtils.interpolate(endR, startR, fraction, startR);
		float g = GeneralUtils.interpolate(endG, startG, fraction, startG);
		float b = GeneralUtils.interpolate(endB, startB, fraction, startB);

		// convert back to sRGB in the [0..255] range
		a = a * 255.0f;
		// 0.4545… is 1/2.2, which undoes the earlier power; 0.22 gives back about 0.502, and times
		// 255 that rounds to 128.
		r = (float) Math.pow(r, 0.45454545454545453) * 255.0f;
		g = (float) Math.pow(g, 0.45454545454545453) * 255.0f;
		b = (float) Math.pow(b, 0.45454545454545453) * 255.0f;

		// The rounded channels are shifted back into ARGB order; an alpha of 255 sets the sign
		// bit.
		return Math.round(a) << 24 | Math.round(r) << 16
				| Math.round(g) << 8 | Math.round(b);
	}
}
