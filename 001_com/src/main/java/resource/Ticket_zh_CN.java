/*
 * Chinese (zh_CN) text for a ticket template designer, supplied as a ListResourceBundle whose
 * table maps string keys to menu labels, dialog messages, property names and option lists. Lookups
 * that find no key in this table fall through to a Pub_zh_CN bundle, which the constructor
 * installs as parent. Most values are plain strings, some containing MessageFormat placeholders
 * such as {0}. Others are String or char arrays that callers must fetch with getObject or
 * getStringArray, because getString casts to String and would throw ClassCastException on a char
 * array.
 */
package resource;

import java.util.ListResourceBundle;

public final class Ticket_zh_CN extends ListResourceBundle {

	/**
	 * Runs before any lookup, so the fallback parent is in place when the table is first searched.
	 */
	public Ticket_zh_CN() {
		super();
		// A key absent from the table below is then resolved through the parent chain; a key
		// missing everywhere makes getString throw MissingResourceException.
		setParent(new Pub_zh_CN());
	}

	/**
	 * ListResourceBundle calls this once, on the first lookup, and copies each pair into a hash
	 * map; a null key or value there throws NullPointerException, and a repeated key keeps its
	 * last value.
	 */
	protected Object[][] getContents() {
		return content;
	}

	/**
	 * Each row is a {key, value} pair. Labels such as "文件(F)" carry a mnemonic letter in
	 * parentheses. Option arrays such as processMethods, sumFormat and availableLocations are
	 * ordered lists whose positions callers can use as indexes. currencyUnit holds eight unit
	 * characters, and capitalMoney holds ten numerals, one for each digit from zero to nine. The
	 * byte limits quoted in messages such as modelNameTooLong are only text here: this bundle does
	 * not enforce them.
	 */
	private final Object[][] content = {
	{ "cmdSysPageSetupText", "系统页面设置(L)" }, { "cmdCustomPageSetupText", "自定义页面设置(T)" },
	    { "about", "<HTML><p align=\"center\">示例科技<br>票据模板设计器3.0<br>版权所有</p>" },
	    { "open", "打开" }, { "save", "保存" }, { "saveAs", "另存" }, { "delete", "删除" }, { "model", "票据模板" }, { "name", "名称" }, { "overrideExistModel", "此票据模板已存在，是否覆盖?" },
	    { "deleteExistModel", "是否真的要删除票据模板：{0}？" }, { "modelNameCannotEmpty", "票据模板名不可为空" }, { "modelNameTooLong", "票据模板名不可超过50个字节" }, { "failToDelete", "删除失败\n" }, { "cannotDeleteOpenedModel", "不能删除已经打开的票据模板" },

	    /*主菜单*/{ "file", "文件(F)" }, { "edit", "编辑(E)" }, { "view", "视图(V)" }, { "tools", "工具箱(T)" }, { "format", "格式(O)" },
	    { "help", "帮助(H)" },

	    /*文件菜单*/{ "file_new", "新建(N)" }, { "file_open", "打开(O) ..." }, { "file_save", "保存(S)" }, { "file_saveAs", "另存为(A) ..." }, { "file_export", "导出到文件(E) ..." },
	    { "file_import", "从文件导入(M) ..." }, { "file_delete", "删除(D) ..." }, { "file_print", "打印(P) ..." }, { "file_sysPageSetup", "系统页面设置(L) ..." }, { "file_customPageSetup", "自定义页面设置(T) ..." }, { "file_exit", "退出(X)" },

	    /*编辑菜单*/{ "edit_copy", "复制" }, { "edit_delete", "删除" }, { "edit_paste", "粘贴" }, { "edit_selectAll", "全选" },

	    /*视图菜单*/{ "view_preview", "打印预览" },

	    /*格式菜单*/
	    { "format_alignLeft", "向左对齐" }, { "format_alignRight", "向右对齐" }, { "format_alignTop", "向上对齐" }, { "format_alignBottom", "向下对齐" }, { "format_equalWidth", "等宽" }, { "format_equalHeight", "等高" },
	    { "format_equalWidthHeight", "等宽等高" },

	    /*工具菜单*/{ "tools_cursor", "鼠标" }, { "tools_horizonalLine", "横线" }, { "tools_verticalLine", "纵线" }, { "tools_label", "标签" }, { "tools_image", "图片" }, { "tools_text", "数据文本" }, { "tools_sum", "列计算文本" },
	    { "tools_column", "纵列对象" }, { "tools_configure", "配置选项(O)" },

	    /*帮助菜单*/{ "help_about", "关于 ..." },

	    /*标题*/{ "design_title", "票据模板设计器" },
	    { "defaultModelName", "新票据模板" },
	    { "failToSave", "保存失败" }, { "saveChanged", "票据模板已改变，是否保存?" },

	    /*工具栏提示*/{ "file_new_tip", "新建" }, { "file_open_tip", "打开" }, { "file_save_tip", "保存" }, { "file_saveAs_tip", "另存" },
	    /*属性*/
	    { "lblProcessMethod", "特殊处理" }, { "processMethods", new String[] { "无", "用标题作默认值", "将数字转成大写（含货币单位）", "将数字转成大写（不含货币单位）", "转成负数", "在标题中自定义格式" } },
	    /*直线属性*/{ "lineProperty", "直线属性" }, { "X0", "X0坐标" }, { "Y0", "Y0坐标" }, { "length", "线长" }, { "lineWidth", "线粗细" },

	    /*标签属性*/{ "labelProperty", "标签属性" }, { "title", "标题" }, { "labelTitleTooLong", "标题超长,不可超过5000字节" }, { "defaultLabelRemark", "标签" }, { "availableHAlignments", new String[] { "向左对齐", "居中对齐", "向右对齐" } },
	    /*文本属性*/{ "textProperty", "文本属性" }, { "imageProperty", "图片属性" }, { "textRemark", "文本说明" }, { "textID", "文本名称" }, { "imageID", "图片名称" }, { "cutForLongText", "超长处理" },
	    { "remartTooLong", "文本说明超长,不可超过5000字节" }, { "textIDTooLong", "文本名称超长,不可超过20字节" }, { "defaultTextRemark", "文本" },
	    /*模板预览*/{ "modelPreview", "票据模板预览" },

	    { "cmdImagelText", "图片设定" },

	    /*选项*/{ "option", "选项" }, { "gridConfig", "网格信息" }, { "showGrid", "显示网格" }, { "horizonalGap", "水平间距" }, { "verticalGap", "垂直间距" }, { "invalidHorGap", "水平间距小于 {0}" }, { "invalidVerGap", "垂直间距小于 {0}" },

	    /*列对象属性*/{ "colProperty", "列对象属性" }, { "noAndYes", new String[] { "无", "截取", "换行" } },
	    { "colRemark", "列标题" }, { "defColRemark", "列对象" }, { "colID", "列名称" }, { "rowCount", "每页行数" }, { "columnCount", "每页列数" }, { "alignment", "对齐方式" }, { "remarkTooLong", "列标题超长,不可超过5000字节" },
	    { "IDTooLong", "列名称超长,不可超过20字节" },
	    /*列计算文本属性*/{ "colAccProperty", "列计算文本属性" }, { "sumFormat", new String[] { "数字(含小数点)", "大写金额（含货币单位）", "大写金额（不含货币单位）", "数字(不含小数点)", "转成负数", "在标题中自定义格式" } },
	    { "colAccRemark", "列计算说明" }, { "defColAccRemark", "列计算对象" }, { "colAccID", "计算列名称" },
	    { "printFormat", "显示方式" },
	    { "colAccRemarkTooLong", "列计算说明超长,不可超过100字节" },

	    { "currencyUnit", new char[] { '亿', '仟', '佰', '拾', '万', '仟', '佰', '拾' } }, { "capitalMoney", new char[] { '零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖' } }, { "yuan", "元" }, { "jiao", "角" }, { "fen", "分" },

	    /*本地化用语*/{ "zero", "零" }, { "zheng", "整" }, { "invalidNumber", "无效数字 {1}" },

	    { "cannotBeNegative", "不能为负值" }, { "demoLogo", "示例科技票据开发版" }, { "column", "列" },

	    /*自定义纸张*/{ "portrait", "纵向" }, { "landscape", "横向" }, { "customPageSetupTitle", "自定义页面设置" }, { "direction", "方向" }, { "measure", "计量单位" }, { "paperSize", "纸张大小" }, { "width", "宽 度" }, { "height", "高 度" }, { "margin", "边 距" }, { "left", "左" }, { "right", "右" }, { "top", "上" }, { "bottom", "下" }, { "horOverlap", "横向重叠，请重新调整左右边距" }, { "verOverlap", "纵向重叠，请重新调整上下边距" }, { "cm", "厘米" }, { "tip", "提示" },

	    /*列对象属性*/
	    { "pageLocation", "输出位置" }, { "availableLocations", new String[] { "每页", "末页", "首页", "每页随最后一行自动下移", "末页随最后一行自动下移" } }, { "charactersStep", "字符间距(像素)" }, { "preProcess", "特殊处理" }, { "preProcessMethod", new String[] { "无处理", "去除小数点", "转成负数", "在标题的制表符后面自定义格式" } },

	    { "verticalStep", "垂直间距(像素)" }, { "horizonalStep", "水平间距(像素)" },

	    { "sendTo", "发送到>" }, { "imageFile", "本地图片文件" }, { "excelFile", "本地Excel文件" }, { "faxServer", "传真服务器" }, { "sendFax", "发传真(S)" }, { "sumMethods", new String[] { "仅单页小计", "前面页合计", "所有页总计" } }, { "sumMethod", "合计方式" },

	    /*列命名冲突*/
	    { "columnNameDuplicated", "不能让多个纵列对象使用同一名称（{0}）" },

	    { "copies", "每页复制次数" },

	    { "referredColumnObject", "参考列对象" }
	};
}
