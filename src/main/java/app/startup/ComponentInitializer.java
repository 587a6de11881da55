/*
 * Builds a process-wide registry of startup components. discoverComponents picks component class
 * names out of a metadata bundle, and initialize creates each one after its dependencies, depth
 * first, caching the value that each create call returns. getInstance hands out one shared object
 * using double-checked locking, and the first caller's application context is the one every
 * component receives. Both methods use the instances map, so a component needed by several others
 * is created once. The traversed set carries the current dependency path through the recursion so
 * that cycles can be detected.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.belsatro.sdk.R;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ComponentInitializer {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    public static volatile ComponentInitializer instance;
    public static final Object lock = new Object();

    public final Context context;
    /**
     * Grows across discoverComponents calls, so classes registered earlier are walked again;
     * cached ones return at once.
     */
    public final HashSet componentClasses;
    /**
     * Maps each component class to the result of its create call, not to the Initializer object
     * itself. An entry is added only after the component and all its dependencies succeed.
     */
    public final HashMap instances;

    public ComponentInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.componentClasses = new HashSet();
        this.instances = new HashMap();
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static ComponentInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    // Registers every bundle key whose value is the component marker string as a component class,
    // then initializes all registered components.
    public final void discoverComponents(Bundle bundle) {
        // Only keys whose string value equals this resource text count; keys with any other value,
        // or with a non-string value, are skipped.
        String string = this.context.getString(R.string.app_component_meta);
        if (bundle != null) {
            try {
                // A fresh path set for each discovery run. All the top-level initialize calls
                // below share it, and each successful call removes its class again.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        // An unknown class name throws ClassNotFoundException, which is wrapped as
                        // StartupException and aborts discovery.
                        Class componentClass = Class.forName(str);
                        // A class that exists but is not an Initializer type is skipped without
                        // failing.
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            this.componentClasses.add(componentClass);
                        }
                    }
                }
                Iterator it = this.componentClasses.iterator();
                while (it.hasNext()) {
                    initialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Example: A depends on B and B depends on A. initialize(A) adds A to traversed, walks to B,
     * adds B, then meets A again and throws IllegalStateException. B's catch and then A's catch
     * each wrap it, so the caller receives a StartupException.
     */
    public final Object initialize(Class componentClazz, HashSet traversed) {
        if (androidx.tracing.Trace.isEnabled()) {
            Trace.beginSection(componentClazz.getSimpleName());
        }
        try {
            if (traversed.contains(componentClazz)) {
                String expectedMessage = "Cannot initialize " + componentClazz.getName() + ". Cycle detected.";
                throw new IllegalStateException(expectedMessage);
            }
            // A cached result skips construction, dependency walking and path bookkeeping
            // entirely.
            if (!this.instances.containsKey(componentClazz)) {
                traversed.add(componentClazz);
                Initializer component = null;
                try {
                    Class targetClass = componentClazz;
                    // Needs a no-argument constructor; if it is missing, the failure is wrapped in
                    // StartupException.
                    Constructor constructor = targetClass.getDeclaredConstructor();
                    Object instance = constructor.newInstance();
                    component = (Initializer) instance;
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator iter = dependencies.iterator();
                        while (iter.hasNext()) {
                            Class next = (Class) iter.next();
                            if (!this.instances.containsKey(next)) {
                                initialize(next, traversed);
                            }
                        }
                    }
                    Context appContext = this.context;
                    Object result = component.create(appContext);
                    // Removing the class before caching ends its place on the current path, so a
                    // sibling that depends on it later is not taken for a cycle.
                    traversed.remove(componentClazz);
                    this.instances.put(componentClazz, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            }
            return this.instances.get(componentClazz);
        } finally {
            Trace.endSection();
        }
    }
}
