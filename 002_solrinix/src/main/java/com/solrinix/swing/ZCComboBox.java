package com.solrinix.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JTextField;

/**
 * <p>
 * Title:  下拉列表框的父类
 * </p>
 *
 * <p>
 * Description:
 * 此类实现了对Vector的支持
 * </p>
 *
 */

public class ZCComboBox extends IndexComboBox {

	/**
	 * This is only set through setItems(ComboItem[]). setItems(Object[]) leaves it untouched, and
	 * the Vector fallback empties it.
	 */
	private ComboItem[] comLists;
    
    /**
     * 构造方法，加载一个默认的渲染器
     */
    public ZCComboBox() {
		// Only this constructor and the ZCRenderer one install a ZCRenderer. The model and array
		// constructors keep the default renderer.
		setRenderer(new ZCRenderer());
	}
    
    /**
     * Constructs a JComboBox that uses the specified ComboBoxModel. 
     * @param aModel
     */
    public ZCComboBox(ComboBoxModel aModel){
    	super(aModel);
    }
    
    /**
     * Returns a fresh Vector of display names, which is empty unless the renderer is a ZCRenderer.
     */
    public Vector getNames(){
    	if(getRenderer()!=null && getRenderer() instanceof ZCRenderer){
    		Vector temp = new Vector();
    		Object[] ids = ((ZCRenderer)getRenderer()).getNames();
    		for (int i = 0; ids!=null && i < ids.length; i++) {
    			temp.add(ids[i]);
			}
    		return temp;
    	}
    	else{
    		return new Vector();
    	}
    }
    
    /**
     * Constructs a JComboBox that contains the elements in the specified array
     * @param items
     */
    public ZCComboBox(Object[] items){
    	super(items);
    }

    /**
     * Constructs a JComboBox that contains the elements in the specified Vector
     * @param items :可以是ID和名称组成的向量，也可以是一维vector,如果传入向量不合适将转为一维渲染
     */
    public ZCComboBox(Vector items){
    	setItems(items);
    }

    /**
     * 构造方法，传入ID和Name数组，前者为元素，后者为显示
     * @param ids 元素
     * @param names 显示
     */
    public ZCComboBox(Object[] ids , Object[] names){
    	setItems(ids , names);
    }
    
    /**
     * 构造方法允许传入二维数组，前面为元素后面为显示
     * @param idNames ： 数组长度必须等于2
     */
    public ZCComboBox(Object[][] idNames){
    	// Each row must hold at least two elements, id first and name second. Extra elements are
    	// ignored.
    	ComboItem[] its = new ComboItem[idNames.length];
    	for (int i = 0; i < idNames.length; i++) its[i] = new ComboItem(idNames[i][0],idNames[i][1]);
    	setItems(its);
    }
    
    /**
     * 构造方法允许传入ComboItem类组成的数组，内部实现对于ComboItem的定义
     * @param idAndNames
     */
	public ZCComboBox(ComboItem[] idAndNames) {
		setItems(idAndNames);
	}

    /**
     * 重构此控件，如通过一个ZCRenderer自行渲染
     * @param rdr ZCRenderer
     */
    public ZCComboBox(ZCRenderer rdr){
    	super(rdr.getIds());
    	setRenderer(rdr);
    }
    
    /**
     * Set the Item of this ComboBox
     * @param ids : 元素ID
     * @param names : 显示名称
     */
    public void setItems(Object[] ids , Object[] names){
    	// The ids become the model elements; the names are only rendered.
    	super.setRenderer(new ZCRenderer(ids,names));
        this.setModel(new DefaultComboBoxModel(ids));
    }
   
    /**
     * Set the Item of this ComboBox
     * @param idAndNames <p>
     * 等效于构造方法中的ZCComboBox(ComboItem[] idAndNames)
     */
    public void setItems(ComboItem[] idAndNames) {
    	setComLists(idAndNames);
        ZCRenderer rdr = new ZCRenderer(idAndNames);
        //处理渲染资料
        super.setRenderer(rdr);
        //处理ID部分已经选择项
        setModel(new DefaultComboBoxModel(rdr.getIds()));
	}

    /**
     * 直接按照数组初始化
     *
     * <p>元素即为显示，若当前渲染器为ZCRenderer，<br>
     * 将换回JComboBox默认的渲染器
     * @param items
     */
    public void setItems(Object[] items) {
    	this.setModel(new DefaultComboBoxModel(items));
        if(getRenderer()!=null && getRenderer() instanceof ZCRenderer){
        	this.setRenderer(new DefaultListCellRenderer());
        }
	}

    /**
     * setItems 的最后一招：<br> 
     * 如果是两维Vector，首先转
     * 化为ComboItem，再按照ComboItem重新配置，<br>
     * 如果传入向量不合适将按照一维数组初始化，并换回默认渲染器
     * @param items 可以是ID和名称组成的向量，也可以是一维vector
     */
    public void setItems(Vector items){
    	// Only the first element decides the form, so later elements must be of the same kind or
    	// the conversion throws. An empty Vector takes the fallback branch.
    	if(items.size()>0 && items.get(0) instanceof ComboItem){
    		setItems((ComboItem[])items.toArray(new ComboItem[items.size()]));
    	}
    	else if(items.size()>0 && items.get(0) instanceof Vector && ((Vector)items.get(0)).size()==2){
    		ComboItem[] ci = new ComboItem[items.size()];
    		for (int i = 0; i < ci.length; i++) {
				Vector temp = (Vector)items.get(i);
				ci[i] = new ComboItem(temp.get(0),temp.get(1));
			}
    		setItems(ci);
    	}
    	else{
    		// This first clears comLists and installs an empty ZCRenderer, which the check below
    		// then swaps for the default renderer.
    		setItems(new ComboItem[0]);
    		this.setModel(new DefaultComboBoxModel(items));
            if(getRenderer()!=null && getRenderer() instanceof ZCRenderer){
            	this.setRenderer(new DefaultListCellRenderer());
            }
    	}
    }
    
    /**
     * 从当前选中中得到显示
     * @return :渲染器不是ZCRenderer时，直接返回选中的原Object
     */
    public Object getSelectedItemName(){
    	// With a ZCRenderer this returns the display name for the selected id, otherwise the
    	// selected element itself.
    	if(getRenderer() !=null && getRenderer() instanceof ZCRenderer)
    		return ((ZCRenderer)getRenderer()).getShow(super.getSelectedItem()); 
    	else
    		return super.getSelectedItem();
    }
    
    /**
     * setModel
     * @param model ComboBoxModel
     */
    public void setModel(ComboBoxModel model) {
        // Every model change, including each setItems call, fires a SELECTED event even when the
        // selection is unchanged. The item is null for an empty model.
        super.setModel(model);
        //得到Model后，也要更新Model到View
        super.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getSelectedItem(),ItemEvent.SELECTED));
    }
    
    /**
     * 返回通过setItems(ComboItem[])设置的项目
     * @return ComboItem[] 未设置时为null
     */
    public ComboItem[] getComLists() {
        return comLists;
    }

    /**
     * 更改 the comLists property.
     * @param comLists the new comLists value
     */
    public void setComLists(ComboItem[] comLists) {
        this.comLists = comLists;
    }
    
    /**
     * To change the fireItemStateChanged
     * @param e ItemEvent
     */    
    public void fireItemStateChanged(ItemEvent e){
    	super.fireItemStateChanged(e);
    }
    /**
     * 归根结底，资料库存入的应该是元素，而显示仅仅是一种表达方式<p>
     * 为了使显示正确，必须进行最后的配置
     * @param anEditor ComboBoxEditor
     * @param anItem Object
     */
    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
    	// The editor shows the display name while the model keeps the id.
    	if (getRenderer() instanceof ZCRenderer) {
    		anItem = ( (ZCRenderer) getRenderer()).getShow(anItem);
    	}
    	super.configureEditor(anEditor, anItem);
    }
    /**
     * This method is public as an implementation side effect.
     * 可编辑时，编辑器中输入的显示名称先转为ID再处理
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
    	// The typed name is converted to its id before the base class handles it, then the name is
    	// put back. When the text matches no name, the editor is left holding null.
    	if(this.isEditable() && getRenderer() instanceof ZCRenderer){
    		Object show = this.getEditor().getItem(); 
    		Object id = ((ZCRenderer)getRenderer()).getId(show);
    		this.getEditor().setItem(id);
    		super.actionPerformed(e);
    		if(id!=null) this.getEditor().setItem(show);
    	}
    	else{
    		super.actionPerformed(e);
    	}
    }
    
    /**
     * 重写编辑器
     * @param editor : 如果传入非Null，控件可编辑；否则不编辑
     */
    public void setEditor(JTextField editor){
    	// A null editor also makes the box non-editable.
    	super.setEditable(editor!=null);
    	super.setEditor(editor!=null?new ZCComboBoxEditor(editor):null);
    }
    
    /**
     * UI .
     * @return String
     */
    public String getUIClassID() {
        // A "ZCComboBoxUI" entry must be registered in the UIManager defaults for this component
        // to get a UI.
        return "ZCComboBoxUI";
    }
}
