package com.eltator.gamesdk.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered lifecycle observers.
 */
public class Lifecycle {

    private static final List<FrameworkLifecycleObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    /**
     * Null observers are ignored, and so is an observer of a class already registered (the SDK
     * creates its observer by name at each attach).
     */
    public static synchronized void registerObservers(FrameworkLifecycleObserver... observers) {
        if (observers == null) {
            return;
        }
        for (FrameworkLifecycleObserver observer : observers) {
            if (observer != null && !isRegistered(observer.getClass())) {
                OBSERVERS.add(observer);
            }
        }
    }

    public static List<FrameworkLifecycleObserver> observers() {
        return Collections.unmodifiableList(OBSERVERS);
    }

    private static boolean isRegistered(Class<?> clazz) {
        for (FrameworkLifecycleObserver registered : OBSERVERS) {
            if (registered.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }
}
