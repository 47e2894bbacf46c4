package com.eltator.gamesdk.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.onelogin.TwOneLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: SDK自带的UI插件（SDK参数 TW_PLUGIN_5），弹窗均为代码构建的 AlertDialog / DialogFragment。
 * 结果通过 pluginResultListener 回到 TwConnectSDK。
 */
public class TwUIPlugin extends PluginListener {

    public static final String TAG_USER_CENTER = "HomeMenuDialogFragment";
    public static final String TAG_REGISTER_SUCCESS = "twRegisterSuccessDialog";
    private static final int PERMISSION_REQUEST_CODE = 1;

    private Button mFloatView;
    private AlertDialog mOverdueDialog;
    /**
     * The one-login app id that TwOneLoginHelper was initialised with (init runs once per id).
     */
    private String mOneLoginAppId;

    public TwUIPlugin() {
    }

    /*************************************** 协议与权限 ***************************************/

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        if (agreementSwitch(initBeforeBean) == 1) {
            showAgreement(activity, initBeforeBean);
        } else {
            agreementAccepted(activity, initBeforeBean);
        }
    }

    @Override
    public void showAgreement(final Activity activity, final InitBeforeBean initBeforeBean) {
        if (!prepare(activity)) {
            return;
        }
        String title = "";
        String content = "";
        if (initBeforeBean != null && initBeforeBean.getData() != null && initBeforeBean.getData().getUserOnceDetail() != null) {
            title = initBeforeBean.getData().getUserOnceDetail().getTitle();
            content = initBeforeBean.getData().getUserOnceDetail().getContent();
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "用户协议与隐私政策" : title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreementAccepted(activity, initBeforeBean);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    private void agreementAccepted(Activity activity, InitBeforeBean initBeforeBean) {
        // The permission result is not awaited: a denial does not block the game.
        applyPermission(activity, initBeforeBean);
        if (pluginResultListener != null) {
            pluginResultListener.onAgreementAndPermissionSuccess();
        }
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        if (activity == null || Constants.PERMISSIONS == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : Constants.PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            LogUtil.i("requestPermissions " + missing);
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private static int agreementSwitch(InitBeforeBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getUserOnceDetail() != null) {
            return bean.getData().getUserOnceDetail().getWinSwitch();
        }
        return 0;
    }

    /*************************************** 登录 / 注册 ***************************************/

    @Override
    public void sdkLogin(Activity activity, String loginType) {
        if (!prepare(activity)) {
            return;
        }
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        String oneLoginAppId = params == null ? null : params.getString("TW_ONELOGIN_APPID");
        if (TextUtils.isEmpty(oneLoginAppId)) {
            showLoginDialog(activity);
        } else {
            oneKeyLogin(activity, oneLoginAppId);
        }
    }

    private void oneKeyLogin(final Activity activity, String appId) {
        final TwOneLoginHelper helper = TwOneLoginHelper.getInstance();
        helper.setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            // Each result is handled on the UI thread, whatever thread the helper reports from.
            @Override
            public void onOperationEvent(final int type) {
                LogUtil.i("onelogin onOperationEvent " + type);
                activity.runOnUiThread(() -> {
                    if (type == 1 || type == 3) {
                        showLoginDialog(activity);
                    } else if (type == 2) {
                        showRegisterDialog(activity);
                    }
                    // 4 / 5: back, nothing to do
                });
            }

            @Override
            public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
                if (isRequestToken) {
                    activity.runOnUiThread(() -> helper.requestToken(activity, false));
                }
            }

            @Override
            public void onPreGetTokenFail(int code, String msg) {
                LogUtil.e("onelogin onPreGetTokenFail " + code + " " + msg);
                activity.runOnUiThread(() -> showLoginDialog(activity));
            }

            @Override
            public void onRequestTokenFail(int code, String msg) {
                LogUtil.e("onelogin onRequestTokenFail " + code + " " + msg);
                // -2: the helper fetches a new pre-token itself and comes back through
                // onPreGetTokenSuccess / onPreGetTokenFail.
                if (code != -2) {
                    activity.runOnUiThread(() -> showLoginDialog(activity));
                }
            }

            @Override
            public void onRequestTokenSuccess(final String processId, final String token, final String authcode) {
                activity.runOnUiThread(() -> {
                    TwLoadingDialog.showDialogForLoading(activity);
                    AccessRepository.provide().oneKeyLogin(token, processId, authcode, loginCallback(activity, null, false));
                });
            }
        });
        if (!appId.equals(mOneLoginAppId)) {
            helper.init(activity, appId);
            mOneLoginAppId = appId;
        }
        if (!helper.isPreGetTokenSuccess()) {
            helper.preGetToken(true);
        } else {
            helper.requestToken(activity, false);
        }
    }

    private void showLoginDialog(final Activity activity) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        final EditText account = input(form, "请输入账号", InputType.TYPE_CLASS_TEXT);
        final EditText password = input(form, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("账号登录")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("登录", null)
                .setNegativeButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showRegisterDialog(activity);
                    }
                })
                .show();
        // The dialog stays open until the login succeeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uname = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShow(activity, "请输入账号和密码");
                    return;
                }
                TwLoadingDialog.showDialogForLoading(activity);
                AccessRepository.provide().login(uname, pwd, loginCallback(activity, dialog, false));
            }
        });
    }

    private void showRegisterDialog(final Activity activity) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        final EditText account = input(form, "请输入账号", InputType.TYPE_CLASS_TEXT);
        final EditText password = input(form, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("注册账号")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("注册", null)
                .setNegativeButton("返回登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showLoginDialog(activity);
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uname = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShow(activity, "请输入账号和密码");
                    return;
                }
                TwLoadingDialog.showDialogForLoading(activity);
                AccessRepository.provide().register(uname, pwd, loginCallback(activity, dialog, true));
            }
        });
    }

    /**
     * @param form       the login / register dialog to close on success (null for one-key login)
     * @param isRegister shows the register-success dialog before the login result
     */
    private Contract.OnLoginCallback loginCallback(final Activity activity, final AlertDialog form, final boolean isRegister) {
        return new Contract.OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                TwLoadingDialog.cancelDialogForLoading();
                if (form != null) {
                    form.dismiss();
                }
                if (isRegister) {
                    showFragment(activity, RegisterSuccessDialogFragment.newInstance(
                            bean.getData() == null ? "" : bean.getData().getUname()), TAG_REGISTER_SUCCESS);
                }
                loginSuccess(activity, bean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LogUtil.e("login fail " + code + " " + msg);
                TwLoadingDialog.cancelDialogForLoading();
                showErrorDialogTips(activity, msg);
            }
        };
    }

    private void loginSuccess(Activity activity, LoginInfoBean bean) {
        TwBaseInfo.gSessionObj.setInfoBean(activity, bean);
        int uid = bean.getData() == null ? 0 : bean.getData().getUid();
        if (pluginResultListener != null) {
            pluginResultListener.onLoginSuccess(String.valueOf(uid), bean.getSessionId());
        }
        boolean needRealName = false;
        try {
            needRealName = TwConnectSDK.getInstance().isCheck();
        } catch (Exception e) {
            LogUtil.e("isCheck Exception = " + e);
        }
        if (needRealName) {
            showAuthenticationDialog(activity, true);
        }
    }

    /**
     * 注册成功提示。Has a content view (onCreateView), so isVisible() is true while it is shown:
     * TWSDK skips the login reports then.
     */
    public static class RegisterSuccessDialogFragment extends DialogFragment {

        public static RegisterSuccessDialogFragment newInstance(String uname) {
            RegisterSuccessDialogFragment fragment = new RegisterSuccessDialogFragment();
            Bundle args = new Bundle();
            args.putString("uname", uname);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = form(getActivity());
            text(root, "注册成功");
            text(root, "账号：" + (getArguments() == null ? "" : getArguments().getString("uname", "")));
            text(root, "请牢记您的账号和密码");
            button(root, "进入游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            return root;
        }
    }

    /*************************************** 支付 ***************************************/

    @Override
    public void sdkPay(final Activity activity, final TWPayParams twPayParams, TWOrder twOrder) {
        if (!prepare(activity)) {
            return;
        }
        final String orderId = twOrder.getOrderId();
        // The pending row (isReportFail 0) is re-checked at the next login if the result is lost.
        Order order = new Order();
        order.setOrderId(orderId);
        order.setPayParams(JsonUtils.toJson(twPayParams));
        order.setIsReportFail(0);
        OrderDbUtils.getDefault().saveOrderInfo(activity, order);
        new AlertDialog.Builder(activity)
                .setTitle("支付")
                .setMessage("商品：" + twPayParams.getProductName() + "\n价格：" + twOrder.getPrice() + "元")
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pluginResultListener != null) {
                            pluginResultListener.checkOrderResult(10, orderId);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pluginResultListener != null) {
                            pluginResultListener.deleteDatabaseOrder(twPayParams);
                            pluginResultListener.checkOrderResult(33, orderId);
                        }
                    }
                })
                .show();
    }

    /*************************************** 用户中心 ***************************************/

    @Override
    public void showUserCenterDialog(Activity activity) {
        if (!prepare(activity) || activity.getFragmentManager().findFragmentByTag(TAG_USER_CENTER) != null) {
            return;
        }
        showFragment(activity, new UserCenterDialogFragment(), TAG_USER_CENTER);
    }

    /**
     * 用户中心。Reaches the plugin through SDKPlugin, so it also works after re-creation.
     */
    public static class UserCenterDialogFragment extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Activity activity = getActivity();
            LinearLayout root = form(activity);
            text(root, "用户中心");
            text(root, "账号：" + TwBaseInfo.gSessionObj.getUname());
            button(root, "注销登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sdkLogout closes this dialog once the server confirms.
                    PluginResultListener listener = SDKPlugin.getInstance().getPluginResultListener();
                    if (listener != null) {
                        listener.onLogout();
                    }
                }
            });
            button(root, "实名认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKPlugin.getInstance().showAuthenticationDialog(activity, false);
                }
            });
            button(root, "绑定手机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKPlugin.getInstance().showBindPhoneDialog(activity);
                }
            });
            button(root, "删除账号", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKPlugin.getInstance().sdkDeleteAccount(activity, TWSDK.getInstance().getUser(),
                            TwConnectSDK.getInstance().getInitBeforeBean());
                }
            });
            return root;
        }
    }

    @Override
    public void showAuthenticationDialog(final Activity activity, final boolean login) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        final EditText realName = input(form, "请输入真实姓名", InputType.TYPE_CLASS_TEXT);
        final EditText idCard = input(form, "请输入身份证号", InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(form)
                .setPositiveButton("提交", null);
        // After login (isCheck) the authentication is required: no cancel.
        if (login) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = realName.getText().toString().trim();
                String card = idCard.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                    ToastUtils.toastShow(activity, "请输入姓名和身份证号");
                    return;
                }
                TwLoadingDialog.showDialogForLoading(activity);
                AccessRepository.provide().realName(TwBaseInfo.gSessionObj.getSessionid(), name, card, new Contract.OnRealNameCallback() {
                    @Override
                    public void onRealNameSuccess(int age) {
                        TwLoadingDialog.cancelDialogForLoading();
                        dialog.dismiss();
                        if (pluginResultListener != null) {
                            pluginResultListener.onRealNameSuccess(1, age);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        showErrorDialogTips(activity, msg);
                    }
                });
            }
        });
    }

    @Override
    public void showBindPhoneDialog(final Activity activity) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        final EditText phone = input(form, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("绑定手机")
                .setView(form)
                .setPositiveButton("绑定", null)
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.toastShow(activity, "请输入手机号");
                    return;
                }
                TwLoadingDialog.showDialogForLoading(activity);
                AccessRepository.provide().bindPhone(TwBaseInfo.gSessionObj.getSessionid(), number, new Contract.OnCommonCallback() {
                    @Override
                    public void onRequestSuccess(BaseDataV2 baseData) {
                        TwLoadingDialog.cancelDialogForLoading();
                        dialog.dismiss();
                        ToastUtils.toastShow(activity, "绑定成功");
                        if (pluginResultListener != null) {
                            pluginResultListener.onUpdateLoginInfo();
                        }
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        showErrorDialogTips(activity, msg);
                    }
                });
            }
        });
    }

    @Override
    public void sdkDeleteAccount(final Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
        if (!prepare(activity)) {
            return;
        }
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("删除账号")
                .setMessage("删除后账号数据将无法恢复，确定删除账号吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TwLoadingDialog.showDialogForLoading(activity);
                        AccessRepository.provide().deleteAccount(TwBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {
                            @Override
                            public void onRequestSuccess(BaseDataV2 baseData) {
                                TwLoadingDialog.cancelDialogForLoading();
                                if (pluginResultListener != null) {
                                    pluginResultListener.onDeleteAccountSuccess();
                                }
                            }

                            @Override
                            public void onDataNotAvailable(int code, String msg) {
                                TwLoadingDialog.cancelDialogForLoading();
                                showErrorDialogTips(activity, msg);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /*************************************** 悬浮窗 ***************************************/

    @Override
    public void initFloatView(final Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (mFloatView != null && mFloatView.getParent() == decor) {
            mFloatView.setVisibility(View.VISIBLE);
            return;
        }
        destroyFloatView(activity);
        Button floatView = new Button(activity);
        floatView.setText("悬浮");
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCenterDialog(activity);
            }
        });
        decor.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mFloatView = floatView;
    }

    @Override
    public void showFloatView(Activity activity) {
        initFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        if (mFloatView != null) {
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }

    /*************************************** 提示类弹窗 ***************************************/

    @Override
    public void showErrorDialogTips(Activity activity, String eventType) {
        if (!prepare(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(eventType)
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    public void showAntiAddictionTips(final Activity activity, AntiOauthContent antiOauthContent, final String message_format) {
        if (!prepare(activity)) {
            return;
        }
        String title = antiOauthContent == null ? "" : antiOauthContent.getTitle();
        String content = antiOauthContent == null ? "" : antiOauthContent.getContent();
        if (!TextUtils.isEmpty(message_format)) {
            content = content + "\n" + message_format;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "防沉迷提示" : title)
                .setMessage(content)
                .setPositiveButton("确定", null);
        if (!TextUtils.isEmpty(message_format)) {
            builder.setNeutralButton("查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUrl(activity, message_format);
                }
            });
        }
        builder.show();
    }

    @Override
    public void showUpdate(final Activity activity, VersionUpdateBean bean) {
        if (bean == null || bean.getData() == null || !prepare(activity)) {
            return;
        }
        final String url = bean.getData().getUrl();
        new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(bean.getData().getContent())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, url);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean bean) {
        if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getContent()) || !prepare(activity)) {
            return;
        }
        String title = bean.getData().getTitle();
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "公告" : title)
                .setMessage(bean.getData().getContent())
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    public void loginOverdue(Activity activity) {
        // Several requests can fail with the same expired session: one dialog is enough.
        if ((mOverdueDialog != null && mOverdueDialog.isShowing()) || !prepare(activity)) {
            return;
        }
        TwLoadingDialog.cancelDialogForLoading();
        mOverdueDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("登录已过期，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pluginResultListener != null) {
                            pluginResultListener.onLogout();
                        }
                    }
                })
                .show();
    }

    /*************************************** 工具 ***************************************/

    /**
     * Shared step before the SDK shows a dialog: false when there is no usable activity; applies
     * the orientation chosen through setScreenOrientation (the default, unspecified, leaves the game's own).
     */
    private static boolean prepare(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("TwUIPlugin: activity is null or finishing");
            return false;
        }
        if (TwBaseInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && activity.getRequestedOrientation() != TwBaseInfo.screenOrientation) {
            activity.setRequestedOrientation(TwBaseInfo.screenOrientation);
        }
        return true;
    }

    /**
     * Shows the fragment at once (pending transactions executed), so a tag lookup right after finds it.
     */
    private static void showFragment(Activity activity, DialogFragment fragment, String tag) {
        fragment.show(activity.getFragmentManager(), tag);
        try {
            activity.getFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            LogUtil.e("executePendingTransactions Exception = " + e);
        }
    }

    private static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow(activity, "无法打开链接");
        }
    }

    private static LinearLayout form(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        return layout;
    }

    private static EditText input(LinearLayout form, String hint, int inputType) {
        EditText editText = new EditText(form.getContext());
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        form.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private static void text(LinearLayout form, String text) {
        TextView textView = new TextView(form.getContext());
        textView.setText(text);
        textView.setTextSize(15);
        form.addView(textView);
    }

    private static void button(LinearLayout form, String text, View.OnClickListener listener) {
        Button button = new Button(form.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        form.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
