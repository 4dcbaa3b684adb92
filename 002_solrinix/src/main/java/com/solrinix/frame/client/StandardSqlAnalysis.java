/*
 * Contract for supplying standard SQL type choices as combo items and a query filter string for
 * each module.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ComboItem;

public interface StandardSqlAnalysis {
	public com.solrinix.swing.ComboItem[] getStandardSqlType();
	public String getStdQueryFilter(String moduleName);
}
