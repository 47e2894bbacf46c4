// Stand-in for the event-tracking SDK's extension: an integration check run with the app at init.
package com.hardy.boomextension;

import android.content.Context;

public interface BoomCheck {
    void check(Context context);
}
