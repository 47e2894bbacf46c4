/*
 * Wraps the OneLoginHelper SDK in a lazily created singleton that game code drives through the
 * AbstractOneLoginHelper contract. init must run first because it stores the app id that
 * preGetToken passes to the SDK. preGetToken fetches the phone number and reports it to the single
 * registered listener. requestToken checks init and pre-fetch validity, then sizes a centered
 * dialog from the screen, registers the custom views through initCustomView, builds a theme and
 * opens the auth screen. Each result or tap is relayed to the listener when one is set, and
 * onOperationEvent codes 1 to 5 tell which control closed the dialog.
 */
package com.eltator.onelogin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;
import com.eltator.gamesdk.onelogin.AbstractOneLoginHelper;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class TwOneLoginHelper extends AbstractOneLoginHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile TwOneLoginHelper sOneLoginHelper;
    /**
     * 一键登录回调接口
     */
    private AbstractTwOneLoginListener mAbstractTwOneLoginListener;
    /**
     * Set only by init; a preGetToken call made before init passes null to the SDK.
     */
    private String mAppid;
    public static TwOneLoginHelper getInstance() {
        if (sOneLoginHelper == null) {
            synchronized (TwOneLoginHelper.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (sOneLoginHelper == null) {
                    sOneLoginHelper = new TwOneLoginHelper();
                }
            }
        }
        return sOneLoginHelper;
    }


    @Override
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
        // Only one listener is held, so a later call replaces the earlier one.
        this.mAbstractTwOneLoginListener = listener;
    }

    @Override
    public void init(Context context, String appid) {
        LogUtil.e("init onelogin appid = "+appid);
        OneLoginHelper.with()
                .setLogEnable(true)
                .init(context, appid);
        mAppid = appid;
    }

    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to nearest; for example, 16 dp
     * at density 3.0 gives 48.5, which becomes 48 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px: it subtracts 0.5 before dividing and truncates; for example, 972 px at
     * density 3.0 gives 971.5 / 3 = 323.8, which becomes 323 dp.
     */
    public int px2dpi(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pxValue - 0.5f) / scale);
    }
    /**
     * heightRadio scales the vertical offsets from the 300 dp design height. The views are
     * registered with the SDK under the keys "viewLogo" and "orderLogin", so this runs before the
     * SDK requestToken call that shows them.
     */
    private void initCustomView(final Activity activity, float heightRadio, boolean isHiddenRegister, boolean isShowBack) {
        if(isShowBack) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "back"));
            // The back icon stays a fixed 16 dp square, and only its margins scale; with
            // heightRadio 0.7 each margin is 14 dp.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dip2px(activity, 16f), dip2px(activity, 16f));
            imageParams.setMargins(dip2px(activity, 20 * heightRadio), dip2px(activity, 20 * heightRadio), 0, 0);
            imageView.setLayoutParams(imageParams);


            AuthRegisterViewConfig registerViewConfigLogo = new AuthRegisterViewConfig.Builder()
                    .setView(imageView)
                    .setRootViewId(0)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            // Closes the auth screen first, then reports code 4 for this custom
                            // back icon.
                            OneLoginHelper.with().dismissAuthActivity();
                            // 按钮点击逻辑处理
                            if (mAbstractTwOneLoginListener != null) {
                                mAbstractTwOneLoginListener.onOperationEvent(4);
                            }
                        }
                    }).build();
            OneLoginHelper.with().addOneLoginRegisterViewConfig("viewLogo", registerViewConfigLogo);
        }
        // The layout is looked up by type and name through TwUtils.addRInfo, so a resource with
        // this exact name must exist in the app.
        int customLayoutId = TwUtils.addRInfo(activity, "layout", "eltator_dialog_one_key_custom");
        // Inflated with a null parent, which is why layout params are set explicitly just below.
        RelativeLayout relativeLayoutCustomView = (RelativeLayout) activity.getLayoutInflater().inflate(customLayoutId, null);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the block 232 dp (scaled) from the top, below the login button, which spans 165
        // to 210 dp at heightRadio 1.
        layoutParamsOther.setMargins(0, dip2px(activity, 232*heightRadio),0, 0);
        layoutParamsOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutCustomView.setLayoutParams(layoutParamsOther);
        // Hides the register entry and its divider line, leaving only the account login entry.
        if (isHiddenRegister) {
            relativeLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_one_register_parent")).setVisibility(View.GONE);
            relativeLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "center_line")).setVisibility(View.GONE);
        }
        relativeLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_account_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(1);
                }
            }
        });
        relativeLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_one_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(2);
                }
            }
        });
        AuthRegisterViewConfig authRegisterViewConfigOrderLogin = new AuthRegisterViewConfig.Builder()
                .setView(relativeLayoutCustomView)
                .setRootViewId(0)
                .build();
        OneLoginHelper.with().addOneLoginRegisterViewConfig("orderLogin", authRegisterViewConfigOrderLogin);
    }

    @Override
    public boolean isPreGetTokenSuccess() {
        // Delegates to the SDK's check of whether the last pre-fetch result can still be used.
        return OneLoginHelper.with().isPreGetTokenResultValidate();
    }

    @Override
    public void preGetToken() {
        // False marks this pre-fetch as not triggered by an expired requestToken.
        preGetToken(false);
    }

    @Override
    public void preGetToken(final boolean isRequestToken) {
        OneLoginHelper.with()
                .preGetToken(mAppid, 5000, new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        Log.e("vendor", "预取号 = " + jsonObject.toString());
                        // optInt yields 0 when status is missing, so such a result takes the
                        // failure branch.
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            String phone = jsonObject.optString("number");
                            if (mAbstractTwOneLoginListener != null) {
                                // isRequestToken is passed through so the listener can tell
                                // whether this pre-fetch followed an expired requestToken call.
                                mAbstractTwOneLoginListener.onPreGetTokenSuccess(phone, isRequestToken);
                            }
                        } else if (mAbstractTwOneLoginListener != null) {
                            // A non-200 result without a "metadata" object reports the whole result.
                            JSONObject metadata = jsonObject.optJSONObject("metadata");
                            mAbstractTwOneLoginListener.onPreGetTokenFail(status, metadata != null ? metadata.optString("error_data") : jsonObject.toString());
                        }
                    }
                });
    }

    @Override
    public void requestToken(Activity activity, boolean isHiddenRegister) {
        // Uses the default agreement page and no custom back icon.
        requestToken(activity, "http://www.vendor.example/app/xieyi.html", isHiddenRegister, false);
    }

    @Override
    public void requestToken(final Activity activity, String xieyi, final boolean isHiddenRegister, boolean isShowBack) {
        // Three outcomes: not initialized reports -1; an expired pre-fetch reports -2 and starts a
        // new pre-fetch; otherwise the dialog is built and shown.
        if(!OneLoginHelper.with().isInitSuccess()){
            if(mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-1, "初始化失败");
            }
        }else if (!OneLoginHelper.with().isPreGetTokenResultValidate()) {
            if(mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-2, "预取号已过期");
            }
            // The failure is reported before the re-fetch starts, and true lets the success
            // callback signal that a token was being requested.
            preGetToken(true);
        } else {
            // Design size in dp; the ratios below scale the theme offsets from it.
            float oldWidth = 290f;
            float oldHeight = 300f;
            int dialogWidth, dialogHeight;
            // Portrait sizes the dialog from widthPixels, any other orientation from heightPixels.
            // For example, 1080 px wide at density 3.0 in portrait gives a dialogWidth of
            // px2dpi(972) = 323 and a dialogHeight of px2dpi(756) = 251. The ratios are then
            // 323/290 ≈ 1.11 and 251/300 ≈ 0.84.
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                dialogWidth = px2dpi(activity, (float) (displayMetrics.widthPixels * 0.9));
                dialogHeight = px2dpi(activity, (float) (displayMetrics.widthPixels * 0.7));
            }else{
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                dialogWidth = px2dpi(activity, (float) (displayMetrics.heightPixels * 0.9));
                dialogHeight = px2dpi(activity, (float) (displayMetrics.heightPixels * 0.7));
            }
            // Dividing an int by a float gives float division, so the ratios keep their fractions.
            float widthRadio = dialogWidth / oldWidth;
            float heightRadio = dialogHeight / oldHeight;
            LogUtil.e("一键登录弹窗 dialogWidth = " + dialogWidth + " dialogHeight = " + dialogHeight+"widthRadio = "+widthRadio+"  heightRadio = "+heightRadio);

            // Runs before the theme and SDK requestToken so the custom views are already
            // registered for this dialog.
            initCustomView(activity,heightRadio, isHiddenRegister, isShowBack);
            // Vertical offsets and button size scale with the ratios, while font sizes stay fixed;
            // the logo width is a third of the dialog width.
            OneLoginThemeConfig config = new OneLoginThemeConfig.Builder()
                    .setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false, false)//弹窗位置居中
                    .setAuthBGImgPath("eltator_one_login_bg")//背景图
                    .setAuthNavLayout(Color.parseColor("#00000000"), 70, true,
                            true)//导航栏
                    .setLogoImgView("eltator_logo_onelogin", dialogWidth / 3, 35, false, 15, 0, 0)
                    .setNumberView(Color.parseColor("#333333"), 22, (int) (80 * heightRadio), 0, 0)
                    .setSloganView(Color.parseColor("#D2D2D2"), 10, (int) (115 * heightRadio), 0, 0)
                    .setLogBtnLayout("eltator_onelogin_shape_all_round", (int) (230 * widthRadio), (int) (45 * heightRadio), (int) (165 * heightRadio), 0, 0)
                    .setLogBtnTextView("本机号码登录", Color.parseColor("#010101"), 15)
                    .setSwitchView("换号", Color.parseColor("#FFA201"), 12, false, (int) (88 * heightRadio), 0, (int) (290 * heightRadio))
                    .setPrivacyLayout(-1, (int) (260 * heightRadio), 0, 0, true)
                    .setPrivacyCheckBox("eltator_checkbox_gray_false", "eltator_checkbox_gray_true", false, 9, 9)
                    .setPrivacyClauseView(Color.parseColor("#CCCCCC"), Color.parseColor("#FFA444"), 10)
                    .setPrivacyTextView("阅读并同意", "和", "", "")
                    .setPrivacyClauseText("用户协议及隐私政策", xieyi, "", "", "", "")
                    .build();
            OneLoginHelper.with().requestToken(config, new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    // The auth screen is dismissed for every result, success or not, before the
                    // listener hears of it.
                    OneLoginHelper.with().dismissAuthActivity();
                    int statusResult = jsonObject.optInt("status");
                    if (statusResult != 200) {
                        if(mAbstractTwOneLoginListener != null) {
                            // The SDK payload is dropped on failure; only the status reaches the
                            // listener, with an empty message.
                            mAbstractTwOneLoginListener.onRequestTokenFail(statusResult, "");
                        }
                    } else {
                        // optString yields an empty string for any missing field, so success
                        // always passes three non-null strings.
                        String process_id = jsonObject.optString("process_id");
                        String token = jsonObject.optString("token");
                        String authcode = jsonObject.optString("authcode");
                        if(mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onRequestTokenSuccess(process_id, token, authcode);
                        }
                    }
                }

                @Override
                public void onAuthActivityCreate(Activity authActivity) {
                    super.onAuthActivityCreate(authActivity);
                    // Applies the fullscreen window flag to the SDK's auth activity once it has
                    // been created.
                    authActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if(mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onAuthActivityCreate();
                    }
                }

                @Override
                public void onSwitchButtonClick() {
                    super.onSwitchButtonClick();
                    // Closes the dialog, then reports code 3 for the switch-number button.
                    OneLoginHelper.with().dismissAuthActivity();
                    if(mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onOperationEvent(3);
                    }
                }

                @Override
                public void onBackButtonClick() {
                    super.onBackButtonClick();
                    // Closes the dialog, then reports code 5 for the SDK's own back button,
                    // separate from code 4 used by the custom back icon.
                    OneLoginHelper.with().dismissAuthActivity();
                    if(mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onOperationEvent(5);
                    }
                }

            });
        }
    }
}
