// Stand-in for the crash-capture SDK: the host's callback, told of each uncaught exception.
package com.zeda.crash;

public interface HandleExceptionCallback {
    void onHandleException(Throwable e);
}
