/*
 * Stand-in for the outside event-tracking SDK's extension: an integration check that the SDK runs
 * with the application context at init.
 */
package com.hardy.boomextension;

import android.content.Context;

public interface BoomCheck {
    void check(Context context);
}
