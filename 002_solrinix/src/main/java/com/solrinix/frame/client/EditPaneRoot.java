/*
 * Base panel for input and edit forms. Subclasses build the form in jbInit and persist it in save,
 * while this class adds a confirm button, a close button and any Actions from getOtherCommands
 * along the bottom. The GUI is built once, either lazily in addNotify or through init, guarded by
 * the placed flag. Confirming calls save and, if it returns true, records COMMAND_OK and disposes
 * the enclosing Window. Closing runs closeAction and then either disposes the window or ends the
 * program when exit is set. isActionOk lets the opener ask afterwards which way the form was
 * closed.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCButton;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 数据输入、编辑面板的基类，带有确认和关闭按钮，可附加其它命令按钮。
 */
public abstract class EditPaneRoot extends JPanel implements ActionListener {

	public static final int COMMAND_OK=1, COMMAND_CANCEL=0;
    protected boolean placed = false;
    protected JButton cmdSave,cmdClose;
    
    protected boolean toAdd = true;
    protected Object param = null;
	protected ZCButton[] btnExtras;
    protected boolean exit = false;
    /**
     * Starts as COMMAND_CANCEL, so a window closed any other way reports not OK.
     */
    protected int commandType = COMMAND_CANCEL;
public EditPaneRoot(Object param, boolean toAdd) {
	this.setLayout(new BorderLayout());
	this.param = param;
	this.toAdd = toAdd;
	
	cmdSave = new ZCButton("确认(W)",
	   ResourceLoader.createImageIcon(null, "ok"));
	cmdSave.setMnemonic('W');

	cmdClose = new ZCButton("关闭(C)",
	   ResourceLoader.createImageIcon(null, "cancel"));
	// Only the save button may become the default button; the close button and the extra buttons
	// opt out.
	cmdClose.setDefaultCapable(false);
}
public EditPaneRoot(boolean toAdd) {
	this(null,toAdd);
}
public EditPaneRoot() {
	this(null,true);
}
public void addNotify() {
    super.addNotify();
	// addNotify can run again when the panel is re-added, so the placed flag stops the form and
	// buttons from being built twice.
	if(!placed) initGUI();
}
private void initGUI(){
	placed = true;
	// The form panel goes in the default CENTER region of the BorderLayout, with the button bar
	// added to SOUTH below it.
	add(jbInit(cmdSave));

    // create button bar
	Vector vpButt = new Vector();
	vpButt.add(cmdSave);
	vpButt.add(cmdClose);
	Action[] cmds = getOtherCommands();
	if(cmds != null){
		btnExtras = new ZCButton[cmds.length];
		for(int i=0;i<cmds.length;i++){
			btnExtras[i] = new ZCButton(cmds[i]);
			btnExtras[i].setDefaultCapable(false);
			vpButt.add(btnExtras[i]);
		}
	}

	cmdSave.addActionListener(this);
	cmdClose.addActionListener(this);
	add(ZCFixPanel.getButtonPane(true,(ZCButton[])vpButt.toArray(new ZCButton[vpButt.size()])), BorderLayout.SOUTH);
}
/**
 * GUI具体的生成
 */
protected abstract JPanel jbInit(AbstractButton cmdadd);
/**
 * 保存输入的数据，返回true时关闭所在窗口
 */
public abstract boolean save(AbstractButton cmdoperate);
public synchronized void actionPerformed(final ActionEvent ae) {
	Object obj = ae.getSource();
	if(obj == cmdSave){
		// save runs only once the button holds the focus, so the field that had the focus has
		// already given it up.
		cmdSave.grabFocus();
		if(cmdSave.hasFocus()){
			if(save(cmdSave)){
				commandType = COMMAND_OK;
				closeParent(false);
			}
		} else {
			// The focus moves by queued events, so a save pressed from the keyboard while a field
			// holds the focus runs after them, once the focus has reached the button.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(cmdSave.hasFocus()) actionPerformed(ae);
				}
			});
		}
	} else if(obj == cmdClose){
		if(closeAction()){
			commandType = COMMAND_CANCEL;
			closeParent(exit);
		}
	}
}
public boolean isActionOk(){
	return commandType == COMMAND_OK;
}
public void doAtLast(){
		closeAction();
		if(exit) System.exit(0);
}
protected boolean closeAction(){
	commandType = COMMAND_CANCEL;
	return true;
}
static Class windowClass;
private void closeParent(boolean isExit){
	if(isExit){
		System.exit(0);
	} else {
		// The Window class object is looked up once and cached in windowClass.
		Window pw = (Window)SwingUtilities.getAncestorOfClass((windowClass!=null) ? windowClass:
				(windowClass = classForName("java.awt.Window")),this);
		pw.dispose();
	}
}
protected Action[] getOtherCommands(){
	return null;
}
/**
 * 初始化界面（如尚未初始化）并设置新的数据
 */
	protected void init(Object param){
		if(!placed) initGUI();
		this.param = param;
	}
protected void clear(){
}
/**
 * 接口方法返回GUI输出信息
 */
protected abstract Object getNewData();

static Class classForName(String className) {
	try{
		return Class.forName(className);
	} catch(ClassNotFoundException cfe){
		throw new NoClassDefFoundError(cfe.getMessage());
	}
}
public static void showDefaultDialog(Component father,String title,boolean isModal,EditPaneRoot epr){
		ZCFixPanel.showWithDialog(father,title,isModal,epr);
	}
public static void showDefaultDialog(String title,boolean isModal,EditPaneRoot epr){
		ZCFixPanel.showWithDialog(null,title,isModal,epr);
	}
}
