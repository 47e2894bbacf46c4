/*
 * Generic handler that turns the HTTP layer's two outcomes into typed results.
 * TwHttpRequest.execute stores the request here before sending. onSucceed parses the decoded text
 * with Gson into the class given at construction, and every failure path funnels through fail, so
 * subclasses see the same two-step error report.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;
import com.google.gson.Gson;

/**
 * Parses the reply into T: ret 0 -> onNext; other rets, transport failures and unparsable replies
 * (ret -1) -> onError, then onErrorData.
 */
public abstract class Callback<T extends BaseData> implements CommomCallBack {

    private final Class<T> mClazz;
    private TwHttpRequest mRequest;

    public Callback(Class<T> clazz) {
        mClazz = clazz;
    }

    void setRequest(TwHttpRequest request) {
        mRequest = request;
    }

    protected TwHttpRequest getRequest() {
        return mRequest;
    }

    @Override
    public void onSucceed(String result, String originRes, TwHttpRequest request) {
        T data = null;
        try {
            data = new Gson().fromJson(result, mClazz);
        } catch (Exception e) {
            LogUtil.e("Callback parse error: " + e.getMessage());
        }
        // Both a thrown parse error and a null parse result end up here.
        if (data == null) {
            fail(-1, "数据解析异常");
        } else if (data.getRet() == 0) {
            onNext(data);
        } else {
            fail(data.getRet(), data.getMsg());
        }
    }

    @Override
    public void onFailure(int errCode, String errorMsg) {
        fail(-1, errorMsg);
    }

    private void fail(int ret, String msg) {
        onError(ret, msg);
        // Runs after onError. The url and params come out empty when this callback was never
        // passed through TwHttpRequest.execute, since only execute calls setRequest.
        onErrorData(ret, msg, mRequest == null ? "" : mRequest.getUrl(), mRequest == null ? "" : mRequest.getParams());
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);

    /**
     * The default only logs. Subclasses may override it to get the request's URL and form body
     * along with the error.
     */
    public void onErrorData(int ret, String msg, String url, String mParameters) {
        LogUtil.e("request error ret:" + ret + ", msg:" + msg + ", url:" + url);
    }
}
