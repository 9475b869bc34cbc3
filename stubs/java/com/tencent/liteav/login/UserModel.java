/*
 * Stand-in for Tencent's liteav login module (not served by any registry): the user of the audio and video calls.
 */
package com.tencent.liteav.login;

public class UserModel {
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
    public String phone;
}
