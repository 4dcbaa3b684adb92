/*
 * Keeps a map from field name to input component so that edit forms can be filled from, and read
 * back into, Map<String,Object> records. The addFieldInput overloads lay out a label and a
 * component on a ZCFixPanel and register the component. showFieldsValue and fetchFieldsValue then
 * walk the registrations and convert values through the static showValueOnComponent and
 * getValueOnComponent, which handle text components, combo boxes, lists and buttons.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCFixPanel;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * 用于帮助GUI界面中对字段输入的组件的一个辅助类。
 * 使用的关键是用“字段名”注册所输入的组件。
 */
public class EditPaneHelper {
	/**
	 * A Hashtable with initial capacity 5 and load factor 1. It accepts no null keys or values,
	 * which is why putFieldInput treats a null component as removal.
	 */
	private Map mpFieldsInputComp = new Hashtable(5,1);
	/**
	 * Optional; when it is set, labels come from its getString(key) instead of the raw key.
	 */
	private MainPaneRoot mpr;

	public EditPaneHelper(){
		super();
	}

	public EditPaneHelper(MainPaneRoot mprRoot){
		mpr = mprRoot;
	}
	public Component addFieldInput(ZCFixPanel panel,String key,String label, Component inputField){
		panel.addComToModel(new JLabel(label));
		panel.addComToModel(inputField,1,true);
		return (Component)putFieldInput(key,inputField);
	}
	public Component addFieldInput(ZCFixPanel panel,String key,String label, Component inputField,int colSpan,boolean toStretch){
		panel.addComToModel(new JLabel(label));
		panel.addComToModel(inputField,colSpan,toStretch);
		return (Component)putFieldInput(key,inputField);
	}
	public Component addFieldInput(ZCFixPanel panel,String key,Component inputField){
		panel.addComToModel(new JLabel(mpr==null?key:mpr.getString(key)));
		panel.addComToModel(inputField,1,true);
		return (Component)putFieldInput(key,inputField);
	}
	public Component addFieldInput(ZCFixPanel panel,String key,Component inputField,int colSpan){
		panel.addComToModel(new JLabel(mpr==null?key:mpr.getString(key)));
		panel.addComToModel(inputField,colSpan,true);
		return (Component)putFieldInput(key,inputField);
	}
	public Component addFieldInput(ZCFixPanel panel,String key,Component inputField,int colSpan,boolean toStretch){
		panel.addComToModel(new JLabel(mpr==null?key:mpr.getString(key)));
		// A text area is shown inside a scroll pane, but the bare text area is what gets
		// registered, so values are read from and written to it directly.
		panel.addComToModel(inputField instanceof JTextArea ? new JScrollPane(inputField):inputField,colSpan,toStretch);
		return (Component)putFieldInput(key,inputField);
	}
	/**
	 * 将输入组件与字段名字（key）联系起来
	 */
	public Object putFieldInput(String key,Object inputComp){
		// A null component unregisters the key and returns whatever was registered before, or
		// null.
		if(inputComp == null){
			return mpFieldsInputComp.remove(key);
		} else {
			mpFieldsInputComp.put(key,inputComp);
			return inputComp;
		}
	}
	/**
	 * 返回自定的组件
	 */
	public Object getFieldInput(String key){
		return mpFieldsInputComp.get(key);
	}
	public JTextComponent getFieldTextInput(String key){
		return (JTextComponent)mpFieldsInputComp.get(key);
	}
	public JComboBox getFieldComboBoxInput(String key){
		return (JComboBox)mpFieldsInputComp.get(key);
	}
	public Iterator getAllInputs(){
		return mpFieldsInputComp.entrySet().iterator();
	}
	/**
	 * 返回自定的按钮
	 */
	public AbstractButton getFieldButtonInput(String key){
		return (AbstractButton)mpFieldsInputComp.get(key);
	}
	/**
	 * mapFieldValue的类型是Map<String,Object>，根据相应的输入组件来显示值。
	 */
	public void showFieldsValue(Map mapFieldValue){
		// Fields that are missing from the record or mapped to null keep their current contents.
		if(mapFieldValue == null || mapFieldValue.size() == 0 || mpFieldsInputComp.size() == 0)
			return;
		for(Iterator it = mpFieldsInputComp.entrySet().iterator();it.hasNext();){
			Entry entry = (Entry)it.next();
			String key = (String)entry.getKey();
			Object value = mapFieldValue.get(key);
			if(value != null){
				showValueOnComponent(value,entry.getValue());
			}
		}
	}
	/**
	 * 获得所有组件输入字段
	 * fieldInput<String,Object>
	 */
	public void fetchFieldsValue(Map fieldInput){
		if(mpFieldsInputComp.size() == 0)
			return;
		for(Iterator it = mpFieldsInputComp.entrySet().iterator();it.hasNext();){
			Entry entry = (Entry)it.next();
			Object value = getValueOnComponent(entry.getValue());
			// Components that yield null, such as a combo box with no selection or an unrecognised
			// component type, are stored as an empty string.
			fieldInput.put(entry.getKey(),value == null ? "":value);
		}
	}
	public static Object getValueOnComponent(Object comp){
		Object value = null;
		// The checks are independent ifs, so a component that matches several types keeps the
		// value from the last matching check; buttons report "1" or "0".
		if(comp instanceof JTextComponent){
			value = ((JTextComponent)comp).getText().trim();
		}
		if(comp instanceof JComboBox){
			value = ((JComboBox)comp).getSelectedItem();
		}
		if(comp instanceof JList){
			value = ((JList)comp).getSelectedValue();
		}
		if(comp instanceof AbstractButton){
			value = ((AbstractButton)comp).isSelected() ? "1" : "0";
		}
		return value;
	}
	public static void showValueOnComponent(Object obj,Object comp){
		if(comp instanceof JTextComponent){
			((JTextComponent)comp).setText(String.valueOf(obj));
		}
		if(comp instanceof JComboBox){
			((JComboBox)comp).setSelectedItem(obj);
		}
		if(comp instanceof JList){
			((JList)comp).setSelectedValue(obj,true);
		}
		// A button is selected only for the string "1" or Boolean.TRUE, which matches the "1"/"0"
		// that getValueOnComponent returns.
		if(comp instanceof AbstractButton){
			((AbstractButton)comp).setSelected("1".equals(obj) || Boolean.TRUE.equals(obj));
		}
	}
	public String toString(){
		// Reports the current input values, not the components, by fetching them into a fresh
		// table.
		Hashtable filedInput = new Hashtable(mpFieldsInputComp.size(),1);
		fetchFieldsValue(filedInput);
		return filedInput.toString();
	}
}
