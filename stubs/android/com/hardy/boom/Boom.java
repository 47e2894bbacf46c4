// Stand-in for the event-tracking / integration-check SDK: init runs the adapter's check with the app;
// ended events are logged.
package com.hardy.boom;

import android.app.Application;
import android.util.Log;

import com.hardy.boomextension.BoomAdapter;

public class Boom {
    public static void init(Application application, BoomAdapter adapter) {
        adapter.getCheck().check(application);
    }

    public static void endEvent(String name, boolean ok, String msg) {
        String line = name + " " + (ok ? "ok" : "fail") + " " + msg;
        Log.i("Boom", line);
    }

    public static Event create(String name) {
        return new Event(name);
    }

    public static class Event {
        private final String name;
        private boolean ok = true;
        private String msg = "";

        Event(String name) {
            this.name = name;
        }

        public Event status(boolean ok) {
            this.ok = ok;
            return this;
        }

        public Event message(String msg) {
            this.msg = msg;
            return this;
        }

        public void endEvent() {
            Boom.endEvent(name, ok, msg);
        }
    }
}
