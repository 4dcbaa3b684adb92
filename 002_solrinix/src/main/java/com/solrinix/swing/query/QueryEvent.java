package com.solrinix.swing.query;

/**
 * <p>Description: 检索事件，带有SQL查询条件(WHERE之后的部分)</p>
 * 调用者传入的事件源可以为null，所以不是java.util.EventObject
 */
public class QueryEvent {
	private String filter;

	public QueryEvent(String filter) {
		this(null, filter, false);
	}

	/**
	 * @param source 事件源，调用者都传null，不使用
	 * @param filter 查询条件，可以为null或空
	 * @param flag 调用者都传false，不使用
	 */
	public QueryEvent(Object source, String filter, boolean flag) {
		this.filter = filter;
	}

	/**
	 * @return 查询条件，可能为null
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * 用AND追加条件，如默认的查询条件
	 */
	public void appendFilter(String other) {
		if (other == null || other.trim().length() == 0) {
			return;
		}
		filter = filter == null || filter.trim().length() == 0 ? other
				: "(" + filter + ") AND (" + other + ")";
	}
}
