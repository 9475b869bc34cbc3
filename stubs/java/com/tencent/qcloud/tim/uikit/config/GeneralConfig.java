/*
 * Stand-in for Tencent's TUIKit (not served by any registry): the kit's general settings; the app keeps the defaults.
 */
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
