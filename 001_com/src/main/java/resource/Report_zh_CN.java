/*
 * Holds the Simplified Chinese texts of the report model designer, keyed like the English Report
 * bundle. It also adds keys for custom page setup: orientation, paper size, margins, unit, and the
 * overlap warnings. Keys missing here are looked up in Pub_zh_CN.
 */
package resource;

import java.util.ListResourceBundle;

/**
 * The _zh_CN suffix makes ResourceBundle.getBundle pick this class for the zh_CN locale, ahead of
 * the base Report class.
 */
public class Report_zh_CN extends ListResourceBundle
{
	/**
	 * The parent is the Chinese Pub_zh_CN, not Report, so English report texts never appear in its
	 * place.
	 */
	public Report_zh_CN()
	{
		setParent(new Pub_zh_CN());		
	}
	
	@Override
	protected Object[][] getContents()
	{
		// The same array is returned on every call; ListResourceBundle builds its lookup map from
		// it once.
		return content;
	}
	
	/**
	 * Unlike the English table, menu labels carry a letter in parentheses, failToDelete ends with
	 * a line break, and defaultTextRemark holds a "{0}" placeholder. The pageNoFormats,
	 * availableHAlignments, availableLocations and pageNoLocations arrays have the same lengths as
	 * in Report.
	 */
	private final Object [][] content = 
	{
		{"about","<HTML><p align=\"center\">Acme Corp<br>报表模板设计器3.2<br>版权所有</p>"},	
		{"open","打开"},
		{"save","保存"},		
		{"saveAs","另存"},
		{"delete","删除"},
		{"model","报表模板"},
		{"name","名称"},
		{"overrideExistModel","此报表模板已存在，是否覆盖?"},
		{"deleteExistModel","是否真的要删除报表模板：{0}？"},
		{"modelNameCannotEmpty","报表模板名不可为空"},
		{"modelNameTooLong","报表模板名不可超过50个字节"},
		{"failToDelete","删除失败\n"},
		{"cannotDeleteOpenedModel","不能删除已经打开的报表模板"},
		
		{"file","文件(F)"},
		{"edit","编辑(E)"},
		{"view","视图(V)"},
		{"tools","工具箱(T)"},
		{"format","格式(O)"},
		{"help","帮助(H)"},
		
		{"file_new","新建(N)"},
		{"file_open","打开(O) ..."},
		{"file_save","保存(S)"},		
		{"file_saveAs","另存为(A) ..."},
		{"file_export","导出到文件(E) ..."},
		{"file_import","从文件导入(M) ..."},
		{"file_delete","删除(D) ..."},
		{"file_print","打印(P) ..."},				
		{"file_pageSetup","页面设置(L) ..."},
		{"file_customPageSetup","自定义页面设置(T) ..."},
		{"file_exit","退出(X)"},
		
		{"edit_copy","复制"},
		{"edit_delete","删除"},
		{"edit_paste","粘贴"},
		{"edit_selectAll","全选"},
		
		{"view_preview","打印预览"},
		
		{"tools_cursor","鼠标"},
		{"tools_label","标签"},
		{"tools_text","文本"},
		{"tools_pageNo","页码对象"},
		
		{"format_alignLeft","向左对齐"},
		{"format_alignRight","向右对齐"},	
		{"format_alignTop","向上对齐"},
		{"format_alignBottom","向下对齐"},
		{"format_equalWidth","等宽"},
		{"format_equalHeight","等高"},
		{"format_equalWidthHeight","等宽等高"},
		
		{"help_about","关于 ..."},		
		{"design_title","报表模板设计器"},
		{"defaultModelName","新报表模板"},
		{"failToSave","保存失败"},
		{"saveChanged","报表模板已改变，是否保存?"},
		{"file_new_tip","新建"},
		{"file_open_tip","打开"},
		{"file_save_tip","保存"},
		{"file_saveAs_tip","另存"},
		
		{"labelProperty","标签属性"},	
		{"titleProperty","标题"},		
		{"labelTitleTooLong","标题超长,不可超过1000个字"},
		{"defaultLabelTitle","标签"},
		
		{"pageNoFormats",new String[]{"第 &c 页 共 &t 页","-&c-","打印日期：&d","&s"}},
		{"pageNoProperty","页码属性"},		
		{"pageNoFormat","显示格式"},
		{"availableHAlignments",new String[]{"自定义","水平居中对齐","向左对齐","向右对齐"}},
		{"availableLocations",new String[]{"报表页眉","报表页尾"}},
		{"pageNoLocations",new String[]{"下中对齐","左上对齐","右上对齐","左下对齐","右下对齐"}},
		
		{"textProperty","文本属性"},	
		{"textRemark","文本说明"},
		{"textName","文本名称"},
		{"remartTooLong","文本说明超长,不可超过1000个字"},
		{"textNameTooLong","文本名称超长,不可超过20字节"},
		{"defaultTextRemark","：{0}"},
		
		{"modelPreview","报表预览"},
		
		{"cmdExportText","导出到Excel"},
		{"tip","提示"},	
		
		{"autoScale","自动调整"},
		{"portrait","纵向"},
		{"landscape","横向"},
		{"customPageSetupTitle","自定义页面设置"},
		{"direction","方向"},
		{"measure","计量单位"},
		{"paperSize","纸张大小"},
		{"width","宽 度"},
		{"height","高 度"},
		{"margin","边 距"},
		{"left","左"},
		{"right","右"},
		{"top","上"},
		{"bottom","下"},
		{"horOverlap","横向重叠，请重新调整左右边距"},
		{"verOverlap","纵向重叠，请重新调整上下边距"},
		{"cm","厘米"}
		
	};
}
