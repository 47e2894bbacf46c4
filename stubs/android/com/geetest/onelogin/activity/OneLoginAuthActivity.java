// Stand-in for the one-key-login SDK's auth page, built in code from what OneLoginHelper.requestToken stored:
// masked number, login button, switch link, back button, and the views the host registered.
package com.geetest.onelogin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;

public class OneLoginAuthActivity extends Activity {
    private AbstractOneLoginListener mListener;
    private Button mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneLoginHelper helper = OneLoginHelper.with();
        OneLoginThemeConfig theme = helper.getThemeConfig();
        mListener = helper.getAuthListener();
        helper.onAuthActivityCreated(this);
        setFinishOnTouchOutside(false);

        // The page has no logo, slogan, privacy clause or checkbox, all of which the OneLogin auth
        // page shows.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        Button backButton = new Button(this);
        backButton.setText("<");
        backButton.setVisibility(theme.isNavGone() ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBackButtonClick();
            }
        });
        column.addView(backButton);

        TextView numberView = new TextView(this);
        numberView.setText(helper.getMaskedNumber());
        column.addView(numberView);

        mLoginButton = new Button(this);
        mLoginButton.setText(theme.getLogBtnText());
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onResult(helper.consumeToken());
            }
        });
        column.addView(mLoginButton);

        TextView switchView = new TextView(this);
        switchView.setText(theme.getSwitchText());
        switchView.setVisibility(theme.isSwitchHidden() ? View.GONE : View.VISIBLE);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSwitchButtonClick();
            }
        });
        column.addView(switchView);

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(column);
        for (AuthRegisterViewConfig config : helper.getRegisterViewConfigs()) {
            View view = config.getView();
            // A view kept from an earlier auth page still sits in that page.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            CustomInterface customInterface = config.getCustomInterface();
            if (customInterface != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customInterface.onClick(OneLoginAuthActivity.this);
                    }
                });
            }
            root.addView(view);
        }
        setContentView(root);
        if (theme.getDialogWidth() > 0 && theme.getDialogHeight() > 0) {
            getWindow().setLayout(dp(theme.getDialogWidth()), dp(theme.getDialogHeight()));
        }
        mListener.onAuthActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        OneLoginHelper.with().onAuthActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        mListener.onBackButtonClick();
    }

    public Button getLoginButton() {
        return mLoginButton;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
