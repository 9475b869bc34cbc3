/*
 * Stand-in for Tencent's IM SDK (com.tencent.imsdk:imsdk is served, but its native library does
 * not run here): the result of an IM call.
 */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
