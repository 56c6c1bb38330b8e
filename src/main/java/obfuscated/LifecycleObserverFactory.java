/*
 * Turns any observer object into a ResultListener2. Objects that already implement ResultListener2
 * or FullLifecycleObserver are returned as is or wrapped. Any other object is sorted by
 * getObserverType: either it finds generated adapter constructors (the class's own
 * "_LifecycleAdapter" class, or those taken from its lifecycle-observer supertypes), or it falls
 * back to reflective callbacks. Both results are kept in two shared static maps, filled
 * recursively up the type hierarchy. getObserverType must run for a class before createObserver
 * reads adapterConstructors for it.
 */
package obfuscated;

import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleObserverFactory {
   /**
    * Holds the result of getObserverType for each class (1 or 2), so each class is inspected once.
    * Supertypes get cached too, as a side effect of the recursion.
    */
   public static Map<Class<?>, Integer> observerTypes = new HashMap();
   /**
    * Holds the adapter constructors for each class stored as type 2. This is a single constructor
    * when the class has its own adapter. Otherwise it is the superclass's list followed by each
    * lifecycle-observer interface's list.
    */
   public static Map<Class<?>, List<Constructor<? extends LifecycleStateListener>>> adapterConstructors = new HashMap();

   public static ResultListener2 createObserver(Object observer) {
      boolean isEventObserver = observer instanceof ResultListener2;
      boolean isFullObserver = observer instanceof FullLifecycleObserver;
      // An object with both roles gets one adapter that forwards to both of them. A
      // FullLifecycleObserver alone gets the same adapter with null as the second role.
      if (isEventObserver && isFullObserver) {
         return new FullLifecycleObserverAdapter((FullLifecycleObserver)observer, (ResultListener2)observer);
      } else if (isFullObserver) {
         return new FullLifecycleObserverAdapter((FullLifecycleObserver)observer, (ResultListener2)null);
      } else if (isEventObserver) {
         return (ResultListener2)observer;
      } else {
         Class observerClass = observer.getClass();
         // The type check fills adapterConstructors for this class whenever it returns 2, so the
         // get below is non-null.
         if (getObserverType(observerClass) == 2) {
            List constructors = (List)adapterConstructors.get(observerClass);
            // One constructor gives a single-adapter wrapper. Several constructors, collected from
            // supertypes, give a composite that holds one adapter per constructor, in list order.
            if (constructors.size() == 1) {
               LifecycleStateListener adapter = createGeneratedAdapter((Constructor)constructors.get(0), observer);
               return new SingleGeneratedAdapterObserver(adapter);
            } else {
               LifecycleStateListener[] adapters = new LifecycleStateListener[constructors.size()];

               for(int i = 0; i < constructors.size(); ++i) {
                  adapters[i] = createGeneratedAdapter((Constructor)constructors.get(i), observer);
               }

               return new CompositeGeneratedAdaptersObserver(adapters);
            }
         } else {
            return new ReflectiveGenericLifecycleObserver(observer);
         }
      }
   }

   /**
    * Nested classes are flattened into one name. Example: "Outer.Inner" becomes
    * "Outer_Inner_LifecycleAdapter". The caller strips the package first, so the dots replaced
    * here come only from nesting.
    */
   public static String getAdapterName(String className) {
      return className.replace(".", "_") + "_LifecycleAdapter";
   }

   /**
    * The null check is needed because getSuperclass returns null for Object and for interfaces.
    */
   public static boolean isLifecycleObserver(Class<?> observerClass) {
      return observerClass != null && Marker21.class.isAssignableFrom(observerClass);
   }

   // 1: callbacks resolved by reflection, 2: generated adapter constructors are cached
   public static int getObserverType(Class<?> observerClass) {
      Integer cached = (Integer)observerTypes.get(observerClass);
      if (cached != null) {
         return cached.intValue();
      } else {
         // Anonymous and local classes have no canonical name, so they skip every lookup and stay
         // type 1.
         String canonicalName = observerClass.getCanonicalName();
         int type = 1;
         if (canonicalName != null) {
            List<Constructor<? extends LifecycleStateListener>> constructors = null;
            Constructor constructor;
            try {
               Package classPackage = observerClass.getPackage();
               String fullName = observerClass.getCanonicalName();
               String packageName = classPackage != null ? classPackage.getName() : "";
               // Example: class a.b.Outer.Inner in package a.b gives the relative name
               // Outer.Inner. Its adapter is Outer_Inner_LifecycleAdapter, loaded as
               // a.b.Outer_Inner_LifecycleAdapter. In the default package the full name is used
               // without a prefix.
               String adapterName = getAdapterName(!packageName.isEmpty() ? fullName.substring(packageName.length() + 1) : fullName);
               // The adapter must declare a constructor that takes exactly the observer class. If
               // the adapter class exists but lacks that constructor, a RuntimeException is
               // thrown. If the class does not exist, the observer simply has no own adapter.
               constructor = Class.forName(!packageName.isEmpty() ? packageName + "." + adapterName : adapterName).getDeclaredConstructor(observerClass);
               if (!constructor.isAccessible()) {
                  constructor.setAccessible(true);
               }
            } catch (ClassNotFoundException e) {
               constructor = null;
            } catch (NoSuchMethodException e) {
               throw new RuntimeException(e);
            }

            boolean hasAnnotatedMethods;
            if (constructor != null) {
               adapterConstructors.put(observerClass, Collections.singletonList(constructor));
               type = 2;
            } else {
               ClassInfoRegistry registry = ClassInfoRegistry.INSTANCE;
               // The registry remembers whether a class has annotated methods, so the
               // declared-method scan runs at most once per class.
               Boolean cachedHasAnnotation = (Boolean)registry.annotationCache.get(observerClass);
               if (cachedHasAnnotation == null) {
                  Method[] methods = registry.getDeclaredMethods(observerClass);
                  int methodCount = methods.length;
                  int index = 0;

                  while(true) {
                     if (index >= methodCount) {
                        registry.annotationCache.put(observerClass, false);
                        hasAnnotatedMethods = false;
                        break;
                     }
                     Method method = methods[index];
                     OnLifecycleEvent annotation = (OnLifecycleEvent)method.getAnnotation(OnLifecycleEvent.class);
                     // The first annotated method ends the scan, and the registry then records the
                     // class's methods. A class with annotated methods keeps type 1.
                     if (annotation != null) {
                        registry.cacheAnnotatedMethods(observerClass, methods);
                        hasAnnotatedMethods = true;
                        break;
                     }

                     ++index;
                  }
               } else {
                  hasAnnotatedMethods = cachedHasAnnotation.booleanValue();
               }

               // A class with neither its own adapter nor annotated methods takes its type from
               // its supertypes. If any lifecycle-observer supertype is type 1, the class becomes
               // type 1 at once. Otherwise it collects all of their constructors.
               if (!hasAnnotatedMethods) {
                  Class<?> superclass = observerClass.getSuperclass();
                  if (isLifecycleObserver(superclass)) {
                     if (getObserverType(superclass) == 1) {
                        observerTypes.put(observerClass, 1);
                        return 1;
                     }

                     // This is a copy, so appending interface constructors leaves the superclass's
                     // cached list unchanged. The get is non-null because any supertype that is
                     // not type 1 was stored as type 2 together with its list.
                     constructors = new ArrayList(adapterConstructors.get(superclass));
                  }

                  Class<?>[] interfaces = observerClass.getInterfaces();
                  int interfaceCount = interfaces.length;

                  for(int i = 0; i < interfaceCount; ++i) {
                     Class<?> observerInterface = interfaces[i];
                     if (isLifecycleObserver(observerInterface)) {
                        if (getObserverType(observerInterface) == 1) {
                           observerTypes.put(observerClass, 1);
                           return 1;
                        }

                        if (constructors == null) {
                           constructors = new ArrayList();
                        }

                        constructors.addAll(adapterConstructors.get(observerInterface));
                     }
                  }

                  // If no supertype is a lifecycle observer, constructors stays null and the type
                  // remains 1.
                  if (constructors != null) {
                     adapterConstructors.put(observerClass, constructors);
                     type = 2;
                  }
               }
            }
         }

         observerTypes.put(observerClass, type);
         return type;
      }
   }

   /**
    * Every reflective failure is rethrown unchecked, including an exception thrown inside the
    * adapter constructor. A broken adapter therefore makes observer creation fail.
    */
   public static LifecycleStateListener createGeneratedAdapter(Constructor<? extends LifecycleStateListener> constructor, Object observer) {
      try {
         LifecycleStateListener adapter = constructor.newInstance(observer);
         return adapter;
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      } catch (InstantiationException e) {
         throw new RuntimeException(e);
      } catch (InvocationTargetException e) {
         throw new RuntimeException(e);
      }
   }
}
