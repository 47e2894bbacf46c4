/*
 * Carries the SDK's HTTP traffic. Builders from post and postV2 get common params from one of two
 * listeners, and execute lands in enqueue, which sends form POSTs on a single daemon worker. Each
 * reply is decrypted when the request asks for it, then handed to the main looper: first to the
 * business-error listener if its JSON ret is non-zero, then to the caller's onSucceed. Any
 * exception on the worker becomes onFailure(-1, message). The listeners and base URL are volatile
 * because they are set from outside and read on the worker.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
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

/** Form POST on a background thread, callbacks on the main looper. */
public class TwHttpUtils {

    private static final TwHttpUtils INSTANCE = new TwHttpUtils();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread gives the one-at-a-time ordering. As a daemon, it does not keep the
     * process from exiting.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "TwHttp");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * post() builds with the old listener and postV2 with this one. When the chosen listener is
     * null, the builder adds no common params.
     */
    private volatile OnCommonParamsListener mCommonParamsListener;
    private volatile OnCommonParamsListener mOldCommonParamsListener;
    /**
     * Called on the main thread, before the caller's onSucceed, for every reply whose JSON ret is
     * non-zero.
     */
    private volatile OnBusinessErrorCodeListener mBusinessErrorCodeListener;
    /** The domain request's answer; empty = SDK param TW_BASE_URL. */
    private volatile String mBaseUrl;

    public static TwHttpUtils getInstance() {
        return INSTANCE;
    }

    public interface OnCommonParamsListener {
        Map<String, String> getCommonParams(boolean isPostV3);
    }

    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int errCode, String errMsg);
    }

    public void setOnCommonParamsListener(OnCommonParamsListener listener) {
        mCommonParamsListener = listener;
    }

    public void setOnOldCommonParamsListener(OnCommonParamsListener listener) {
        mOldCommonParamsListener = listener;
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        mBusinessErrorCodeListener = listener;
    }

    public TwHttpRequest.Builder post() {
        return new TwHttpRequest.Builder(mOldCommonParamsListener, false);
    }

    public TwHttpRequest.Builder postV2(boolean isPostV3) {
        return new TwHttpRequest.Builder(mCommonParamsListener, isPostV3);
    }

    /** postV2(true) of game-server action "do" with name/value pairs. */
    public static void apiPost(String action, CommomCallBack callBack, String... params) {
        TwHttpRequest.Builder builder = INSTANCE.postV2(true).url(INSTANCE.getApiUrl()).addDo(action);
        // params are read as name/value pairs, and an odd trailing name is dropped. For example,
        // ("type","3","msg") sends only type=3.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.addParams(params[i], params[i + 1]);
        }
        builder.build().execute(callBack);
    }

    public String getTraceId() {
        // A random UUID with its four hyphens removed: 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getApiUrl() {
        String base = mBaseUrl;
        // Example: with no base URL set and TW_BASE_URL "B", the result is "B/api/sdk.php". If the
        // SDK params are null, it is just "/api/sdk.php".
        if (TextUtils.isEmpty(base)) {
            TWSDKParams params = TWSDK.getInstance().getSDKParams();
            base = params == null ? "" : params.getString("TW_BASE_URL");
        }
        return base + "/api/sdk.php";
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    void enqueue(TwHttpRequest request, CommomCallBack callBack) {
        // One request at a time: replies come back in the order the requests were made.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = doPost(request);
                    // Decryption runs on the worker. If it throws, the request is reported through
                    // onFailure, just like a network error.
                    String result = request.isEncrypt() ? TWEncryptUtils.decrypt(body) : body;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener sees the decrypted text before the caller does, and on
                            // the same main-thread turn.
                            noticeBusinessError(result);
                            callBack.onSucceed(result, body, request);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("http fail " + request.getUrl() + " : " + e);
                    // Some exceptions carry no message; toString still gives at least the class
                    // name.
                    String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The transport reports -1 for every failure, so the cause is only in
                            // the message.
                            callBack.onFailure(-1, msg);
                        }
                    });
                }
            }
        });
    }

    private void noticeBusinessError(String result) {
        OnBusinessErrorCodeListener listener = mBusinessErrorCodeListener;
        if (listener == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when ret is missing or not a number, so such replies raise no notice.
            int ret = json.optInt("ret");
            if (ret != 0) {
                listener.onErrorCodeNotice(ret, json.optString("msg"));
            }
        } catch (Exception ignored) {
            // not JSON: no business code
        }
    }

    private static String doPost(TwHttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            // 10 s to connect and 10 s per read. Hitting either limit throws, and the request ends
            // in onFailure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getParams().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Non-2xx replies throw before the body is read. For example, a 500 reaches the caller
            // as onFailure(-1, "HTTP 500").
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs even when the status check or the read throws, so the connection is released on
            // every path.
            conn.disconnect();
        }
    }
}
