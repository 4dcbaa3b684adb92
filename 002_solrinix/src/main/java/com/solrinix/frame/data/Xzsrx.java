package com.solrinix.frame.data;

import java.io.Serializable;

/**
 * 笔记信息对象
 */
public class Xzsrx implements Serializable {
    /**
     * 所在模块标识
     */
    public String sbm;
    /**
     * 笔记内容
     */
    public String xx;
}
