/*
 * Serializable holder for one system constant returned by the server: its id, value, display text
 * and three further strings. SysIdImpl caches these by id, and when value equals "AUTO" ignoring
 * case it disables the bound text field and shows defaultshow.
 */
package com.solrinix.util;

import java.io.Serializable;

/**
 * class name：系统<br>
 * 功能说明：服务器系统常量缓存<br>
 */
public class SysID
    implements Serializable
{
    protected String sysid;
    /**
     * Compared with "AUTO", ignoring case, by SysIdImpl.initCheckTextField.
     */
    protected String value;
    /**
     * Text placed in an auto-numbered field in place of user input.
     */
    protected String defaultshow;
    protected String qtsx;
    protected String append1; // 附加属性1
    protected String append2; // 附加属性2

    /**
     * 获取展示值
     * 如果是自动值则展示该值
     */
    public String getDefaultshow()
    {
        return defaultshow;
    }

    /**
     * 常量id
     * @return 常量name
     */
    public String getSysid()
    {
        return sysid;
    }

    /**
     * 常量值
     * @return 常量值
     */
    public String getValue()
    {
        return value;
    }

    public void setDefaultshow(String defaultshow)
    {
        this.defaultshow = defaultshow;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setSysid(String sysid)
    {
        this.sysid = sysid;
    }

    public String getAppend1()
    {
        return append1;
    }

    public void setAppend1(String append1)
    {
        this.append1 = append1;
    }

    public String getAppend2()
    {
        return append2;
    }

    public void setAppend2(String append2)
    {
        this.append2 = append2;
    }

    public String getQtsx()
    {
        return qtsx;
    }

    public void setQtsx(String qtsx)
    {
        this.qtsx = qtsx;
    }
}
