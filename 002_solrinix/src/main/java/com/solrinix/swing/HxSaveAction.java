/*
 * Callback that hands a map of new data to an implementer.
 */
package com.solrinix.swing;

import java.util.HashMap;

public interface HxSaveAction {
  void processNewData(HashMap map);
}
