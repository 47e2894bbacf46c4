/*
 * Describes one form POST: the target URL, the ordered name/value pairs, and whether the reply
 * must be decrypted. A Builder from TwHttpUtils.post or postV2 seeds the common params. build()
 * hands the builder's own map to the request, so params added to that builder afterwards also show
 * up in the request. execute queues the request on TwHttpUtils. getParams renders the pairs both
 * as the wire body and for error reports.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class TwHttpRequest {

    private final String mUrl;
    private final Map<String, String> mParams;
    private final boolean mEncrypt;

    TwHttpRequest(String url, Map<String, String> params, boolean encrypt) {
        mUrl = url;
        mParams = params;
        mEncrypt = encrypt;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The form body. */
    public String getParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Each key and value is URL-encoded and pairs are joined with &. For example, key
                // "a b" with value "x&y" then "c"="1" gives "a+b=x%26y&c=1".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    public String getParam(String key) {
        String value = mParams.get(key);
        // A missing key yields "" rather than null, matching the builder's rule that stored values
        // are never null.
        return value == null ? "" : value;
    }

    boolean isEncrypt() {
        return mEncrypt;
    }

    /**
     * Only Callback subclasses get the request attached; a plain CommomCallBack still receives it
     * as an onSucceed argument.
     */
    public void execute(CommomCallBack callBack) {
        if (callBack instanceof Callback) {
            ((Callback<?>) callBack).setRequest(this);
        }
        TwHttpUtils.getInstance().enqueue(this, callBack);
    }

    public static class Builder {
        /**
         * LinkedHashMap keeps insertion order: common params come first, then the request's own. A
         * repeated name keeps its first position but takes the last value.
         */
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private String mUrl;
        private boolean mEncrypt;

        /** Common parameters come first; the request's own ones replace those with the same name. */
        Builder(TwHttpUtils.OnCommonParamsListener commonParamsListener, boolean isPostV3) {
            if (commonParamsListener != null) {
                try {
                    // The listeners build IdentityHashMaps: walk the entries, never look keys up.
                    for (Map.Entry<String, String> entry : commonParamsListener.getCommonParams(isPostV3).entrySet()) {
                        addParams(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    // A failing listener leaves the builder with only the params added afterwards;
                    // the build still goes ahead.
                    LogUtil.e("common params fail: " + e);
                }
            }
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder addDo(String action) {
            return addParams("do", action);
        }

        public Builder addParams(String key, String value) {
            // null becomes "", so getParams never has to encode a null value.
            mParams.put(key, value == null ? "" : value);
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            mEncrypt = encrypt;
            return this;
        }

        public TwHttpRequest build() {
            return new TwHttpRequest(mUrl, mParams, mEncrypt);
        }
    }
}
