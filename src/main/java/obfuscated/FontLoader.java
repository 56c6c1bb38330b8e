/*
 * Loads typefaces from the app's assets by file name and keeps each one in a static cache shared
 * across the app. It also applies the configured custom fonts to text views. Bold text uses a
 * separate bold font name and falls back to the platform bold when that name is empty.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

import pt.millennium.corpApp.R;

public abstract class FontLoader {

	// Cache para speed up
	public static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
	
	/**
	 * Obtem typeface, utilza cache quando possível
	 */
	public static Typeface getTypeface(Context context, String filename) {
		// Locking the cache makes check, create and put one step, so two threads can't both create
		// the same typeface.
		synchronized (typefaceCache) {
			// create tyface if it doesn't exist
			if (!typefaceCache.containsKey(filename)) {
				try {
					Typeface t = Typeface.createFromAsset(context.getAssets(), filename);
					typefaceCache.put(filename, t);
					Logger2.info("FontManager", "getTypeface returning Typeface with filename=" + filename + ": " + t);
				} catch (Exception e) {
					// Se não existe devolve null
					Logger2.error("FontManager", "getTypeface error getting typeface with filename=" + filename, e);
					// Nothing is cached on failure, so a later call tries the asset again.
					return null;
				}
			}
			// devolve typeface existe
			return typefaceCache.get(filename);
		}
	}
	
	public static void setFont(TextView textView, int style) {
		Context context = textView.getContext();

		if (style == Typeface.BOLD) {
			String tfName = context.getString(R.string.customBoldFontName);
			
			if (StringUtils.isNullOrEmpty(tfName)) {
				textView.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				textView.setTypeface(getTypeface(context, tfName));
			}
		} else {
	        String tfName = context.getString(R.string.customFontName);
	        
			// With no custom regular font configured, the view keeps its current typeface.
			if (!StringUtils.isNullOrEmpty(tfName)) {
				textView.setTypeface(getTypeface(context, tfName));
			}
		}	
	}

	public static void setDefaultFont(TextView textView) {
		Context context = textView.getContext();
		String tfName = context.getString(R.string.customFontName);

		if (!StringUtils.isNullOrEmpty(tfName)) {
			textView.setTypeface(getTypeface(context, tfName));
		}
	}
}
