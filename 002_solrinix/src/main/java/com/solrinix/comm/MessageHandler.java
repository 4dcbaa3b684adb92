/*
 * Callback that gets one received message as a slice of the caller's buffer.
 */
package com.solrinix.comm;

public interface MessageHandler {
  void handleMessage(byte[]bytes,int offset,int length);
}
