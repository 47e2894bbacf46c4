package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class TwUtils {

    /**
     * @return the id of resource type/name in the context's package, 0 when not found
     */
    public static int addRInfo(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Same as {@link #addRInfo(Context, String, String)} with the ContextHolder context.
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(ContextHolder.getContext(), type, name);
    }
}
