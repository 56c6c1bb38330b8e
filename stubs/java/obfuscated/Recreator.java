// Stand-in for savedstate's Recreator (package-private in the served library) as SavedStateRestorer,
// a copy in obfuscated, creates it. It reads the served SavedStateRegistry of the owner.
package obfuscated;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistryOwner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * On the owner's ON_CREATE, recreates the components that asked to be recreated
 * (SavedStateRegistry.AutoRecreated classes listed in the restored state), then stops observing.
 */
public final class Recreator implements LifecycleEventObserver {
    static final String CLASSES_KEY = "classes_to_restore";
    static final String COMPONENT_KEY = "androidx.savedstate.Restarter";

    private final SavedStateRegistryOwner owner;

    public Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
        Bundle bundle = owner.getSavedStateRegistry().consumeRestoredStateForKey(COMPONENT_KEY);
        if (bundle == null) {
            return;
        }
        ArrayList<String> classes = bundle.getStringArrayList(CLASSES_KEY);
        if (classes == null) {
            throw new IllegalStateException("Bundle with restored state for the component "
                    + "\"androidx.savedstate.Restarter\" must contain list of strings by the key "
                    + "\"classes_to_restore\"");
        }
        for (String className : classes) {
            recreate(className);
        }
    }

    private void recreate(String className) {
        Class<? extends androidx.savedstate.SavedStateRegistry.AutoRecreated> clazz;
        try {
            clazz = Class.forName(className, false, Recreator.class.getClassLoader())
                    .asSubclass(androidx.savedstate.SavedStateRegistry.AutoRecreated.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Class " + className + " wasn't found", e);
        }
        Constructor<? extends androidx.savedstate.SavedStateRegistry.AutoRecreated> constructor;
        try {
            constructor = clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Class" + clazz.getSimpleName() + " must have "
                    + "default constructor in order to be automatically recreated", e);
        }
        constructor.setAccessible(true);
        androidx.savedstate.SavedStateRegistry.AutoRecreated newInstance;
        try {
            newInstance = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate " + className, e);
        }
        newInstance.onRecreated(owner);
    }
}
