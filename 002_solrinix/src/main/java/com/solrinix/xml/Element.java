package com.solrinix.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Tree node for a parsed XML document. Text runs are stored as children with tag TAG_TEXT, and
 * their content is kept in tagValue.
 */
public class Element implements Serializable {
	public static final String TAG_TEXT = "#text";
	public static final String TAG_COMMENT = "#comment";

	private String tagName;
	private Element parent;
	private String tagValue;
	/**
	 * Both lists stay null until the first add, so counts read 0 and lookups find nothing.
	 */
	private ArrayList children;
	private ArrayList attriutes;

	public Element() {
	}

	public Element(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * 获取子节点数量 .
	 * 
	 * @return 返回子节点数量.
	 */
	public int getChildrenCount() {
		return children != null ? children.size() : 0;
	}

	/**
	 * 获取所有子节点.
	 * 
	 * @return 子节点列表.
	 */
	public Iterator getChildren() {
		// Before the first addChild call children is null, so an empty iterator is returned.
		return children != null ? children.iterator() : new LinkedList().iterator();
	}

	/**
	 * 获取所有子节点，名称为tagName的节点.
	 * 
	 * @return 子节点列表.
	 * @see getChild
	 */
	public Iterator getChildren(String tagName) {
		List sub = new LinkedList();
		storeChildren(tagName, sub);
		return sub.iterator();
	}

	/**
	 * 把子节点中符合指定tagName的加入到列表.
	 * 
	 * @param tagName
	 *            指定的节点名称.
	 * @param children
	 *            加入的目标列表.
	 */
	public void storeChildren(String tagName, List children) {
		// Matches are appended without clearing the target list. A null tagName adds nothing, and
		// children with a null tag never match.
		if (tagName != null) {
			int n = getChildrenCount();
			for (int i = 0; i < n; i++) {
				Element child = (Element) this.children.get(i);
				if (tagName.equals(child.tagName)) {
					children.add(child);
				}
			}
		}
	}

	/**
	 * 获取指定的子节点.
	 * 
	 * @param tagName
	 *            指定的节点名称.
	 * @return 找到的节点. 当未找到时返回 null.
	 */
	public Element getChild(String tagName) {
		// Returns the first match in insertion order.
		if (tagName != null && children != null) {
			for (int i = 0; i < children.size(); i++) {
				Element child = (Element) children.get(i);
				if (tagName.equals(child.tagName)) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * 添加子节点 .
	 * 
	 * @param child
	 *            指定要添加的子节点.
	 */
	public void addChild(Element child) {
		if (child == null) {
			throw new NullPointerException();
		}
		if (children == null) {
			children = new ArrayList(2);
		}
		children.add(child);
		// Only the back link is set here. A child added to a second parent remains in the first
		// parent's list.
		child.setParent(this);
	}

	/**
	 * 获取属性数量 .
	 * 
	 * @return 返回属性数量.
	 */
	public int getAttributesCount() {
		return attriutes != null ? attriutes.size() : 0;
	}

	/**
	 * 获取指定属性值。
	 * 
	 * @param name
	 *            属性名称 .
	 * @return 返回属性值. 当未找到这个属性结点时返回null.
	 */
	public String getAttributeValue(String name) {
		int index = indexOfAttribute(name);
		return index >= 0 ? getAttribute(index).getValue() : null;
	}

	/**
	 * 获取指定属性索引，0表示第一个。
	 * 
	 * @param name
	 *            属性名称 .
	 * @return 返回指定属性的索引. 当未找到这个属性结点时返回-1.
	 */
	public int indexOfAttribute(String name) {
		// Names need not be unique, because addAttibute does no check. The first match wins.
		if (name != null && attriutes != null) {
			for (int i = 0; i < attriutes.size(); i++) {
				Attribute attr = (Attribute) attriutes.get(i);
				if (name.equals(attr.getName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 是否存在指定的属性结点 .
	 * 
	 * @return 当返回true表示存在. 否则表示不存在.
	 */
	public boolean hasAttribute(String name) {
		return indexOfAttribute(name) != -1;
	}

	/**
	 * 获取指定索引的属性.
	 * 
	 * @param i
	 *            索引 .
	 * @return 指定的属性.
	 */
	public Attribute getAttribute(int i) {
		// The index must be from 0 to getAttributesCount() - 1.
		return (Attribute) attriutes.get(i);
	}

	/**
	 * 添加属性 .
	 * 
	 * @param attribute
	 *            指定一个新的属性.
	 */
	public void addAttibute(Attribute attribute) {
		if (attribute == null) {
			throw new NullPointerException();
		}
		if (attriutes == null) {
			attriutes = new ArrayList(2);
		}
		attriutes.add(attribute);
	}

	/**
	 * 由解析器使用，确保属性数组中元素个数 .
	 * 
	 * @param cnt
	 *            属性个数. 小于等于0时清除所有属性.
	 */
	public void encureAttributesCount(int cnt) {
		// Reserves capacity only and adds no entries. A count of 0 or less discards any existing
		// attributes.
		if (cnt <= 0) {
			attriutes = null;
		} else if (attriutes == null) {
			attriutes = new ArrayList(cnt);
		} else {
			attriutes.ensureCapacity(cnt);
		}
	}

	/**
	 * 设置元素名 .
	 * 
	 * @param tagName
	 *            元素名 .
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * 获取元素名 .
	 * 
	 * @return 获取元素名.
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * 设置父节点.
	 * 
	 * @param parent
	 *            父节点 .
	 */
	public void setParent(Element parent) {
		this.parent = parent;
	}

	/**
	 * 获取父节点.
	 * 
	 * @return 返回父节点 .
	 */
	public Element getParent() {
		return parent;
	}

	/**
	 * 设置元素值 .
	 * 
	 * @param tagValue
	 *            元素值 .
	 */
	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	/**
	 * 获取元素值 .
	 * 
	 * @return 获取元素值.
	 */
	public String getTagValue() {
		return tagValue;
	}

	public String toString() {
		// Yields "null" for an element without a tag name.
		return String.valueOf(tagName);
	}
}
