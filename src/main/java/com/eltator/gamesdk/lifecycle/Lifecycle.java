/*
 * Keeps the process-wide list of lifecycle observers that FrameworkLifecycleProxy reads.
 */
package com.eltator.gamesdk.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lifecycle {

    /**
     * Copy-on-write, so readers iterate a snapshot without locking. The class offers no removal,
     * so observers stay for the life of the process.
     */
    private static final List<FrameworkLifecycleObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    /** Skips nulls and classes already registered (TWSDK makes its observer at each attach). */
    public static synchronized void registerObservers(FrameworkLifecycleObserver... observers) {
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer != null && !isRegistered(observer.getClass())) {
                OBSERVERS.add(observer);
            }
        }
    }

    /**
     * Compares exact runtime classes. A second instance of a registered class is dropped and the
     * first one kept, while a subclass of a registered class is still added.
     */
    private static boolean isRegistered(Class<?> clazz) {
        for (FrameworkLifecycleObserver registered : OBSERVERS) {
            if (registered.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * A read-only view, not a copy, so later registrations show up in it.
     */
    public static List<FrameworkLifecycleObserver> observers() {
        return Collections.unmodifiableList(OBSERVERS);
    }
}
