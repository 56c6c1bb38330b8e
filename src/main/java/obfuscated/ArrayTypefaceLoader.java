package obfuscated;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads typefaces through Typeface.createFromFamiliesWithDefault, passing the family as an array.
 */
public class ArrayTypefaceLoader extends TypefaceLoader {
    /**
     * Creates a Typeface object from the argument.
     *
     * @param family font family object, wrapped into a one-element array.
     * @return Face for this family.
     */
    @Override
    public Typeface toTypeface(Object family) {
        try {
            // A one-element array of fontFamilyClass matches the array type the create method was
            // looked up with.
            final Object familyArray = Array.newInstance(fontFamilyClass, 1);
            Array.set(familyArray, 0, family);

            // The method is static, so the receiver is null. "sans-serif" is passed as the
            // fallback family name.
            final Typeface typeface = (Typeface) createMethod.invoke(null,
                    familyArray, "sans-serif", -1, -1);
            return typeface;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the Typeface.createFromFamiliesWithDefault create method.
     *
     * @param familyArrayClazz Element class of the family array.
     * @return Method for Typeface.createFromFamiliesWithDefault with given parameters.
     * @throws NoSuchMethodException Thrown if Typeface.createFromFamiliesWithDefault cannot be found.
     */
    @Override
    public Method findCreateMethod(Class<?> familyArrayClazz) throws NoSuchMethodException {
        // getDeclaredMethod needs the array class, not the element class, so a throwaway array is
        // built only to get its Class.
        final Object familyArray = Array.newInstance(familyArrayClazz, 1);

        final Method m = Typeface.class
                .getDeclaredMethod("createFromFamiliesWithDefault", familyArray.getClass(),
                        String.class, int.class, int.class);
        // Lets invoke succeed even when the method found is not public.
        m.setAccessible(true);
        return m;
    }
}
