/*
 * Defines the send contract that channels share and the two control-character separators used
 * inside data ids.
 */
package com.milavan.wireless.cdss.core.channel;

public interface Channel {

    public static final String SEP1 = String.valueOf((char)1);

    public static final String SEP2 = String.valueOf((char)2);

    public void sendData(byte[] data, String requestId, String... topics);

}
