/*
 * Reads the status vectors that database calls return. Element 0 marks failure and element 1 holds
 * the error message. An empty vector counts as no error only in VDataIsError.
 */
package com.solrinix.dbvisit;

import java.util.Vector;

public class DBCheck
{
	public static boolean VDataIsError(Vector vdata)
	{
	  if(vdata.size()>0)
	  {
    	return (vdata.elementAt(0)=="false");
	  }
    else
    {
    return false;
	  }
  }

	public static boolean UpdateIsError(Vector updatedata)
	{
	  return (updatedata.elementAt(0)=="false");
	}

	public static Vector getReturnVData(Vector vdata)
	{
	  return vdata;
	}

	public static String getErrorMessage(Vector returndata)
  {
    return returndata.elementAt(1).toString();
  }
}
