package com.solrinix.frame.client;

/**
 * 简体中文资源包
 */
public class Res_zh extends Res {
}
