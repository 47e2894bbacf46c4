package com.eltator.gamesdk.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One form POST: the url, its parameters (common ones first, then the request's own) and whether
 * the reply comes encoded.
 */
public class TwHttpRequest {

    private final String mUrl;
    private final Map<String, String> mParams;
    private final boolean mEncrypt;

    TwHttpRequest(String url, Map<String, String> params, boolean encrypt) {
        this.mUrl = url;
        this.mParams = params;
        this.mEncrypt = encrypt;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The parameters as the form body that is sent (application/x-www-form-urlencoded, UTF-8).
     */
    public String getParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    /**
     * One parameter's value, or "" when it was not sent.
     */
    public String getParam(String key) {
        String value = mParams.get(key);
        return value == null ? "" : value;
    }

    boolean isEncrypt() {
        return mEncrypt;
    }

    public void execute(CommomCallBack callBack) {
        if (callBack instanceof Callback) {
            ((Callback<?>) callBack).setRequest(this);
        }
        TwHttpUtils.getInstance().enqueue(this, callBack);
    }

    public static class Builder {
        private final TwHttpUtils.OnCommonParamsListener mCommonParamsListener;
        private final boolean mIsPostV3;
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private String mUrl;
        private boolean mEncrypt;

        Builder(TwHttpUtils.OnCommonParamsListener commonParamsListener, boolean isPostV3) {
            this.mCommonParamsListener = commonParamsListener;
            this.mIsPostV3 = isPostV3;
        }

        public Builder url(String url) {
            this.mUrl = url;
            return this;
        }

        /**
         * The server action, sent as the form field "do".
         */
        public Builder addDo(String action) {
            return addParams("do", action);
        }

        public Builder addParams(String key, String value) {
            if (key != null) {
                mParams.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.mEncrypt = encrypt;
            return this;
        }

        public TwHttpRequest build() {
            Map<String, String> all = new LinkedHashMap<>();
            if (mCommonParamsListener != null) {
                try {
                    Map<String, String> common = mCommonParamsListener.getCommonParams(mIsPostV3);
                    if (common != null) {
                        // The listeners build IdentityHashMaps: walk the entries, never look keys up.
                        for (Map.Entry<String, String> entry : common.entrySet()) {
                            if (entry.getKey() != null) {
                                all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The request's own parameters win over common ones with the same name.
            all.putAll(mParams);
            return new TwHttpRequest(mUrl, all, mEncrypt);
        }
    }
}
