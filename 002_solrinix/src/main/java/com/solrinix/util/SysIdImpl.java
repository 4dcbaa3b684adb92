/*
 * Client-side lookup of system constants by id: getSysID serves from a static cache and, on a
 * miss, requests the constant from the server through SecureAccesser, caching only non-null
 * results. initCheckTextField uses the lookup to lock and prefill fields whose constant is set to
 * auto-numbering.
 */
package com.solrinix.util;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.swing.ZCFixPanel;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SysIdImpl
{
    static Hashtable cache = new Hashtable(); // id==>syid

    public static void reset()
    {
        // Replacing the table drops every cached constant, so the next lookups go back to the
        // server.
        cache = new Hashtable();
    }

    /**
     * 缺省检查常量是否已配置
     */
    public static SysID getSysID(String sysid)
    {
        return getSysID(sysid, true);
    }

    /**
     * 初始化单号类具备自动编号筛选的编辑框
     */
    public static void initCheckTextField(JTextField txtField, String sysid)
    {
        SysID id = getSysID(sysid); // 该变量用于识别单号/业务号是否是自动
        if (id != null && id.getValue() != null && id.getValue().toUpperCase().equals("AUTO"))
        {
            txtField.setEnabled(false);
            txtField.setText(id.getDefaultshow());
        }
        else
        {
            txtField.setText(null);
        }
    }

    /**
     * 扩展用法：当checkValue=false可用于检测常量是否存在
     */
    public static SysID getSysID(String sysid, boolean checkValue)
    {
        // 先读取缓存，如果存在则不再请求服务器
        SysID value = null;
        // Hashtable rejects null keys, so a null sysid throws here.
        value = (SysID) cache.get(sysid);
        // 缓存中不存在，向服务器请求
        if (value == null)
        {
            ObjectFromServlet ofs = SecureAccesser.commitRequest(999999, 11, sysid);
            if(SecureAccesser.isSuccess(ofs,JOptionPane.getRootFrame()))
            {
                value = (SysID) ofs.getReturnedValue();
                // A missing constant is not cached, so each later call asks the server again;
                // checkValue only decides whether a dialog is shown.
                if (checkValue && value == null)
                {
                    ZCFixPanel.showMessageDialog(JOptionPane.getRootFrame(), "常量＝"+sysid + " 还未进行配置");
                }
                else if (value != null)
                {
                    cache.put(sysid, value);
                }
            }
        }
        return value;
    }

}
