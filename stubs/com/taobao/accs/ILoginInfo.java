/*
 * Stand-in for the ACCS push channel SDK: the session facts the channel may ask the app for.
 */
package com.taobao.accs;

public interface ILoginInfo {

    String getUserId();

    String getSsoToken();

    String getSid();

    String getNick();

    String getHeadPicLink();

    String getEcode();

    boolean getCommentUsed();
}
