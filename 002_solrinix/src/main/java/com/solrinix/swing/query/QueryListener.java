/*
 * Receives a QueryEvent carrying the SQL condition to search with.
 */
package com.solrinix.swing.query;

/**
 * <p>Description: 检索的监听器，按事件中的查询条件检索</p>
 */
public interface QueryListener {
	public void query(QueryEvent e);
}
