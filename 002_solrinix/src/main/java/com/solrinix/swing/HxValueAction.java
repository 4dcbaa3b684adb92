/*
 * Callback that takes a double amount and a row index to locate.
 */
package com.solrinix.swing;

public interface HxValueAction {
  void setHxValueExtra(double huoAmount,int locateRow);
}
