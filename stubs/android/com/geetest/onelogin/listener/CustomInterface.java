// Stand-in for the one-key-login SDK: click callback of a view the host adds to the auth page.
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
