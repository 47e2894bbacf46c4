/*
 * Returns the raw value under key from the meta-data that ParamsReader reads for the context;
 * TWHttpUtils turns it into typed values.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.game.sdk.ParamsReader;

public class FromMateDataUtils {

    public static Object getObjectFromMateData(Context context, String key) {
        return ParamsReader.getInstance().readMetaData(context).get(key);
    }
}
