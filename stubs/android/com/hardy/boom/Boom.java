/*
 * Stand-in for the outside event-tracking / integration-check SDK: init runs the adapter's
 * integration check against the application, and each ended event is logged and kept in a small
 * in-memory list (newest last).
 */
package com.hardy.boom;

import android.app.Application;
import android.util.Log;

import com.hardy.boomextension.BoomAdapter;
import com.hardy.boomextension.BoomCheck;

import java.util.ArrayList;
import java.util.List;

public class Boom {
    private static final String TAG = "Boom";
    private static final int MAX_EVENTS = 100;

    private static final List<String> sEvents = new ArrayList<>();
    private static Application sApplication;
    private static BoomAdapter sAdapter;

    public static void init(Application application, BoomAdapter adapter) {
        sApplication = application;
        sAdapter = adapter;
        Log.i(TAG, "init " + (adapter != null && adapter.getSdkParam() != null ? adapter.getSdkParam() : ""));
        if (adapter != null) {
            BoomCheck check = adapter.getCheck();
            if (check != null) {
                check.check(application);
            }
        }
    }

    public static void endEvent(String name, boolean ok, String msg) {
        String line = name + " " + (ok ? "ok" : "fail") + " " + msg;
        Log.i(TAG, line);
        synchronized (sEvents) {
            if (sEvents.size() >= MAX_EVENTS) {
                sEvents.remove(0);
            }
            sEvents.add(line);
        }
    }

    /** Copy of the ended events, oldest first, as "name ok|fail msg". */
    public static List<String> events() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static BoomAdapter getAdapter() {
        return sAdapter;
    }

    public static Event create(String name) {
        return new Event(name);
    }

    /** An event being built; endEvent() records it like Boom.endEvent(name, ok, msg). */
    public static class Event {
        private final String name;
        private boolean status = true;
        private String message = "";

        Event(String name) {
            this.name = name;
        }

        public Event status(boolean ok) {
            this.status = ok;
            return this;
        }

        public Event message(String msg) {
            this.message = msg;
            return this;
        }

        public void endEvent() {
            Boom.endEvent(name, status, message);
        }
    }
}
