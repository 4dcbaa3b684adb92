/*
 * Unchecked exception a message handler throws to reject bytes; cntDiscard is how many pending
 * input bytes SerialPortComm drops, and zero or less means all available.
 */
package com.solrinix.comm;

public class InvalidMessageException extends RuntimeException{
  int cntDiscard;
  public InvalidMessageException() {
  }
  public InvalidMessageException(int cntDiscard) { this.cntDiscard=cntDiscard; }

  public InvalidMessageException(String msg,int cntDiscard) {
    super(msg);
    this.cntDiscard=cntDiscard;
  }
  public InvalidMessageException(String msg) {
    super(msg);
  }
}
