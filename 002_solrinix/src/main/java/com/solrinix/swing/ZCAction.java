package com.solrinix.swing;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 *
 * <p>Description: 重构Action，使得菜单和Button实现国际化</p>
 *
 */
public abstract class ZCAction extends AbstractAction {
    /**
     * 生成一个未设置名称的action
     */
    public ZCAction() {
    }

    /**
     * action的名称, 如果有&字符输入将被理解为标记，如"&Open"  或者 "&Open..."
     * @param name String
     */
    public ZCAction(String name) {
    	setName(name);
    }

    /**
     * action 的名称(name) 和图标(icon)
     * @param name String
     * @param icon Icon
     */
    public ZCAction(String name, Icon icon) {
        setName(name);
        setIcon(icon);
    }
    
    /**
     * 按类型从UIDefaults加载Action的名称、助记符和图标
     * 
     * @param type String
     */
    public void setType(String type){
    	// NAME is stored directly here, so an "&" in the text is kept literally. The mnemonic
    	// comes from the separate lookup instead.
    	super.putValue(Action.NAME, UIDefaults.getText(type));
    	setMnemonic(UIDefaults.getMnemonic(type));
    	setIcon(UIDefaults.getIcon(type));
    }
    
    /**
     * Action的弹出提示，这个操作可以方便链接到菜单或者Button对象中
     * @param txt String Tooltip 的内容
     */
    public void setTooltip(String txt){
    	super.putValue(Action.SHORT_DESCRIPTION, txt);
    }

    /**
     * 根据名字，设置Action的NAME，如果名字中包含有&的，将被理解为助记符<BR>
     * 如"&Open"  或者 "&Open..."
     * @param name String
     */
    public void setName(String name){
    	// The one-element array carries the mnemonic back out of getNameFrom.
    	int[] mn = new int[1];
    	name = getNameFrom(name,mn);
    	setMnemonic(mn[0]);
    	super.putValue(Action.NAME, name);
    }
    
    /**
     * 根据name 分离出name 和 助记符mn
     * @param name 名字
     * @param mnemonic 助记符
     * @return name 分离后的名字
     */
    public static String getNameFrom(String name , int[] mnemonic){
    	// "&Open" becomes "Open" with mnemonic 'O' (79). The character is upper-cased, so
    	// "&open" also gives 'O' (79). A trailing "&" is left as is. With no "&", a form like
    	// "Save(S)" keeps its text and takes 'S' from the parentheses. A null name returns null
    	// with mnemonic 0.
    	int index = -1;
    	int mn = 0;
    	if (name != null && (index = name.indexOf('&')) != -1
                && index != name.length() - 1) {
            name = name.substring(0, index).concat(name.substring(index + 1));
            mn = Character.toUpperCase(name.charAt(index));
        } else if (name!=null && (index = name.lastIndexOf(')')) != -1 && 
        (index = name.lastIndexOf('(', index - 2)) != -1) {
        	mn = Character.toUpperCase(name.charAt(index + 1));
        }
    	mnemonic[0] = mn;
    	return name;
    }

    /**
     * 从名字中取出助记符，如"保存(S)"或"&Save"，没有时返回0
     * @see #getNameFrom(String, int[])
     */
    public static int getMnemonic(String name){
    	int[] mn = new int[1];
    	getNameFrom(name,mn);
    	return mn[0];
    }

    /**
     * 设置Action的助记符
     * @see javax.swing.Action.MNEMONIC_KEY
     * @param mnemonic
     */
    public void setMnemonic(int mnemonic) {
        // Zero or a negative value clears the mnemonic key.
        super.putValue(MNEMONIC_KEY, mnemonic > 0 ? new Integer(mnemonic) : null);
    }

    /**
     * 设置Actoin的图标
     * @see javax.swing.Action.SMALL_ICON
     * @param icon
     */
    public void setIcon(Icon icon) {
        super.putValue(SMALL_ICON, icon);
    }

    /**
     * 增加加速键
     * @see javax.swing.Action.ACCELERATOR_KEY
     * @param key 加速键
     */
    public void setAccelerator(KeyStroke key) {
        super.putValue(ACCELERATOR_KEY, key);
    }

    /**
     * 获取Action的名字
     * 
     * @return 如果名称释义是 示例(&S)... 的将被理解成 示例
     */
    public String getName(){
    	// Cuts at the last "(" (unless it is the first character), drops the last "&", then strips
    	// a trailing "...". Example: "Open(&O)..." becomes "Open".
    	String name = (String)getValue(Action.NAME);
    	if(name != null){
    		int index = name.lastIndexOf('(');
    		if(index > 0)name = name.substring(0,index);
    		index = name.lastIndexOf('&');
    		if(index != -1) name = name.substring(0,index)
				.concat(index < name.length()-1 ? name.substring(index+1) : "");
    		if(name.endsWith("...")) name = name.substring(0,name.length()-3);
    	}
    	return name;
    }
}
