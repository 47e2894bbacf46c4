// Stand-in for the ad-attribution action-reporting SDK: logged actions are written to the log and kept in
// memory (tests read actions(): "NAME" or "NAME {json}").
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    private static final List<String> sActions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i("GDTAction", "init actionSetId=" + userActionSetId + ", channel=" + channel);
    }

    public static void setPrivateController(PrivateController controller) {
    }

    /**
     * Kept and logged only; the real SDK reports to its server.
     */
    public static void logAction(String action) {
        Log.i("GDTAction", "logAction " + action);
        synchronized (sActions) {
            sActions.add(action);
        }
    }

    public static void logAction(String action, JSONObject params) {
        logAction(action + " " + params);
    }

    /** The logged actions, oldest first. */
    public static List<String> actions() {
        synchronized (sActions) {
            return new ArrayList<>(sActions);
        }
    }
}
