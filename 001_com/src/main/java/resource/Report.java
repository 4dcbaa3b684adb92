/*
 * Holds the English texts of the report model designer as a ListResourceBundle: menu labels,
 * prompts, error messages and option lists keyed by short names. Lookups of keys missing from this
 * table go on to the Pub bundle set as parent. Most values are strings, while a few are String
 * arrays that have to be read with getStringArray.
 */
package resource;

import java.util.ListResourceBundle;

/**
 * The base name has no locale suffix, so this bundle answers when no locale-specific class such as
 * Report_zh_CN matches.
 */
public class Report extends ListResourceBundle
{
	/**
	 * Each instance gets its own new Pub as parent, which ResourceBundle consults for keys absent
	 * from this table.
	 */
	public Report()
	{
		setParent(new Pub());		
	}
	
	/**
	 * ListResourceBundle calls this on first lookup and copies the pairs into a map. A null key or
	 * value raises NullPointerException, and a key listed twice keeps its later value.
	 */
	@Override
	protected Object[][] getContents()
	{
		return content;
	}
	
	/**
	 * The "about" value starts with <HTML>, so Swing components show it as HTML. The "{0}" in
	 * deleteExistModel uses MessageFormat syntax. Report_zh_CN holds arrays of the same lengths
	 * under the array keys, so entries at the same index match up.
	 */
	private final Object [][] content = 
	{
		{"about","<HTML><p align=\"center\">Acme Corp<br>Report Designer V3.3<br>All Rights Reserved</p>"},	
		{"open","Open"},
		{"save","Save"},	
		{"saveAs","Save As"},
		{"delete", "Delete"},
		{"model","Report Model "},
		{"name","Name"},
		{"overrideExistModel","The specified report model is exist，\nare you to override it?"},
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
		{"file_delete","Delete ..."},
		{"file_print","Print ..."},				
		{"file_pageSetup","Page Layout ..."},
		{"file_exit","Exit(X)"},
		
		{"edit_copy","Copy"},
		{"edit_delete","Delete"},
		{"edit_paste","Paste"},
		{"edit_selectAll","Select All"},
		
		{"view_preview","Preview"},
		
		{"tools_cursor","Cursor"},
		{"tools_label","Label"},
		{"tools_text","Text"},
		{"tools_pageNo","Page No."},
		
		{"format_alignLeft","Align Left"},
		{"format_alignRight","Align Right"},	
		{"format_alignTop","Align Top"},
		{"format_alignBottom","Align Bottom"},
		{"format_equalWidth","Equalize Width"},
		{"format_equalHeight","Equalize Height"},
		{"format_equalWidthHeight","Equalize Width and Height"},
		
		{"help_about","About ..."},		
		{"design_title","Report Model Designer"},
		{"defaultModelName","newReportModel"},
		{"failToSave","Fail to save your model"},
		{"saveChanged","Report model has been changed.\nTo save it?"},
		{"file_new_tip","create new Report model"},
		{"file_open_tip","open a Report model"},
		{"file_save_tip","save the current Report model"},
		{"file_saveAs_tip","save as a new name"},
		
		{"labelProperty","Setup Label Properties"},	
		{"titleProperty","Title"},		
		{"labelTitleTooLong","The length of Title should be under 1000 characters"},
		{"defaultLabelTitle","label"},
		
		{"pageNoFormats",new String[]{"&c/&t","- &c -","Print Date: &d","&s"}},
		{"pageNoProperty","Setup Properties"},		
		{"pageNoFormat","Format"},
		{"availableHAlignments",new String[]{"Custom","Center","Align left","Align Right"}},
		{"availableLocations",new String[]{"Report Head","Report End"}},
		{"pageNoLocations",new String[]{"Center Down","Top Left","Top Right","Bottom Left","Bottom Right"}},
		
		{"textProperty","Setup Text Properties"},	
		{"textRemark","Remark"},
		{"textName","ID"},
		{"remartTooLong","The length of Remark should be under 1000 characters"},
		{"textNameTooLong","The length of ID should be under 20 bytes"},
		{"defaultTextRemark","text"},
		
		{"modelPreview","Preview"},
		
		{"cmdExportText","Export to Excel"},
		{"tip","tip"},	
		
		{"autoScale","AutoScale"}
	};
}
