package com.solrinix.swing;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <p>
 * Title: JButton的公共父类
 * </p>
 *
 * <p>
 * Description: 可以完成Action 与 国际化文本等参数传递
 * </p>
 */

public class ZCButton
extends JButton {
    /**
     * Holds the time of the latest click, whether that click fired or was dropped.
     */
    private volatile long last; //防止300毫秒内重复触发

    /**
     * 构造方法
     */
    public ZCButton() {
        super(null, null);
    }

    /**
     * 构造方法，传入Icon
     * @param icon Icon
     */
    public ZCButton(Icon icon) {
        super(null, icon);
    }

    /**
     * 构造方法，传入名称
     * @param text String
     */
    public ZCButton(String text) {
        super(text, null);
    }

    /**
     * 构造方法，传入Action
     * @param a Action
     */
    public ZCButton(Action a) {
        super(a);
    }

    /**
     * 构造方法，传入名称和Icon
     * @param text String
     * @param icon Icon
     */
    public ZCButton(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * 设置显示名称，并据此设置助记符
     * @param text
     */
    public void setText(String text) {
        int[] mn = new int[1];
        // With a ZCAction, the text is shown unparsed and the mnemonic comes from the action.
        // Otherwise "&" markup is parsed.
        if(getAction() instanceof ZCAction){
            Integer mn2 = (Integer)getAction().getValue(ZCAction.MNEMONIC_KEY);
            if(mn2 != null){
                mn[0] = mn2.intValue();
            }
        }
        else
            text = ZCAction.getNameFrom(text, mn);
        // A parsed mnemonic of 0 leaves the existing mnemonic unchanged.
        if(mn[0] != 0) setMnemonic(mn[0]);
        super.setText(text);
    }

    /**
     * 更改了值以后才能更新
     * @param mnemonic
     */
    public void setMnemonic(int mnemonic){
        if(getMnemonic() != mnemonic)
            super.setMnemonic(mnemonic);
    }

    protected void fireActionPerformed(ActionEvent e) {
        long curr = System.currentTimeMillis();
        // Every click, even a dropped one, restarts the 300 ms window. Clicks at 0, 200 and 400 ms
        // therefore fire only once.
        if (curr - last < 300) {
            last = System.currentTimeMillis();
            return;
        }
        super.fireActionPerformed(e);
        last = System.currentTimeMillis();
    }
}
