// Stand-in for lifecycle's ReflectiveGenericLifecycleObserver (package-private in the served
// library) as LifecycleObserverFactory, a copy in obfuscated, builds it: on the copies'
// ResultListener2. It calls the served OnLifecycleEvent-annotated methods by reflection.
package obfuscated;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the methods of the wrapped object that are annotated with OnLifecycleEvent for the event
 * (or for ON_ANY). A method may take no argument, the owner, or the owner and the event.
 */
public class ReflectiveGenericLifecycleObserver implements ResultListener2 {
    private final Object wrapped;

    public ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onResult(EventSource source, EventChannel.Event event) {
        for (Method method : wrapped.getClass().getDeclaredMethods()) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null
                    || (annotation.value() != event && annotation.value() != Lifecycle.Event.ON_ANY)) {
                continue;
            }
            try {
                method.setAccessible(true);
                switch (method.getParameterTypes().length) {
                    case 0:
                        method.invoke(wrapped);
                        break;
                    case 1:
                        method.invoke(wrapped, source);
                        break;
                    default:
                        method.invoke(wrapped, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
