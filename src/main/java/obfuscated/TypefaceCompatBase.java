/*
 * Helpers for building Typeface objects. selectBestFont picks the entry of a font list that is
 * closest to a requested style. The two create methods copy font bytes from a stream or a resource
 * into a temporary file, load the Typeface from that file, and then delete the file.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompatBase {
    public ConcurrentHashMap<Long, CompositeCollection> fontFamilies = new ConcurrentHashMap<>();

    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontContract.FontInfo[] fonts, int style) {
        throw null;
    }

    public Typeface createFromFontFamily(Context context, CompositeCollection family, Resources resources, int style) {
        throw null;
    }

    // Lowest score wins: weight distance counts double, an italic mismatch adds one.
    public FontContract.FontInfo selectBestFont(FontContract.FontInfo[] fonts, int style) {
        FontContract.FontInfo best = null;
        // Bit 1 of style asks for bold (weight 700, otherwise 400) and bit 2 asks for italic. For
        // example, style 3 against (600, italic) and (700, upright) scores 200 and 1, so the
        // upright 700 font wins. On a tie the earlier font stays, since only a strictly lower
        // score replaces it; an empty array returns null.
        int targetWeight = ((style & 1) == 0 ? 400 : 700);
        boolean isItalic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        int i = 0;
        int length = fonts.length;
        while (i < length) {
            FontContract.FontInfo font = fonts[i];
            int score = (Math.abs(font.weight - targetWeight) * 2) + (font.italic == isItalic ? 0 : 1);
            if (best == null || bestScore > score) {
                bestScore = score;
                best = font;
            }
            i++;
        }
        return best;
    }

    public Typeface createFromInputStream(Context context, InputStream is) {
        File tmpFile = DeviceChecker.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        // The Typeface is built before the finally block deletes the temp file. A failed copy, or
        // a RuntimeException while loading, returns null instead of throwing.
        try {
            if (DeviceChecker.copyToFile(tmpFile, is)) {
                Typeface createFromFile = Typeface.createFromFile(tmpFile.getPath());
                return createFromFile;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Follows the same temp-file flow as createFromInputStream, but copies the resource with the
     * given id.
     */
    public Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
        File file = DeviceChecker.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (DeviceChecker.copyToFile(file, resources, id)) {
                Typeface createFromFile = Typeface.createFromFile(file.getPath());
                return createFromFile;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }
}
