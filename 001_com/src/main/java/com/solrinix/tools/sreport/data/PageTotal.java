/*
 * Page subtotal for one report body: it reuses Total's column indexes and adds a caption cell made
 * from the given text by createCaption.
 */
package com.solrinix.tools.sreport.data;

/**
 * 表体每页的小计: 合计列同Total, 行首为小计标题.
 */
public class PageTotal extends Total {

	private static final long serialVersionUID = 1L;

	private final RDataItem subTotal;

	PageTotal(int[] columnIndexes, String caption) {
		super(columnIndexes);
		subTotal = createCaption(caption);
	}

	/**
	 * @return 小计行的标题单元格, 跨合计列之前的各列
	 */
	public RDataItem getSubTotal() {
		return subTotal;
	}
}
