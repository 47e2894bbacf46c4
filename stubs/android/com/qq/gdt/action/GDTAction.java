/*
 * Stand-in for the outside ad-attribution action-reporting SDK: init keeps the action-set id
 * and channel; each logged action is written to the log and kept in an in-memory list that
 * tests can read (entries "NAME" or "NAME {json}").
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    private static final String TAG = "GDTAction";

    private static final List<String> sActions = new ArrayList<>();
    private static String sUserActionSetId;
    private static String sChannel;
    private static PrivateController sPrivateController;

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        sUserActionSetId = userActionSetId;
        sChannel = channel;
        Log.i(TAG, "init actionSetId=" + userActionSetId + ", channel=" + channel);
    }

    public static void setPrivateController(PrivateController controller) {
        sPrivateController = controller;
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(params == null ? action : action + " " + params.toString());
    }

    private static void record(String entry) {
        Log.i(TAG, "logAction " + entry + (sUserActionSetId == null ? " (not initialised)" : ""));
        synchronized (sActions) {
            sActions.add(entry);
        }
    }

    /** Copy of the logged actions, oldest first. */
    public static List<String> actions() {
        synchronized (sActions) {
            return new ArrayList<>(sActions);
        }
    }

    public static String getUserActionSetId() {
        return sUserActionSetId;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static PrivateController getPrivateController() {
        return sPrivateController;
    }
}
