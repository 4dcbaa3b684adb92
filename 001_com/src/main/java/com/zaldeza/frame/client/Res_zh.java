/*
 * Chinese bundle with no entries, so every lookup falls back to Res.
 */
package com.zaldeza.frame.client;

public class Res_zh extends Res  {

}
