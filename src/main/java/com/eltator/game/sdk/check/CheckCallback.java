/*
 * Runs the file provider check each time Boom calls check with a context.
 */
package com.eltator.game.sdk.check;

import android.content.Context;

import com.hardy.boomextension.BoomCheck;

/** Boom 初始化时执行的接入检查 */
public class CheckCallback implements BoomCheck {

    @Override
    public void check(Context context) {
        FileProviderChecker.checkFileProvider(context);
    }
}
