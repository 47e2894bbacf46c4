/*
 * Built-in UI for the SDK's events, drawn with AlertDialogs, a DialogFragment and views built in
 * code. Pre-init goes from the agreement to permissions to onAgreementAndPermissionSuccess. Login
 * uses one-tap login when TW_ONELOGIN_APPID is set, and an account form otherwise. Server calls go
 * through AccessRepository with a Reply, which shows loading, closes it, then runs a success
 * action or shows an error tip. Most dialog entry points start with prepare, which applies the
 * saved screen orientation and returns false for a finishing activity.
 */
package com.eltator.gamesdk.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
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
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.InitBeforeBean.DataDTO.Permissions;
import com.eltator.gamesdk.net.model.InitBeforeBean.DataDTO.UserOnceDetail;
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
import com.eltator.onelogin.TwOneLoginHelper;

/** SDK自带的UI插件（SDK参数 TW_PLUGIN_5），结果经 pluginResultListener 回到 TwConnectSDK。 */
public class TwUIPlugin extends PluginListener {

    /**
     * The floating button in the window's decor view; null when none exists.
     */
    private Button mFloatView;
    /**
     * Kept so loginOverdue can tell whether its dialog is still on screen.
     */
    private AlertDialog mOverdueDialog;
    /**
     * App id the one-login helper was last initialized with. Starts null, so the first login
     * always initializes.
     */
    private String mOneLoginAppId;
    /** Once accepted, the agreement shown again only informs. */
    private boolean mAgreed;

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean bean) {
        // bean and its data must be non-null here; showAgreement itself tolerates both being null.
        UserOnceDetail detail = bean.getData().getUserOnceDetail();
        // A winSwitch of 1 asks for the agreement. Otherwise acceptance is immediate, and
        // permissions are still requested.
        if (detail != null && detail.getWinSwitch() == 1) {
            showAgreement(activity, bean);
        } else {
            agreementAccepted(activity, bean);
        }
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean bean) {
        if (!prepare(activity)) {
            return;
        }
        // A null bean, data or detail gives an empty message under the default title.
        UserOnceDetail detail = bean == null || bean.getData() == null ? null : bean.getData().getUserOnceDetail();
        String title = detail == null ? null : detail.getTitle();
        dialog(activity, TextUtils.isEmpty(title) ? "用户协议与隐私政策" : title, detail == null ? "" : detail.getContent(),
                "同意", mAgreed ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreementAccepted(activity, bean);
                    }
                },
                "拒绝", mAgreed ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing finishes the activity without reporting any result.
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void agreementAccepted(Activity activity, InitBeforeBean bean) {
        // Set first, so any later showAgreement call only informs.
        mAgreed = true;
        applyPermission(activity, bean);
        // Reported as soon as the permission request or its explanation has been started, not
        // after the user answers it.
        pluginResultListener.onAgreementAndPermissionSuccess();
    }

    /** Asks for the missing permissions, first explaining them when the pre-init data says so. */
    @Override
    public void applyPermission(Activity activity, InitBeforeBean bean) {
        // Stops at the first missing permission and requests the whole Constants.PERMISSIONS array
        // once. Each call makes at most one explanation dialog and one system request. Below
        // Android M nothing is missing, so nothing is asked.
        for (String permission : Constants.PERMISSIONS) {
            // The system asks only for the missing ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // At 1, the first permissions entry's dialog explains first, and the system
                // request is made only from its button.
                if (TwConnectSDK.getInstance().getPolicyPermissionSwitch() == 1) {
                    Permissions.Dialog tips = bean.getData().getPermissions().get(0).getDialog();
                    dialog(activity, tips.getTitle(), tips.getContent(), "知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request code 1; the answer arrives in the activity's
                                    // onRequestPermissionsResult.
                                    activity.requestPermissions(Constants.PERMISSIONS, 1);
                                }
                            }, null, null).show();
                } else {
                    activity.requestPermissions(Constants.PERMISSIONS, 1);
                }
                return;
            }
        }
    }

    @Override
    public void sdkLogin(Activity activity, String loginType) {
        if (!prepare(activity)) {
            return;
        }
        // An empty or missing TW_ONELOGIN_APPID falls back to the account form.
        String appId = TWSDK.getInstance().getSDKParams().getString("TW_ONELOGIN_APPID");
        if (TextUtils.isEmpty(appId)) {
            showAccountDialog(activity, false);
        } else {
            oneKeyLogin(activity, appId);
        }
    }

    private void oneKeyLogin(Activity activity, String appId) {
        // The helper is shared, so the listener is replaced on every call and always captures the
        // current activity.
        TwOneLoginHelper helper = TwOneLoginHelper.getInstance();
        // The helper may report from any thread.
        helper.setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            // register true opens the registration form; onOperationEvent passes true only for
            // type 2.
            private void accountLogin(boolean register) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAccountDialog(activity, register);
                    }
                });
            }

            @Override
            public void onOperationEvent(int type) {
                // 1 account, 2 register, 3 other number; 4 / 5 back: nothing to do
                if (type <= 3) {
                    // For example, type 3 (another number) opens the login form, the same as type
                    // 1.
                    accountLogin(type == 2);
                }
            }

            @Override
            public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
                // Only a pre-fetch started with isRequestToken goes on to the auth page; other
                // pre-fetch successes do nothing here.
                if (isRequestToken) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.requestToken(activity, false);
                        }
                    });
                }
            }

            @Override
            public void onPreGetTokenFail(int code, String msg) {
                // Any pre-fetch failure falls back to the account login form.
                accountLogin(false);
            }

            @Override
            public void onRequestTokenFail(int code, String msg) {
                // -2: no valid pre-token; the helper fetches one (onPreGetToken*).
                if (code != -2) {
                    // Other codes, including -1 for an init failure, open the account login form.
                    accountLogin(false);
                }
            }

            @Override
            public void onRequestTokenSuccess(String processId, String token, String authcode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success action is empty: Reply.onLoginSuccess itself stores the
                        // session, reports the login and may ask for real-name data.
                        AccessRepository.provide().oneKeyLogin(token, processId, authcode,
                                new Reply(activity, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }) {
                                    @Override
                                    public void onDataNotAvailable(int code, String msg) {
                                        // super closes loading and shows the error tip; the
                                        // account form then opens as a fallback.
                                        super.onDataNotAvailable(code, msg);
                                        showAccountDialog(activity, false);
                                    }
                                });
                    }
                });
            }
        });
        // appId is non-empty here, so equals on it is safe even while mOneLoginAppId is still
        // null.
        if (!appId.equals(mOneLoginAppId)) {
            helper.init(activity, appId);
            mOneLoginAppId = appId;
        }
        helper.requestToken(activity, false);
    }

    // sdkLogin applied the orientation. Stays open until the request succeeds.
    private void showAccountDialog(Activity activity, boolean register) {
        // One form holds both modes. Switching mode opens a new dialog rather than changing this
        // one.
        LinearLayout form = form(activity);
        EditText account = input(form, "请输入账号", InputType.TYPE_CLASS_TEXT);
        EditText password = input(form, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The positive listener is left null here and replaced after show(). The negative button
        // flips the mode, and its default dismiss closes this dialog, so only the new one remains.
        AlertDialog dialog = dialog(activity, register ? "注册账号" : "账号登录", null, register ? "注册" : "登录", null,
                register ? "返回登录" : "注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAccountDialog(activity, !register);
                    }
                })
                .setView(form)
                .setCancelable(false)
                .show();
        // getButton works only after show(). A View listener set here bypasses AlertDialog's
        // dismiss-on-click, so a failed request leaves the form up for another try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, but the password is sent as typed, spaces included.
                String uname = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShow(activity, "请输入账号和密码");
                } else if (register) {
                    // Before the login result: TWSDK skips login reports while it is up.
                    AccessRepository.provide().register(uname, pwd, new Reply(activity, new Runnable() {
                        @Override
                        public void run() {
                            // Closed only on success. Registration then shows the success panel,
                            // whose button sends the login reports.
                            dialog.dismiss();
                            showPanel(activity, "twRegisterSuccessDialog");
                        }
                    }));
                } else {
                    AccessRepository.provide().login(uname, pwd, new Reply(activity, new Runnable() {
                        @Override
                        public void run() {
                            // The session update, the login report and the real-name prompt happen
                            // in Reply.onLoginSuccess.
                            dialog.dismiss();
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void sdkPay(Activity activity, TWPayParams payParams, TWOrder twOrder) {
        if (!prepare(activity)) {
            return;
        }
        // The order id keys both the locally saved order and both result reports below.
        String orderId = twOrder.getOrderId();
        // The pending row (isReportFail 0) is re-checked at the next login.
        Order order = new Order();
        order.setOrderId(orderId);
        order.setPayParams(JsonUtils.toJson(payParams));
        OrderDbUtils.getDefault().saveOrderInfo(activity, order);
        // Not cancelable, so the dialog ends only through one of its two buttons, each reporting a
        // result for this order.
        dialog(activity, "支付", "商品：" + payParams.getProductName() + "\n价格：" + twOrder.getPrice() + "元",
                "支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pay button reports code 10 for this order.
                        pluginResultListener.checkOrderResult(10, orderId);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel first calls deleteDatabaseOrder with the same pay params, then
                        // reports code 33.
                        pluginResultListener.deleteDatabaseOrder(payParams);
                        pluginResultListener.checkOrderResult(33, orderId);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        // The tag check keeps a second user-center panel from opening. Since showPanel executes
        // the transaction at once, a quick second tap already finds the first.
        if (prepare(activity) && activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment") == null) {
            showPanel(activity, "HomeMenuDialogFragment");
        }
    }

    // Found by tag elsewhere; the content view keeps isVisible() true.
    public static class PanelDialogFragment extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Activity activity = getActivity();
            SDKPlugin plugin = SDKPlugin.getInstance();
            LinearLayout root = form(activity);
            // Built from the session user name; a null name prints as "null".
            String account = "账号：" + TwBaseInfo.gSessionObj.getUname();
            // One fragment class serves both panels, and the tag given to showPanel picks the
            // content.
            if ("twRegisterSuccessDialog".equals(getTag())) {
                text(root, "注册成功");
                text(root, account);
                text(root, "请牢记您的账号和密码");
                button(root, "进入游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While this shows, TWSDK leaves the new account's login and retention reports to it.
                        TwUser user = TWSDK.getInstance().getUser();
                        // Reports only when the SDK's current user is the session's new uid, and
                        // TwConnectSDK.isEltator or ChannelControlManager.isEltator is true.
                        if (user != null && user.getUserID() == TwBaseInfo.gSessionObj.getUid()
                                && (TwConnectSDK.isEltator() || ChannelControlManager.isEltator())) {
                            LogReportUtils.getDefault().onLoginResult(user.getUsername(), user.getUserID() + "");
                            LogReportUtils.getDefault().onRetainedReport(user.getUsername(), user.getUserID() + "");
                        }
                        // dismissAllowingStateLoss still works after the activity has saved its
                        // state.
                        dismissAllowingStateLoss();
                    }
                });
                return root;
            }
            text(root, "用户中心");
            text(root, account);
            // sdkLogout closes this panel once the server confirms.
            button(root, "注销登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks for logout through the result listener; this panel stays up until
                    // then.
                    plugin.getPluginResultListener().onLogout();
                }
            });
            button(root, "实名认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false: the real-name form gets a cancel button and can be dismissed.
                    plugin.showAuthenticationDialog(activity, false);
                }
            });
            button(root, "绑定手机", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.showBindPhoneDialog(activity);
                }
            });
            button(root, "删除账号", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwConnectSDK.getInstance().sdkDeleteAccount(activity);
                }
            });
            return root;
        }
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean login) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        EditText realName = input(form, "请输入真实姓名", InputType.TYPE_CLASS_TEXT);
        EditText idCard = input(form, "请输入身份证号", InputType.TYPE_CLASS_TEXT);
        // With login true there is no cancel button and back is ignored, so after login the form
        // stays until real-name succeeds. Otherwise it can be cancelled.
        AlertDialog dialog = dialog(activity, "实名认证", null, "提交", null, login ? null : "取消", null)
                .setView(form)
                .setCancelable(!login)
                .show();
        // Same pattern as the account form: a View listener keeps the dialog open while the
        // request is pending or has failed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = realName.getText().toString().trim();
                String card = idCard.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                    ToastUtils.toastShow(activity, "请输入姓名和身份证号");
                } else {
                    // Uses the current session id. On success, Reply.onRealNameSuccess reports the
                    // age the server returns.
                    AccessRepository.provide().realName(TwBaseInfo.gSessionObj.getSessionid(), name, card,
                            new Reply(activity, new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }));
                }
            }
        });
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        if (!prepare(activity)) {
            return;
        }
        LinearLayout form = form(activity);
        EditText phone = input(form, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        // Cancelable, unlike the login and post-login real-name forms.
        AlertDialog dialog = dialog(activity, "绑定手机", null, "绑定", null, "取消", null).setView(form).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.toastShow(activity, "请输入手机号");
                } else {
                    AccessRepository.provide().bindPhone(TwBaseInfo.gSessionObj.getSessionid(), number, new Reply(activity, new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtils.toastShow(activity, "绑定成功");
                            // Runs after the dialog is gone and the toast is shown.
                            pluginResultListener.onUpdateLoginInfo();
                        }
                    }));
                }
            }
        });
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean bean) {
        if (!prepare(activity)) {
            return;
        }
        // An empty session id means no one is logged in, so nothing is sent.
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }
        // Deletion starts only from the positive button. The Reply, and so the loading dialog, is
        // created in that click, not when this dialog opens.
        dialog(activity, "删除账号", "删除后账号数据将无法恢复，确定删除账号吗？", "删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccessRepository.provide().deleteAccount(TwBaseInfo.gSessionObj.getSessionid(),
                                new Reply(activity, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the result is reported here; Reply has already
                                        // closed loading.
                                        pluginResultListener.onDeleteAccountSuccess();
                                    }
                                }));
                    }
                }, "取消", null)
                .show();
    }

    // Made as a request starts: loading until the answer, failures as error tips.
    private class Reply implements Contract.OnLoginCallback, Contract.OnRealNameCallback, Contract.OnCommonCallback {
        /**
         * Used for both the loading dialog and the error tip.
         */
        private final Activity activity;
        private final Runnable onSuccess;

        Reply(Activity activity, Runnable onSuccess) {
            this.activity = activity;
            this.onSuccess = onSuccess;
            // Every callback path cancels this loading dialog, so each Reply must answer exactly
            // once.
            TwLoadingDialog.showDialogForLoading(activity);
        }

        private void succeeded() {
            TwLoadingDialog.cancelDialogForLoading();
            // Loading closes before onSuccess runs, so a panel or toast it opens is not covered by
            // the spinner.
            onSuccess.run();
        }

        @Override
        public void onLoginSuccess(LoginInfoBean bean) {
            // The session is stored before the success action and the report, so getUid and
            // getSessionid already return the new login.
            TwBaseInfo.gSessionObj.setInfoBean(activity, bean);
            succeeded();
            // The uid comes from the session object, and the session id from the reply bean.
            pluginResultListener.onLoginSuccess(String.valueOf(TwBaseInfo.gSessionObj.getUid()), bean.getSessionId());
            // When the connect SDK's check flag is on, login is followed by the non-cancelable
            // real-name form.
            if (TwConnectSDK.getInstance().isCheck()) {
                showAuthenticationDialog(activity, true);
            }
        }

        @Override
        public void onRealNameSuccess(int age) {
            succeeded();
            // Reports a fixed first argument of 1 with the age from the server.
            pluginResultListener.onRealNameSuccess(1, age);
        }

        @Override
        public void onRequestSuccess(BaseDataV2 baseData) {
            // Only the success action runs; nothing is reported from here.
            succeeded();
        }

        @Override
        public void onDataNotAvailable(int code, String msg) {
            TwLoadingDialog.cancelDialogForLoading();
            // The server's message is shown as-is in the generic tip; the form behind it stays
            // open.
            showErrorDialogTips(activity, msg);
        }
    }

    @Override
    public void initFloatView(Activity activity) {
        // Removes any earlier button first, so repeated calls leave exactly one.
        destroyFloatView(activity);
        // The button goes straight into the decor view and starts visible; tapping it opens the
        // user center.
        mFloatView = button((ViewGroup) activity.getWindow().getDecorView(), "悬浮", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCenterDialog(activity);
            }
        });
        // The decor view is a FrameLayout, so FrameLayout params with start/center-vertical
        // gravity put the button at the left edge, half-way down.
        mFloatView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void showFloatView(Activity activity) {
        // Does nothing before initFloatView or after destroyFloatView.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroyFloatView(Activity activity) {
        // Removes the button from whatever parent it has now, then clears the field so a repeat
        // call does nothing.
        if (mFloatView != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void showErrorDialogTips(Activity activity, String eventType) {
        if (prepare(activity)) {
            // eventType is shown as the message text; Reply passes the server's msg here.
            dialog(activity, "提示", eventType, "确定", null, null, null).show();
        }
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent tips, String url) {
        if (!prepare(activity)) {
            return;
        }
        // tips must be non-null; an empty title falls back to a default.
        String title = TextUtils.isEmpty(tips.getTitle()) ? "防沉迷提示" : tips.getTitle();
        AlertDialog.Builder builder = dialog(activity, title, tips.getContent(), "确定", null, null, null);
        if (!TextUtils.isEmpty(url)) {
            // A non-empty url is appended to the message and opened from a neutral button; the
            // dialog otherwise keeps a single confirm button.
            builder.setMessage(tips.getContent() + "\n" + url).setNeutralButton("查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUrl(activity, url);
                }
            });
        }
        builder.show();
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean bean) {
        if (prepare(activity)) {
            // bean and its data must be non-null. Update opens data.url through openUrl, and the
            // dialog stays cancelable.
            dialog(activity, "版本更新", bean.getData().getContent(), "更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openUrl(activity, bean.getData().getUrl());
                        }
                    },
                    "取消", null).show();
        }
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean bean) {
        if (prepare(activity)) {
            // bean and data must be non-null; an empty title falls back to a default.
            String title = bean.getData().getTitle();
            dialog(activity, TextUtils.isEmpty(title) ? "公告" : title, bean.getData().getContent(), "确定", null, null, null).show();
        }
    }

    @Override
    public void loginOverdue(Activity activity) {
        // One dialog for all requests failing with the old session.
        if ((mOverdueDialog != null && mOverdueDialog.isShowing()) || !prepare(activity)) {
            return;
        }
        // Non-cancelable, and kept in mOverdueDialog so overlapping expiry reports reuse it.
        // Confirming asks for logout.
        mOverdueDialog = dialog(activity, "提示", "登录已过期，请重新登录", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pluginResultListener.onLogout();
                    }
                },
                null, null).setCancelable(false).show();
    }

    // Applies the orientation from setScreenOrientation; false when the activity is finishing.
    private static boolean prepare(Activity activity) {
        // UNSPECIFIED means no orientation was saved, so the activity's own setting is left alone.
        if (TwBaseInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(TwBaseInfo.screenOrientation);
        }
        return !activity.isFinishing();
    }

    private static AlertDialog.Builder dialog(Activity activity, String title, String message, String positive,
            DialogInterface.OnClickListener onPositive, String negative, DialogInterface.OnClickListener onNegative) {
        // A null button label leaves that button hidden. A null listener makes the button just
        // dismiss the dialog, which several callers rely on.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative);
    }

    private static EditText input(LinearLayout form, String hint, int type) {
        // Created with the form's context and appended below any earlier fields.
        EditText field = new EditText(form.getContext());
        field.setHint(hint);
        field.setInputType(type);
        form.addView(field);
        return field;
    }

    // Executed at once: a tag lookup right after finds the panel.
    private static void showPanel(Activity activity, String tag) {
        new PanelDialogFragment().show(activity.getFragmentManager(), tag);
        activity.getFragmentManager().executePendingTransactions();
    }

    /**
     * A malformed or unhandled URL ends in a toast instead of a crash.
     */
    private static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            ToastUtils.toastShow(activity, "无法打开链接");
        }
    }

    // Vertical: children get the full width by default.
    private static LinearLayout form(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels. For example, at density 2.0 the sides get 32 px and the top 16 px, with
        // no bottom padding.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        return layout;
    }

    private static void text(LinearLayout form, String text) {
        TextView view = new TextView(form.getContext());
        view.setText(text);
        // 15 sp, setTextSize's default unit.
        view.setTextSize(15);
        form.addView(view);
    }

    private static Button button(ViewGroup parent, String text, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Added to the parent immediately, and returned so callers can adjust its layout, as
        // initFloatView does.
        parent.addView(button);
        return button;
    }
}
