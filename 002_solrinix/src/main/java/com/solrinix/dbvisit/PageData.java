package com.solrinix.dbvisit;

import java.io.Serializable;
import java.util.Vector;

/**
* 数据类,用来从服务器端返回数据
* 用于分页显示
*/
public class PageData implements Serializable
{
	private Vector value;
	private int pageCount;
	private int currentPage;
	private int pageRows;
	private String sqlQuery;
	private int nextPage;

	/**
	* 设置查询的数据
	* @param nValue Vector
	*/
	public void setValue(Vector nValue)
	{
		value=nValue;
	}

	/**
	* 获取查询的数据值
	* @return Vector
	*/
	public Vector getValue()
	{
		return value;
	}

	/**
	* 设置返回的总页数
	* @param nPageCount int
	*/
	public void setPageCount(int nPageCount)
	{
		pageCount=nPageCount;
	}

	/**
	* 获取返回的总页数
	* @return int
	*/
	public int getPageCount()
	{
		return pageCount;
	}

	/**
	* 设置返回的当前页面
	* @param CurrentPage int
	*/
	public void setCurrentPage(int CurrentPage)
	{
		currentPage=CurrentPage;
	}

	/**
	* 获取当前页面
	* @return int
	*/
	public int getCurrentPage()
	{
		return currentPage;
	}

	/**
	* 设置每页显示的行数
	* @param PageRows int
	*/
	public void setPageRows(int PageRows)
	{
		pageRows=PageRows;
	}

	/**
	* 获得每页显示的行数
	* @return int
	*/
	public int getPageRows()
	{
		return pageRows;
	}

	/**
	* 设置具体查询的sql语句
	* @param SqlQuery String
	*/
	public void setSqlQuery(String SqlQuery)
	{
		sqlQuery=SqlQuery;
	}

	/**
	* 获取具体的查询sql语句
	* @return String
	*/
	public String getSqlQuery()
	{
		return sqlQuery;
	}

	/**
	* 设置查询的下一页
	* @param NextPage int
	*/
	public void setNextPage(int NextPage)
	{
		nextPage=NextPage;
	}

	/**
	* 获取查询的下一页
	* @return int
	*/
	public int getNextPage()
	{
		return nextPage;
	}
}
