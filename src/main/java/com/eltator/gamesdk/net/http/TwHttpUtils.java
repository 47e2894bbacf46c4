package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TWEncryptUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Form POST over HttpURLConnection on a background thread; callbacks on the main looper.
 * post() adds the old common parameters, postV2(isPostV3) the new ones.
 */
public class TwHttpUtils {

    private static final int TIMEOUT_MS = 10000;
    private static final String API_PATH = "/api/sdk.php";

    private static volatile TwHttpUtils sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TwHttp");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile OnCommonParamsListener mCommonParamsListener;
    private volatile OnCommonParamsListener mOldCommonParamsListener;
    private volatile OnBusinessErrorCodeListener mBusinessErrorCodeListener;
    /** Base address answered by the domain request; null = the TW_BASE_URL setting. */
    private volatile String mBaseUrl;

    private TwHttpUtils() {
    }

    public static TwHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (TwHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new TwHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public interface OnCommonParamsListener {
        Map<String, String> getCommonParams(boolean isPostV3);
    }

    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int errCode, String errMsg);
    }

    public void setOnCommonParamsListener(OnCommonParamsListener listener) {
        this.mCommonParamsListener = listener;
    }

    public void setOnOldCommonParamsListener(OnCommonParamsListener listener) {
        this.mOldCommonParamsListener = listener;
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        this.mBusinessErrorCodeListener = listener;
    }

    public TwHttpRequest.Builder post() {
        return new TwHttpRequest.Builder(mOldCommonParamsListener, false);
    }

    public TwHttpRequest.Builder postV2(boolean isPostV3) {
        return new TwHttpRequest.Builder(mCommonParamsListener, isPostV3);
    }

    /**
     * A fresh id for each request.
     */
    public String getTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The game-server API: base address + "/api/sdk.php"; the form field "do" selects the action.
     */
    public String getApiUrl() {
        String base = mBaseUrl;
        if (TextUtils.isEmpty(base) && TWSDK.getInstance().getSDKParams() != null) {
            base = TWSDK.getInstance().getSDKParams().getString("TW_BASE_URL");
        }
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + API_PATH;
    }

    /**
     * Replaces the API base address (the domain request's answer).
     */
    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    void enqueue(final TwHttpRequest request, final CommomCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                String result;
                try {
                    body = doPost(request);
                    result = request.isEncrypt() ? TWEncryptUtils.decrypt(body) : body;
                } catch (Exception e) {
                    LogUtil.e("http fail " + request.getUrl() + " : " + e);
                    final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(-1, msg);
                            }
                        }
                    });
                    return;
                }
                final String fBody = body;
                final String fResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        noticeBusinessError(fResult);
                        if (callBack != null) {
                            callBack.onSucceed(fResult, fBody, request);
                        }
                    }
                });
            }
        });
    }

    private void noticeBusinessError(String result) {
        OnBusinessErrorCodeListener listener = mBusinessErrorCodeListener;
        if (listener == null || result == null || !result.trim().startsWith("{")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("ret")) {
                int ret = json.optInt("ret", 0);
                if (ret != 0) {
                    listener.onErrorCodeNotice(ret, json.optString("msg"));
                }
            }
        } catch (Exception e) {
            // not JSON: no business code
        }
    }

    private String doPost(TwHttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] form = request.getParams().getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
