/*
 * Chinese (zh_CN) bundle for the shared designer texts, keyed like Pub. Keys it doesn't define,
 * such as the page layout and capital money entries, are looked up in the base bundle Pub.
 * gridString keeps the placeholders ({0} for the unit, {1} and {2} for the gaps), and
 * defaultPageNoFormat keeps the tokens &c and &t.
 */
package resource;

import java.util.ListResourceBundle;

/**
 * Chinese texts shared by both designers, the parent of Report_zh_CN and Ticket_zh_CN. Keys and
 * array lengths follow Pub.
 */
public class Pub_zh_CN extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return content;
	}

	private final Object [][] content = 
	{
		{"cmdSureText","确定"},
		{"cmdCancelText","取消"},
		{"cmdCloseText","关闭"},
		{"cmdPrintText","打印"},
		{"cmdPageSetupText","页面设置"},
		{"defaultFontName","宋体"},
		{"property","属性 ..."},
		{"pixel","像素"},
		{"mm","毫米"},
		{"in","英寸"},
		{"coordinateX","X坐标"},
		{"coordinateY","Y坐标"},
		{"objectWidth","宽度"},
		{"objectHeight","高度"},
		{"fontName","字体"},
		{"fontSize","字号"},
		{"fontStyle","字形"},
		{"fontStyles",new String[]{"常规","粗体","斜体","粗斜体"}},
		{"gridString","网格：{1} x {2} {0}"},
		{"objectLocation","位置"},
		{"objectLayout","布局"},
		{"objectName","名称"},
		{"defaultPageNoFormat","第 &c 页 共 &t 页"},
		{"scale","显示比例"},
		{"scaleToolTip","输入或选择预览的显示比例"},
		{"remarkTooLong","文本不可超过1000个字"}
	};
}
