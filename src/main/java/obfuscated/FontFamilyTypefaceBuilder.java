/*
 * Builds Typeface objects through the platform FontFamily class reached by reflection. The static
 * block looks up the class, its constructor, addFontWeightStyle and
 * Typeface.createFromFamiliesWithDefault once. Both create methods make a new family and add each
 * font's bytes with its weight, ttc index and italic flag. They then pass the family, inside a
 * one-element array, to the platform factory. A failure at any step makes the method return null.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class FontFamilyTypefaceBuilder extends TypefaceCompatBase {

    public static final Constructor<?> fontFamilyConstructor;
    public static final Class<?> fontFamilyClass;
    public static final Method addFontWeightStyleMethod;
    public static final Method createFromFamiliesMethod;

    static {
        Class<?> FontFamily = null;
        Constructor<?> constructor = null;
        Method addMethod = null;
        Method createMethod = null;

        // The constructor field is assigned only after all lookups succeed, so if any lookup
        // fails, all four static fields end up null.
        try {
            FontFamily = Class.forName("android.graphics.FontFamily");
            final Constructor<?> fontFamily = FontFamily.getConstructor();
            final Method addFontMethod = FontFamily.getMethod("addFontWeightStyle",
                    ByteBuffer.class, int.class, List.class, int.class,
                    boolean.class);
            final Method createFromFamiliesWithDefaultMethod = Typeface.class.getMethod(
                    "createFromFamiliesWithDefault",
                    Array.newInstance(FontFamily, 1).getClass());

            constructor = fontFamily;
            addMethod = addFontMethod;
            createMethod = createFromFamiliesWithDefaultMethod;

        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.getClass().getName();
            FontFamily = null;
            createMethod = null;
            addMethod = null;
        }

        fontFamilyConstructor = constructor;
        fontFamilyClass = FontFamily;
        addFontWeightStyleMethod = addMethod;
        createFromFamiliesMethod = createMethod;
    }

    @Override
    public Typeface createFromFontFamily(
            final Context context, final CompositeCollection family, final Resources resources,
            final int style) {
        // A reflective failure leaves family2 null, and the method returns null.
        Object family2 = null;
        try {
            family2 = fontFamilyConstructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // PASS
        }

        if (family2 == null) {
            return null;
        }

        // Every entry must load and be added; the first one that fails makes the whole method
        // return null.
        for (final FontEntry entry : family.entries) {
            final int resourceId = entry.resourceId;
            // Copy the font resource into a temporary file and map it into memory.
            final File file = DeviceChecker.getTempFile(context);
            MappedByteBuffer buffer = null;
            if (file != null) {
                try {
                    // The resource is copied to a temporary file, which is then mapped read-only.
                    // The finally block deletes the file whether or not the copy or the mapping
                    // worked.
                    if (DeviceChecker.copyToFile(file, resources, resourceId)) {
                        try (FileInputStream stream = new FileInputStream(file)) {
                            final FileChannel channel = stream.getChannel();
                            final long size = channel.size();
                            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                        } catch (IOException e) {
                            buffer = null;
                        }
                    }
                } finally {
                    file.delete();
                }
            }
            if (buffer == null) {
                return null;
            }
            if (!addFontWeightStyle(family2, buffer, entry.weight, entry.ttcIndex, entry.italic)) {
                return null;
            }
        }

        // Unlike createFromFontInfo, this path returns the family typeface without applying the
        // style argument.
        return createFromFamilies(family2);
    }

    @Override
    public Typeface createFromFontInfo(
            final Context context, final CancellationSignal cancellationSignal,
            final FontContract.FontInfo[] fonts, final int style) {
        Object family = null;
        try {
            family = fontFamilyConstructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // PASS
        }

        if (family == null) {
            return null;
        }

        final ArrayMap2<Uri, ByteBuffer> cache = new ArrayMap2<>();
        for (final FontContract.FontInfo font : fonts) {
            final Uri uri = font.uri;
            // Caches buffers by URI, so several FontInfo entries that share one font file read it
            // only once.
            ByteBuffer buffer = cache.get(uri);
            if (buffer == null) {
                buffer = DeviceChecker.readFontBuffer(context, cancellationSignal, uri);
                cache.put(uri, buffer);
            }
            if (buffer == null) {
                return null;
            }
            if (!addFontWeightStyle(
                    family, buffer, font.weight, font.ttcIndex, font.italic)) {
                return null;
            }
        }

        final Typeface createdFont = createFromFamilies(family);
        if (createdFont == null) {
            return null;
        }

        // Derives the requested style variant from the typeface built from the family.
        return Typeface.create(createdFont, style);
    }

    public static boolean addFontWeightStyle(final Object family, final ByteBuffer buffer,
                                             final int weight,
                                             final int ttcIndex,
                                             final boolean isItalic) {
        try {
            // The reflected signature takes the buffer, the ttc index, a List passed as null, the
            // weight and the italic flag. An access or invocation failure is reported as false.
            return (boolean) addFontWeightStyleMethod.invoke(family, buffer, ttcIndex,
                    null, weight, isItalic);
        } catch (@SuppressWarnings("unused") IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    public static Typeface createFromFamilies(final Object family) {
        try {
            // The platform factory takes a FontFamily array, so a one-element array of the
            // reflected class is built at run time.
            final Object familyArray = Array.newInstance(fontFamilyClass, 1);
            Array.set(familyArray, 0, family);
            return (Typeface) createFromFamiliesMethod.invoke(null, familyArray);
        } catch (@SuppressWarnings("unused") IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

}
