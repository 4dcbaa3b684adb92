/*
 * Holds the English texts of the ticket model designer: menus, tool names, property dialogs, grid
 * options, page layout, print and send targets, and sum settings. It is a final ListResourceBundle
 * whose parent is a new Pub, so keys missing here fall back to Pub. Values are mostly strings,
 * with several String arrays that list the choices for combo-style settings.
 */
package resource;

import java.util.ListResourceBundle;

/**
 * Declared final, so no subclass can replace its table.
 */
public final class Ticket extends ListResourceBundle
{
	public Ticket()
	{
		// Each instance creates its own Pub parent; ResourceBundle searches it for any key missing
		// from this table.
		setParent(new Pub());		
	}
	
	/**
	 * ListResourceBundle reads this once, on first lookup, and puts each pair into a map in order,
	 * so a key listed twice ends up with its last value. A null key or value raises
	 * NullPointerException.
	 */
	@Override
	protected Object[][] getContents()
	{
		return content;
	}
	
	/**
	 * processMethods and sumFormat hold six entries each, preProcessMethod four,
	 * availableLocations five, and availableHAlignments, noAndYes and sumMethods three each. Read
	 * these with getStringArray, since getString on them throws ClassCastException. The "{0}" in
	 * deleteExistModel, invalidHorGap, invalidVerGap and columnNameDuplicated follows
	 * MessageFormat syntax, and invalidNumber uses "{1}", so it takes the second argument. Values
	 * with \n break into two lines. The "about" value starts with <HTML>, so Swing renders it as
	 * HTML.
	 */
	private final Object [][] content = 
	{
		{"cmdSysPageSetupText","System Page Layout"},	
		{"cmdCustomPageSetupText","Custom Page Layout"},
		{"about","<HTML><p align=\"center\">Acme Corp<br>Ticket Model Designer</p>"},
		{"open","Open"},
		{"save","Save"},	
		{"saveAs","Save As"},
		{"delete", "Delete"},
		{"model","Ticket Model "},
		{"name","Name"},
		{"overrideExistModel","The specified ticket model is exist，\nare you to override it?"},
		{"deleteExistModel","Are you sure to delete the model {0}?"},
		{"modelNameCannotEmpty","The model's name cannot be empty"},
		{"modelNameTooLong","The length of the model's name should be under 50 bytes"},
		{"failToDelete","Fail to delete your model"},
		{"cannotDeleteOpenedModel","Can't delete the opened Report model"},
		
		{"file","File"},
		{"edit","Edit"},		
		{"view","View"},
		{"tools","Tools"},
		{"format","Format"},
		{"help","Help"},
		
		{"file_new","New"},
		{"file_open","Open ..."},
		{"file_save","Save"},		
		{"file_saveAs","Save As ..."},
		{"file_export","Export ..."},
		{"file_import","Import ..."},
		{"file_delete","Delete Model ..."},
		{"file_print","Print ..."},		
		{"file_sysPageSetup","System Page Layout ..."},
		{"file_customPageSetup","Custom Page Layout ..."},
		{"file_exit","Exit"},
		
		{"edit_copy","Copy"},
		{"edit_delete","Delete"},
		{"edit_paste","Paste"},
		{"edit_selectAll","Select All"},
		
		{"view_preview","Preview"},
		
		{"tools_cursor","Cursor"},
		{"tools_horizonalLine","--"},
		{"tools_verticalLine"," | "},
		{"tools_label","Label"},		
		{"tools_image","Picture"},
		{"tools_text","Text"},
		{"tools_sum","Sum"},		
		{"tools_column","Column"},
		{"tools_configure","Options"},
		
		{"format_alignLeft","Align Left"},
		{"format_alignLeft","Align Left"},
		{"format_alignRight","Align Right"},	
		{"format_alignTop","Align Top"},
		{"format_alignBottom","Align Bottom"},
		{"format_equalWidth","Equalize Width"},
		{"format_equalHeight","Equalize Height"},
		{"format_equalWidthHeight","Equalize Width&Height"},
		
		{"help_about","About ..."},
		
		{"design_title","Ticket Model Designer"},
		{"defaultModelName","newTicketModel"},
		{"failToSave","Fail to save your model"},
		{"saveChanged","The model has been changed.\nTo save it?"},
		{"file_new_tip","new model"},
		{"file_open_tip","open a model"},
		{"file_save_tip","save the model"},
		{"file_saveAs_tip","save as a new name"},
		
		{"lblProcessMethod","Special Process"},
		{"processMethods",new String[]{"None","Default value is Remark'content","Capital amount (with currency units)","Capital digits (without currency units)","Negate","Custom format in Remark"}},
		{"lineProperty","Line Properties"},
		{"X0","Coordinate X0"},
		{"Y0","Coordinate Y0"},
		{"length","Length"},
		{"lineWidth","Width"},
		
		{"labelProperty","Setup Label Properties"},	
		{"title","Title"},		
		{"labelTitleTooLong","The length of Title should be under 5000 bytes"},
		{"defaultLabelRemark","label"},
		{"availableHAlignments",new String[]{"Left","Center","Right"}},
		
		{"textProperty","Setup Text Properties"},
		{"imageProperty","Image Properties"},
		{"textRemark","Remark"},
		{"textID","ID"},
		{"cmdImagelText","Image Set"},
		{"imageID","ImageID"},
		{"remartTooLong","The length of Remark should be under 5000 bytes"},
		{"textIDTooLong","The length of ID should be under 20 bytes"},
		{"defaultTextRemark","text"},
		{"cutForLongText","Process for long string"},
		
		{"modelPreview","Model Preview"},
		
		{"option","Options"},
		{"gridConfig","Grid"},
		{"showGrid","Show grid"},
		{"measureUnit","Measure"},
		{"horizonalGap","Horizonal Gap"},
		{"verticalGap","Vertical Gap"},
		{"invalidHorGap","Horizonal Gap is small than {0}"},
		{"invalidVerGap","Vertical Gap is small than {0}"},
		
		{"colProperty","Column Properties"},
		{"noAndYes",new String[]{"None","Cut","Wrap"}},
		{"colRemark","Remark"},
		{"defColRemark","Column"},
		{"colID","ID"},
		{"rowCount","Row Count"},		
		{"columnCount","Column Count"},
		{"alignment","Alignment"},
		{"remarkTooLong","The length of Remark should be under 5000 bytes"},
		{"IDTooLong","The length of ID should be under 20 bytes"},
		
		{"colAccProperty","Column Sum Properties"},
		{"sumFormat",new String[]{"Number","Capital amount (with currency units)","Capital digits (without currency units)","Number without decimal point","Negate","Custom format in Remark"}},
		{"colAccRemark","Remark"},
		{"defColAccRemark","ColumnSum"},
		{"colAccID","ID"},
		{"printFormat","Print Format"},
		{"colAccRemarkTooLong","The length of Remark should be under 100 bytes"},
		
		{"invalidNumber","Not a number {1}"},
		{"cannotBeNegative","Cannot be negative"},
		
		{"demoLogo","Ticket Model Designer, Example Software Co."},		
		{"column","column"},

		{"portrait","Portrait"},
		{"landscape","Landscape"},
		{"customPageSetupTitle","Custom Page Layout"},
		{"direction","Direction"},
		{"measure","Measure"},
		{"paperSize","Pager Size"},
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
		{"tip","tip"},
		
		{"pageLocation","Print on"},
		{"availableLocations",new String[]{"All pages","Last page","First page","All pages, below the last row","Last page, below the last row"}},
		{"charactersStep","Char gap (pixes)"},
		{"preProcess","Process before Print"},		
		{"preProcessMethod",new String[]{"None","Delete decimal point","Negate","Custom format after the tab in Title"}},
		{"verticalStep","Vertical gap(pixes)"},
		{"horizonalStep","Horizonal gap(pixes)"},
		
		{"sendTo","Send to"},		
		{"imageFile","Local image file"},
		{"excelFile","Local Excel file"},
		{"faxServer","Fax server"},
		{"email","Email box"},
		{"sendFax","Send fax"},
		
		{"sumMethods",new String[]{"Sum only current page","Sum current page and pages before","Sum all pages"}},
		{"sumMethod","How to sum?"},
		
		{"columnNameDuplicated","Cannot set the same name({0}) for different Column object."},
		{"copies","Copies"},	
		{"referredColumnObject","Refer Column"}	
	};
}
