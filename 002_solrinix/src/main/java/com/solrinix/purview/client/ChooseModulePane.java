/*
 * Builds a three-column panel for choosing modules: the left ModuleInfoPane shows the full
 * structure fetched from the server, the right ModuleInfoFixPane holds the chosen modules with
 * their permission checkboxes, and a middle column of four buttons moves modules between them. The
 * constructor fetches the structure and fills the left tree, then installs the custom layout and
 * the button column, in that order. Every button click goes through one listener class that
 * changes only the right pane. Callers read or edit the right pane through the public methods at
 * the end.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.swing.ZCFixPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChooseModulePane extends JPanel{

   
    ModuleInfoPane lPane = new ModuleInfoPane();//左面板,原有的结构

    ZCFixPanel centerPane = new ZCFixPanel(); //中间按钮面板,包括left/right/all-left/all-right四个按钮

    /**
     * Starts empty, so the right pane is built with no modules.
     */
    ModuleStructure rms = new ModuleStructure();
    ModuleInfoFixPane rPane = new ModuleInfoFixPane(rms); //右面板，要选择的结构

    JButton deletebtn = new JButton("  <  "); //从右面板删除mkbm对应的节点,若有子节点则其子节点同时删除
    JButton addbtn = new JButton("  >  ");   //向右面板添加mkbm对应的节点,若其父节点在左面板结构中,则父节点一并向右添加
    JButton alldelbtn = new JButton(" << ");   //从右面板删除节点
    JButton alladdbtn = new JButton(" >> ");   //向右面板添加原有结构
   
    
    public ChooseModulePane() {
        super();
        initPane();
    }

    private void initPane() {
        // The reply's value is cast to ModuleStructure below; on failure initialization stops
        // here, leaving this panel without layout, children or button listeners.
        ObjectFromServlet ofs = SecureAccesser.commitRequest(1001, 6, null);
        if(!SecureAccesser.isSuccess(ofs, this)) return;

        ModuleStructure ms=(ModuleStructure)ofs.getReturnedValue();

        lPane.addModuleStructure(ms);  //生成左面板
        JLabel label = new JLabel("\u6240\u6709\u53ef\u9009\u6a21\u5757\u7ed3\u6784");
        lPane.add(label,BorderLayout.NORTH);
        this.setLayout(new PlaneLayout());       //设置布局
        this.add(lPane);
        this.add(rPane);
        initcenterPane();   //生成四个按钮
        this.add(centerPane);
    }

    /*
     * 生成中间的四个按钮
     */
    private void initcenterPane() {
        centerPane.addComToModel(new JLabel("  "));
        centerPane.newLine();
        centerPane.addComToModel(new JLabel("  "));
        centerPane.newLine();
        centerPane.addComToModel(deletebtn);
        centerPane.newLine();
        centerPane.addComToModel(new JLabel("  "));
        centerPane.newLine();
        centerPane.addComToModel(addbtn);
        centerPane.newLine();
        centerPane.addComToModel(new JLabel("  "));
        centerPane.newLine();
        centerPane.addComToModel(alldelbtn);
        centerPane.newLine();
        centerPane.addComToModel(new JLabel("  "));
        centerPane.newLine();
        centerPane.addComToModel(alladdbtn);
        initComponent();
    }

    
    /*
     * 对四个按钮增加事件
     */
    private void initComponent() {
        deletebtn.addActionListener(new Listenerbtn());
        addbtn.addActionListener(new Listenerbtn());
        alladdbtn.addActionListener(new Listenerbtn());
        alldelbtn.addActionListener(new Listenerbtn());
        
    }

    /**
     * One instance is registered per button, and each compares the event source against all four
     * buttons, so one branch runs per click. Each branch that changes the right pane also clears
     * rPane.newModule, so its permission checkboxes refuse to act until a new tree node is
     * selected.
     */
    class Listenerbtn implements ActionListener{
      
        public void actionPerformed(ActionEvent e) {
            if(e.getSource()==addbtn ){
                if(lPane.getSelectedObject()!=null){
                    // getSelectedAndParentObject wraps the selection in clones of its ancestors
                    // found in the left structure, so the right tree receives the whole chain;
                    // with nothing selected on the left the click does nothing.
                    rPane.addTreeObject((Module)lPane.getSelectedAndParentObject()); //向右面板增加
                    rPane.newModule=null;
                }  
            }
            if(e.getSource() == deletebtn){
                if(rPane.getSelectedObject()!=null){
                    rPane.newModule = null;
                    rPane.deleteTreeObject((Module)rPane.getSelectedObject());  //从右面板删除
                }else{
                    ZCFixPanel.showMessageDialog(null, null, "\u6ca1\u6709\u9009\u62e9\u64cd\u4f5c\u5bf9\u8c61");
                }
               }
            if(e.getSource() == alladdbtn){
                rPane.addModuleStructure(lPane.getModuleStructure()); //向右面板增加 左面板的结构
                rPane.newModule=null;
            }
            if(e.getSource() == alldelbtn){
                rPane.newModule=null;
                rPane.deleteTree();                  //清空右面板
            }
        }
    }

    class PlaneLayout implements java.awt.LayoutManager {

        public PlaneLayout() {
        }

        public void addLayoutComponent(String s, Component c) {}

        /**
         * Widths are fractions of the container width: for 1200 pixels the left pane spans 0 to
         * 400, the buttons 400 to 550 and the right pane 550 to 1150, all at full height.
         */
        public void layoutContainer(Container c) {
            Rectangle b = c.getBounds();
            int x = b.width / 3;
            int y = b.height;

              
            
            lPane.setBounds(0,0,x,b.height);
            centerPane.setBounds(x,0,b.width/8,b.height);
            rPane.setBounds(x+ b.width/8,0,b.width/2,b.height);
        }

        /**
         * Reporting zero sizes means this panel asks its parent for nothing and takes whatever
         * bounds it is given.
         */
        public Dimension minimumLayoutSize(Container c) {
            return new Dimension(0, 0);
        }

        public Dimension preferredLayoutSize(Container c) {
            return new Dimension(0, 0);
        }

        public void removeLayoutComponent(Component c) {}

    
    }

    /*
     * 对右面板添加操作,右面板为ModuleInfoFixPane
     * 并且不对所添加的结构进行权限处理(权限处理在add+Object中)  
     */
    public void addRightModuleStructure(ModuleStructure ms) {
        rPane.addModuleStructure(ms);
        
    }

    /*
     * 对右面板删除操作
     */
    public void deleteModuleStructure(Vector moduleidvec) {
        // Each element is itself a Vector whose first entry's string form is a module code; codes
        // absent from the right structure are skipped, and each match is removed with its subtree
        // and any ancestors left without children.
        for(int i=0;i<moduleidvec.size();i++){
            Vector v = (Vector) moduleidvec.get(i); //取出mkbm
            if(rPane.getModuleStructure().existsModule(v.get(0).toString())){
                Module module = rPane.getModuleStructure().getModule(v.get(0).toString());
                rPane.deleteTreeObject(module);
            }
        }
    }
    
    /*
     * 用于查询右面板
     */
    public ModuleStructure getRightModuleStructure() {
        // Returns the structure object the right pane edits, not a snapshot.
        return rPane.getModuleStructure();
    }
}
