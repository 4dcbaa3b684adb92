/*
 * Answers permission checks for one user. An empty module name always passes; any other name needs
 * a purview held by the user. The two-argument check also ANDs the operation bits with the
 * purview's getQx mask.
 */
package com.solrinix.purview.util;

import com.solrinix.purview.data.Purview;
import com.solrinix.purview.data.UserInfoData;

/**
 * 功能：管理权限
 */
public class PurviewManager
{
	private UserInfoData user;

	public boolean existsPurview(String moduleName)
	{
		return moduleName.equals("") || user.existsUserPurview(moduleName);
	}

	public boolean existsPurview(String moduleName, int opr)
	{
		if (moduleName.equals(""))
			return true;
		if (user.existsUserPurview(moduleName))
		{
			Purview pur = getPurview(moduleName);
			// For example, opr 4 against mask 6 gives 4, so the check is true; opr 1 against mask
			// 6 gives 0, so it is false.
			return (opr & pur.getQx()) != 0;
		}
		else
			return false;
	}

	public Purview getPurview(String moduleID)
	{
		if (existsPurview(moduleID))
			return user.getUserPurview(moduleID);
		else
			return null;
	}

	public UserInfoData getUser()
	{
		return user;
	}

	public PurviewManager(UserInfoData userInfo)
	{
		user = userInfo;
	}

	public String toString()
	{
		return this.user.toString();
	}
}
