/*
 * Stand-in for the outside one-key-login SDK's auth page: a plain Activity built in code from the
 * theme config that OneLoginHelper.requestToken stored. It shows the masked pre-fetched number, a
 * login button (answers the listener with the auth result and consumes the pre-token), a switch
 * link (onSwitchButtonClick), a back button and the back key (onBackButtonClick), plus every view
 * the host registered with addOneLoginRegisterViewConfig (clicks go to its CustomInterface).
 */
package com.geetest.onelogin.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;
import com.geetest.onelogin.utils.Logger;

public class OneLoginAuthActivity extends Activity {
    private AbstractOneLoginListener mListener;
    private TextView mNumberView;
    private Button mLoginButton;
    private TextView mSwitchView;
    private Button mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneLoginHelper helper = OneLoginHelper.with();
        mListener = helper.getAuthListener();
        OneLoginThemeConfig theme = helper.getThemeConfig();
        if (theme == null) {
            theme = new OneLoginThemeConfig.Builder().build();
        }
        setFinishOnTouchOutside(false);
        helper.attachAuthActivity(this);
        setContentView(buildContent(helper, theme));
        if (theme.isDialogTheme() && theme.getDialogWidth() > 0 && theme.getDialogHeight() > 0) {
            getWindow().setLayout(dp(theme.getDialogWidth()), dp(theme.getDialogHeight()));
        }
        Logger.info("auth page created");
        if (mListener != null) {
            mListener.onAuthActivityCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        OneLoginHelper.with().detachAuthActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public TextView getNumberView() {
        return mNumberView;
    }

    public Button getLoginButton() {
        return mLoginButton;
    }

    public TextView getSwitchView() {
        return mSwitchView;
    }

    public Button getBackButton() {
        return mBackButton;
    }

    private View buildContent(OneLoginHelper helper, OneLoginThemeConfig theme) {
        RelativeLayout root = new RelativeLayout(this);
        int bg = drawableId(theme.getAuthBGImgPath());
        if (bg != 0) {
            root.setBackgroundResource(bg);
        } else {
            root.setBackground(new ColorDrawable(0xFFFFFFFF));
        }

        mBackButton = new Button(this);
        mBackButton.setId(View.generateViewId());
        mBackButton.setText("<");
        mBackButton.setVisibility(theme.isNavGone() ? View.GONE : View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        root.addView(mBackButton, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mNumberView = new TextView(this);
        mNumberView.setId(View.generateViewId());
        mNumberView.setText(helper.getMaskedNumber());
        mNumberView.setTextColor(theme.getNumberColor());
        mNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getNumberSize());
        root.addView(mNumberView, centred(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                theme.getNumberOffsetY()));

        mSwitchView = new TextView(this);
        mSwitchView.setId(View.generateViewId());
        mSwitchView.setText(theme.getSwitchText());
        mSwitchView.setTextColor(theme.getSwitchColor());
        mSwitchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getSwitchSize());
        mSwitchView.setVisibility(theme.isSwitchHidden() ? View.GONE : View.VISIBLE);
        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("switch clicked");
                if (mListener != null) {
                    mListener.onSwitchButtonClick();
                } else {
                    finish();
                }
            }
        });
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchParams.topMargin = dp(theme.getSwitchOffsetY());
        root.addView(mSwitchView, switchParams);

        mLoginButton = new Button(this);
        mLoginButton.setId(View.generateViewId());
        mLoginButton.setText(theme.getLogBtnText());
        mLoginButton.setTextColor(theme.getLogBtnTextColor());
        mLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getLogBtnTextSize());
        int btnBg = drawableId(theme.getLogBtnImgPath());
        if (btnBg != 0) {
            mLoginButton.setBackgroundResource(btnBg);
        }
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        root.addView(mLoginButton, centred(
                theme.getLogBtnWidth() > 0 ? dp(theme.getLogBtnWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT,
                theme.getLogBtnHeight() > 0 ? dp(theme.getLogBtnHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT,
                theme.getLogBtnOffsetY()));

        for (AuthRegisterViewConfig config : helper.getRegisterViewConfigs()) {
            View view = config.getView();
            if (view == null) {
                continue;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            final CustomInterface customInterface = config.getCustomInterface();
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
        return root;
    }

    private void onLogin() {
        org.json.JSONObject result = OneLoginHelper.with().consumeToken();
        Logger.info("login clicked, status = " + result.optInt("status"));
        if (mListener != null) {
            mListener.onResult(result);
        } else {
            finish();
        }
    }

    private void onBack() {
        Logger.info("back clicked");
        if (mListener != null) {
            mListener.onBackButtonClick();
        } else {
            finish();
        }
    }

    private RelativeLayout.LayoutParams centred(int width, int height, int topDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(topDp);
        return params;
    }

    private int drawableId(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
