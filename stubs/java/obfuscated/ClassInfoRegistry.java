// Stand-in for lifecycle's ClassesInfoCache (package-private in the served library) as
// LifecycleObserverFactory, a copy in obfuscated, calls it.
package obfuscated;

import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers, per observer class, whether it has OnLifecycleEvent methods and which ones.
 */
public final class ClassInfoRegistry {
    public static final ClassInfoRegistry INSTANCE = new ClassInfoRegistry();

    /** Whether each class seen so far has annotated lifecycle methods. */
    public final Map<Class<?>, Boolean> annotationCache = new HashMap<>();
    /** The annotated methods of each class that has some. */
    public final Map<Class<?>, List<Method>> annotatedMethods = new HashMap<>();

    /** The class's declared methods; a class that cannot be loaded fully is reported clearly. */
    public Method[] getDeclaredMethods(Class<?> klass) {
        try {
            return klass.getDeclaredMethods();
        } catch (NoClassDefFoundError e) {
            throw new IllegalArgumentException("The observer class has some methods that use "
                    + "newer APIs which are not available in the current OS version. Lifecycles "
                    + "cannot access even other methods so you should make sure that your "
                    + "observer classes only access framework classes that are available "
                    + "in your min API level OR use lifecycle:compiler annotation processor.", e);
        }
    }

    /** Records the annotated methods among methods and whether there are any. */
    public void cacheAnnotatedMethods(Class<?> klass, Method[] methods) {
        List<Method> annotated = new ArrayList<>();
        for (Method method : methods) {
            if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                annotated.add(method);
            }
        }
        annotatedMethods.put(klass, annotated);
        annotationCache.put(klass, !annotated.isEmpty());
    }
}
