package com.solrinix.tools.tm;

import com.solrinix.design.data.PageData;

import java.util.Vector;

/**
 * Storage of ticket templates. Save and delete report success as a boolean, and getErrorMessage()
 * supplies the text after a failure.
 */
public interface ModelAccess {
	/**打开存储介质，得到模板名称列表
	*@return 打开的模板名称列表
	*/
	public Vector openTicketModelNames();
	/**打开模板
	*@param modelname 模板名称
	*@return 此模板里的图元数据集合
	*/
	public Vector openTicketModel(String modelname);
	/**保存模板
	 *@param modelname 模板名称
	 *@param vecElements 图元数据
	 *@param pd 页数据
	 *@return 是否成功
	 */
	public boolean saveTicketModel(String modelname, Vector vecElements, PageData pd);
	/**删除模板
	*@param modelName 需要被删除的模板名
	*@return 是否成功
	*/
	public boolean deleteTicketModel(String modelName);
	/**获取错误提示信息
	*/
	public String getErrorMessage();
}
