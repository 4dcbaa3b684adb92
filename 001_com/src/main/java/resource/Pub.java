package resource;

import java.util.ListResourceBundle;

/**
 * This is the base bundle for Pub, the parent of Report and Ticket. It holds the texts both
 * designers share, and the texts that only Report_zh_CN or Ticket_zh_CN carry, so that English
 * lookups of them find an answer too.
 */
public class Pub extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return content;
	}

	/**
	 * fontStyles lists PLAIN, BOLD, ITALIC and BOLD|ITALIC in that order. In gridString {0} is the
	 * unit, {1} and {2} the horizontal and vertical gaps. defaultPageNoFormat uses the tokens of
	 * Report's pageNoFormats. The capital money tables are the Chinese cheque writing, which has
	 * no English form, so they keep their Chinese characters here.
	 */
	private final Object [][] content = 
	{
		{"cmdSureText","OK"},
		{"cmdCancelText","Cancel"},
		{"cmdCloseText","Close"},
		{"cmdPrintText","Print"},
		{"cmdPageSetupText","Page Layout"},
		{"defaultFontName","Dialog"},
		{"property","Properties ..."},
		{"pixel","pixel"},
		{"mm","mm"},
		{"in","in"},
		{"coordinateX","X"},
		{"coordinateY","Y"},
		{"objectWidth","Width"},
		{"objectHeight","Height"},
		{"fontName","Font"},
		{"fontSize","Size"},
		{"fontStyle","Style"},
		{"fontStyles",new String[]{"Plain","Bold","Italic","Bold Italic"}},
		{"gridString","Grid: {1} x {2} {0}"},
		{"objectLocation","Location"},
		{"objectLayout","Layout"},
		{"objectName","Name"},
		{"defaultPageNoFormat","&c/&t"},
		{"scale","Scale"},
		{"scaleToolTip","Enter or choose the scale of the preview"},
		{"remarkTooLong","The length of the text should be under 1000 characters"},

		{"file_customPageSetup","Custom Page Layout ..."},
		{"portrait","Portrait"},
		{"landscape","Landscape"},
		{"customPageSetupTitle","Custom Page Layout"},
		{"direction","Direction"},
		{"measure","Measure"},
		{"paperSize","Paper Size"},
		{"width","Width"},
		{"height","Height"},
		{"margin","Margin"},
		{"left","Left"},
		{"right","Right"},
		{"top","Top"},
		{"bottom","Bottom"},
		{"horOverlap","Overlap horizontally.\nModify the Left or the Right margin"},
		{"verOverlap","Overlap vertically.\nModify the Top or the Bottom margin"},
		{"cm","cm"},

		{"currencyUnit",new char[]{'亿','仟','佰','拾','万','仟','佰','拾'}},
		{"capitalMoney",new char[]{'零','壹','贰','叁','肆','伍','陆','柒','捌','玖'}},
		{"yuan","元"},
		{"jiao","角"},
		{"fen","分"},
		{"zero","零"},
		{"zheng","整"}
	};
}
