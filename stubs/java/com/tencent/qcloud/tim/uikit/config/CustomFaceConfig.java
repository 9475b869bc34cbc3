/*
 * Stand-in for Tencent's TUIKit (not served by any registry): the custom emoji groups; the app adds none.
 */
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
