/*
 * Polls the server on a Swing timer for notice entries of one catalog code and shows them in a
 * non-modal dialog list, and a double-click on an entry opens the module named by its module code.
 * Each timer tick runs actionPerformed, which sends a request through SecureAccesser and passes
 * the returned Vector to showWithDialog. Every constructor ends in the five-argument one, which
 * builds the dialog and list before it starts the timer, because both tick handlers use them. An
 * opened module frame reuses a desktop frame with the same title, and this instance listens for
 * its close to clear a matching tree selection.
 */
package com.solrinix.frame.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.data.NoticeNodeData;
import com.solrinix.frame.data.ZCDnDTreeNode;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.WindowManager;
import com.solrinix.util.ZCToolKits;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 每隔一段时间从服务器检查是否需要提醒
 */
public class NoticeClient extends  InternalFrameAdapter implements ActionListener{
	//定时器触发的时间单位：秒
	private static final int DELAY=300; 
	
	private JDialog dialog=null; 
	JList list=null;
	MainPlatform frame=null;
	/**
	 * Request code sent to the server on each poll; constructors that take no catalog pass the
	 * same 9001.
	 */
	protected int catalog=9001;
	
	public NoticeClient(MainPlatform frm){
		this(frm,"系统提醒",DELAY,9001);
	}
	
	public NoticeClient(MainPlatform frm,String title){
		this(frm,title,DELAY,9001);
	}
	
	public NoticeClient(MainPlatform frm,int delay){
		this(frm,"系统提醒",delay,9001);
	}
	
	public NoticeClient(MainPlatform frm,int delay,int initDelay){
		this(frm,"系统提醒",delay,9001,initDelay);
	}

	public NoticeClient(MainPlatform frm,String title,int delay,int catlog){
		// When no initial delay is given, the first poll comes two seconds after construction.
		this(frm,title,delay,catlog,2);
	}
	
	public NoticeClient(MainPlatform frm,String title,int delay,int catlog,int initDelay){
		frame=frm;
		catalog=catlog;
		initGraph(title);
		//delay秒执行该类的actionPerformed
		Timer timer = new Timer(1000*delay,this);
		timer.setInitialDelay(1000*initDelay);
		timer.start();
	}
	
	/**
	 * Returns the first desktop frame whose title equals the given one exactly, or null when none
	 * matches.
	 */
	private JInternalFrame findFrame(String title){
		JInternalFrame[] iframes=frame.getDesktopPane().getAllFrames();
		for(int i=0;i<iframes.length;i++){
			if (iframes[i].getTitle().equals(title)) {
				return iframes[i];
			}
		}
		return null;
	}

	/**
	 * 窗口关闭时，若左侧树中选中的节点与关闭的窗口同名，则清除选择。
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		//得到关闭的窗口
		JInternalFrame win=(JInternalFrame) e.getSource();
		// With nothing selected in the tree there is nothing to clear.
		if(frame.getTree().getSelectionPath()==null)
			return;
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
        		frame.getTree().getSelectionPath().getLastPathComponent();
        Object nodeInfo = currentNode.getUserObject();
        //得到左侧选择的节点名称
        if(win.getTitle().equals(String.valueOf(nodeInfo)))
        	frame.getTree().clearSelection();
	}	
	
	/**
	 * 根据模块编码打开对应的模块。
	 * @param modelID
	 */
	protected void openModel(String modelID) {
		// The permission check comes before any lookup, so a user without rights never gets a
		// window.
		if(!MainPlatform.pm.existsPurview(modelID)){
			ZCFixPanel
				.showMessageDialog(frame,"您没有查看此模块的权限。\n详细信息请咨询系统管理员！!");
			return;
		}
		try{
			ZCDnDTreeNode node=frame.getTreeNodeByModelID(modelID);
			if(node==null || node.getTitle()==null || node.getClassName()==null){
				ZCFixPanel
				.showMessageDialog(frame,"无法找到此模块编码对应的模块信息【"+modelID+"】");
				return;
			}
			
			// The cast assumes that any desktop frame with this title is a ZCInternelFrame.
			ZCInternelFrame iFrame=(ZCInternelFrame)findFrame(node.getTitle()); 
			
			//窗口没有开启则开启，否则重新加载
			if(iFrame==null){
				iFrame=new ZCInternelFrame(node.getClassName(),node.getTitle());
				iFrame.init(node.getTitle());
				
				WindowManager.tryAddNewWindow(frame.getDesktopPane());
				frame.getDesktopPane().add(iFrame,JLayeredPane.DEFAULT_LAYER);
				ZCToolKits.normalizeSize(frame.getDesktopPane(),iFrame);
				// Registering this instance means internalFrameClosed runs when this frame closes.
				iFrame.setFrameListener(this);
			}
			else
				iFrame.defaultLoad();
			WindowManager.showWindow(iFrame);
		}
		catch(Exception e){
			// Any failure while building or showing the frame goes to the console and to a dialog
			// with no parent.
			String msg="打开面板时出错:\n"+String.valueOf(e.toString());
			System.out.println(msg);
	        ZCFixPanel.showMessageDialog(null,msg);
		}
		
	}	

	private void initGraph(String title){
		// The dialog is non-modal, so the main window stays usable while notices are shown.
		dialog=new JDialog(frame,title,false);
		list=new JList();
		//只绑定双击事件，单击时，单击的那一行会被高亮选中
		list.addMouseListener(new MouseAdapter(){  
			public void mouseClicked(MouseEvent e){ 
				if(e.getClickCount()==2){
					NoticeNodeData data=(NoticeNodeData)list.getSelectedValue();
					if(data==null || data.getModelID()==null || data.getModelID().trim().length()==0){
						ZCFixPanel.showMessageDialog(frame,"此模块没有设置编码，无法打开对应的模块！");
						return;
					}
					openModel(data.getModelID());
				}
			}
		});  
		JScrollPane ssp=new JScrollPane(list);
		
		Container pane=dialog.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(ssp);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// The dialog starts hidden and appears only after a poll brings entries.
		dialog.setVisible(false);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The old dialog is disposed before every poll; showWithDialog shows it again only for a
		// non-empty result.
		if(dialog!=null)
			dialog.dispose();
		// 根据类别从服务器上获取提醒信息
		ObjectFromServlet ofs=SecureAccesser.commitRequest(catalog,0,"");
		// On a failed request the dialog stays closed until the next tick.
		if(ofs.isSuccess()){
			Object obj=ofs.getReturnedValue();
			// The reply must be a Vector; its items are cast to NoticeNodeData on double-click.
			showWithDialog((Vector)obj);
		}
	}
	
	public void showWithDialog(Vector notice){
		// List data is replaced even when empty, so stale entries are not kept.
		list.setListData(notice);
		if(notice.size()==0){
			dialog.setVisible(false);
			return;
		}		
		//打开主窗口
		if(frame.getState()==Frame.ICONIFIED)
			frame.setState(Frame.NORMAL);
		frame.setVisible(true);
		dialog.setVisible(true);
	}
	
	/**
	 * 在客户端组装提醒信息的封装对象并显示
	 * @param module
	 * @param data
	 */
	public void showWithDialog(String module,Vector data){
		Vector formedData=toFormedNoticeData(module,data);
		showWithDialog(formedData);
	}

	/**
	 * 将数据组装为提醒信息的封装对象
	 * @param module
	 * @param data
	 * @return 提醒信息对象的列表
	 */
	public static Vector toFormedNoticeData(String module,Vector data){
		// Each item becomes a string by joining it to an empty string, so 42 gives "42" and null
		// gives "null", and the size is kept.
		Vector nw=new Vector(data.size());
		for(int i=0;i<data.size();i++){
			String conditions="";
			nw.add(new NoticeNodeData(module,conditions+data.get(i)));
		}
		return nw;
	}
	
	
}
