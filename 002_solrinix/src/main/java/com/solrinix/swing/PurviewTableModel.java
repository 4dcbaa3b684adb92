/*
 * A table model for permission settings. The cell at column rightIndex holds each row's
 * permissions as a bit mask in a decimal string. Columns from rightIndex onward show one
 * permission each as a Boolean, and the id of that column's identifier is the bit. Columns before
 * rightIndex are fixed row attributes and cannot be edited. Changing a permission in row 0 applies
 * the same change to every other row.
 */
package com.solrinix.swing;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * 权限设置表格的数据模型；
 * 专门用于管理“权限”两个字的管理设置，如人员角色的权限设置……
 */

public class PurviewTableModel extends RWTableModel
{    
	/** 开始权限位标志的列的索引 */
    int rightIndex=1;

	private static Class stringClass,booleanClass;
	
	public PurviewTableModel()
	{
		super();
	}
    public PurviewTableModel(int numRows,int numColumns)
	{
        super(numRows,numColumns);
    }
    /** This constructs a <B>PurviewTableModel</B> with <B>columnNames</B> and <B>numRows</B> of null object values. */
    public PurviewTableModel(Vector columnNames,int numRows)
	{
        super(columnNames,numRows);
    }
    /** This constructs a <B>PurviewTableModel</B> with <B>columnNames</B> and <B>numRows</B> of null object values. */
    public PurviewTableModel(Object[] columnNames,int numRows)
	{
        super(columnNames,numRows);
    }

    public PurviewTableModel(Vector data,Vector columnNames)
	{
        super(data,columnNames);
    }

    public PurviewTableModel(Object[][] data,Object[] columnNames)
	{
        super(data,columnNames);
    }
    
    public boolean isCellEditable(int row,int column)
	{
        return column>rightIndex-1; //权限位之前的列不可编辑
    }
    
    /** 对权限位进行解析，权限位之前的列全为用户固定属性，如“区域”、“公司”…… */

   	public Object getValueAt(int row,int column)
   	{
		// A cell is true when all bits of the column's id are set in the row's mask. Example: mask
		// "7" and id 4 gives 4 & 7 = 4, so true; mask "1" and id 2 gives false.
		if (column>rightIndex-1)
		{
			int rightBit=Integer.parseInt((String)(super.getValueAt(row,rightIndex)));
			int rightID=Integer.parseInt(((ComboItem)columnIdentifiers.get(column)).getId().toString());
			return new Boolean(rightID==(rightID&rightBit));
		}
		return super.getValueAt(row,column);
	}
    /**
		基于各层面在ID上都可以累计叠加的权限设置模型。
		rightID和权限位的合成是先把权限列的元素转化为整型，再添加一个权限ID
	 */

   	public void setValueAt(Object o,int row,int column)
   	{
		if (column>rightIndex-1) //跳过权限位之前的列
		{
			int rightBit=Integer.parseInt((String)(super.getValueAt(row,rightIndex)));
			int rightID=Integer.parseInt(((ComboItem)columnIdentifiers.get(column)).getId().toString());
			// TRUE adds the column id to the mask and anything else subtracts it: mask 3 with id 2
			// cleared gives 1.
			if (Boolean.TRUE.equals(o))
			{
				rightBit+=rightID;
			}
			else
			{
				rightBit-=rightID;
			}
			System.out.println("数据库处理");
			// Row 0 spreads the change to the other rows first, then its own mask is written.
			if (row==0)
			{
				setAll(Boolean.TRUE.equals(o),rightID);
			}
			super.setValueAt(String.valueOf(rightBit),row,rightIndex);
		}
		else
		{
			super.setValueAt(o,row,column);
		}
    }

	public void setRightIndex(int index)
	{
		rightIndex=index;
	}

	public int getRightIndex()
	{
		return rightIndex;
	}

	/**
	 * Rows from index 1 onward change only when their bit state differs from the request, so rows
	 * that already match stay as they are.
	 */
	private void setAll(boolean add,int rightID)
	{
		for (int i=1;i<dataVector.size();i++)
		{
			int rightBit=Integer.parseInt((String)(super.getValueAt(i,rightIndex)));
			boolean have=rightID==(rightID&rightBit);
			if (have && !add)
			{
				rightBit-=rightID;
			System.out.println("数据库处理2");
			}
			if (!have && add)
			{
				rightBit+=rightID;
			System.out.println("数据库处理3");
			}
			super.setValueAt(String.valueOf(rightBit),i,rightIndex);
		}
	}

    public Class getColumnClass(int c)
	{
		if (c>rightIndex-1)
		{
			// Boolean permission columns make JTable's default renderer show check boxes.
			return booleanClass==null ? (booleanClass=classForName("java.lang.Boolean")) : booleanClass;
		}
		return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
    }
	
    public static void main(String[] args)
	{
		JFrame frame=new JFrame();
		
		PurviewTableModel model=new PurviewTableModel(new String[][]{{"所有","","","","0"},{"用户1","总公司","","","1"},{"用户2","区域","华南","","3"},{"用户3","业务公司","","上海","7"},{"用户4","业务公司","","上海","0"},{"用户5","业务公司","","上海2","2"}},new ComboItem[]{new ComboItem("z","我的模块"),new ComboItem("z","用户角色"),new ComboItem("z","所属区域"),new ComboItem("z","所属公司"),new ComboItem("1","使用"),new ComboItem("2","增加"),new ComboItem("4","修改"),new ComboItem("8","删除")});
		// In this demo, column 4 holds the mask and its identifier is bit 1, so column 4 and each
		// later column show one bit.
		model.setRightIndex(4);
		OrderableTable table=new OrderableTable(model);
		JScrollPane pane=new JScrollPane(table);
		model.insertRow(1,new Object[]{"用户6","业务公司","","上海2","2"});
		frame.getContentPane().add(pane);
		frame.pack();
		frame.show();
	}
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
			catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
