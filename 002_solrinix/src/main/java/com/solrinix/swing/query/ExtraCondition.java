package com.solrinix.swing.query;

/**
 * <p>Description: 查询项的附加条件：匹配方式为5(IN)时返回括号中的列表，为6(自定义)时返回整个条件</p>
 */
public interface ExtraCondition {
	/**
	 * @param value 输入的值(已处理过单引号)
	 * @return 条件
	 */
	public String getExtra(String value);
}
