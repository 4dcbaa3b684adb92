package resource;

import java.util.ListResourceBundle;

/**
 * The default bundle of com.solrinix.util.ResourceLoader: messages of the client's server
 * access. {0} in cannotFindServlet is the address that was not found.
 */
public class BasePub extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return content;
	}

	private final Object [][] content = 
	{
		{"failToConnect","Fail to connect to the server"},
		{"cannotFindServlet","Can''t find the service {0} on the server"}
	};
}
