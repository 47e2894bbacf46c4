package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;
import com.google.gson.Gson;

/**
 * Parses the reply {"ret":..,"msg":..,...} into T with Gson.
 * ret 0 -> onNext(T); any other ret -> onError and onErrorData.
 * Transport failures and unparsable replies arrive as ret -1 through the same two methods.
 */
public abstract class Callback<T extends BaseData> implements CommomCallBack {

    private final Class<T> mClazz;
    /** Set by TwHttpRequest.execute, so failures can name the url and parameters. */
    private TwHttpRequest mRequest;

    public Callback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    void setRequest(TwHttpRequest request) {
        this.mRequest = request;
    }

    protected TwHttpRequest getRequest() {
        return mRequest;
    }

    @Override
    public void onSucceed(String result, String originRes, TwHttpRequest request) {
        if (request != null) {
            mRequest = request;
        }
        T data = null;
        try {
            data = new Gson().fromJson(result, mClazz);
        } catch (Exception e) {
            LogUtil.e("Callback parse error: " + e.getMessage());
        }
        if (data == null) {
            fail(-1, "数据解析异常");
            return;
        }
        if (data.getRet() == 0) {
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
        onErrorData(ret, msg, mRequest == null ? "" : mRequest.getUrl(), mRequest == null ? "" : mRequest.getParams());
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);

    /**
     * Called after onError with the request that failed. Override to forward the details.
     */
    public void onErrorData(int ret, String msg, String url, String mParameters) {
        LogUtil.e("request error ret:" + ret + ", msg:" + msg + ", url:" + url);
    }
}
