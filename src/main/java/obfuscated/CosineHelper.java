/*
 * Holds cos 45° and a blend that, when enabled, adds (1 − cos 45°) of extent to base; for example,
 * base 10 and extent 4 give about 11.17.
 */
package obfuscated;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class CosineHelper extends DrawableWrapper {

	public static final double COS_45 = Math.cos(Math.toRadians(45.0F));

	public static float blend(float base, float extent, boolean enabled) {
		if (enabled)
			return (float)((1.0D - COS_45) * extent + base);
		else
			return base;
	}

	protected CosineHelper() {
		super(null);
	}
}
