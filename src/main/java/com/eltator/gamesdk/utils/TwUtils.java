/*
 * Looks up a resource id by type and name in the context's package; the result is 0 when the
 * resource is not found or there is no context.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

public class TwUtils {

    public static int addRInfo(Context context, String type, String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRInfo(String type, String name) {
        return addRInfo(ContextHolder.getContext(), type, name);
    }
}
