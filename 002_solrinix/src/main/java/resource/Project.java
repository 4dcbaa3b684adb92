package resource;

import java.util.ListResourceBundle;

/**
 * Titles of table columns and query items, keyed by field name, for MainPaneRoot panes whose
 * columns are given as plain field names.
 */
public class Project extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return content;
	}

	private final Object [][] content = 
	{
		{"YHM","User"},
		{"XM","Name"},
		{"MM","Password"},
		{"SFKY","Usable"},
		{"BZ","Remark"},
		{"yhm","User"},
		{"mkmc","Module"},
		{"qxmc","Right"},
		{"czsj","Time"}
	};
}
