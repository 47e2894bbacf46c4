// Stand-in for the social-login SDK's activity-result dispatcher: logs each forwarded result.
package com.social.tencent.login.result;

import android.content.Intent;
import android.util.Log;

public class TencentResultDispatcher {
    private static final TencentResultDispatcher INSTANCE = new TencentResultDispatcher();

    public static TencentResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TencentResult", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }
}
