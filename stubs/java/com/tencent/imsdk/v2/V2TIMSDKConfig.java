/*
 * Stand-in for Tencent's IM SDK (com.tencent.imsdk:imsdk is served, but its native library does
 * not run here): the SDK's settings; the app keeps the defaults.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
