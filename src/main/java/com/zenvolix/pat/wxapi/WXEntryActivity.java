package com.zenvolix.pat.wxapi;

/**
 * 微信分享等回调
 */
public class WXEntryActivity extends WXBaseActivity {


}
