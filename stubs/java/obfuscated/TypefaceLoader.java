// Stand-in for core's TypefaceCompatApi26Impl, the base of the ArrayTypefaceLoader copy.
package obfuscated;

import android.graphics.Typeface;

import java.lang.reflect.Method;

/**
 * Builds typefaces through the framework's hidden FontFamily class, found by reflection. When the
 * class or the create method is missing, both fields stay null.
 */
public abstract class TypefaceLoader extends TypefaceCompatBase {
    public final Class<?> fontFamilyClass;
    public final Method createMethod;

    public TypefaceLoader() {
        Class<?> familyClass;
        Method method;
        try {
            familyClass = Class.forName("android.graphics.FontFamily");
            method = findCreateMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            familyClass = null;
            method = null;
        }
        this.fontFamilyClass = familyClass;
        this.createMethod = method;
    }

    /**
     * Wraps one FontFamily object into a Typeface.
     */
    public abstract Typeface toTypeface(Object family);

    public abstract Method findCreateMethod(Class<?> fontFamilyClass) throws NoSuchMethodException;
}
