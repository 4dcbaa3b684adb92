package com.zaldeza.tools.sjdr.client;

import com.zaldeza.tools.sjdr.data.ErrLineInfo;

import java.util.List;

/**
 * 部分导入的实现接口
 */
public interface PartialImportTask {

	/**
	 * 导入选择的对象
	 * 
	 * @param objs 选择的对象数组
	 * @param data 待加载的部分数据
	 * @param reWrite 是否覆盖原有的数据,如果为true,记录已经存在,则覆盖记录(更新记录),否则不导入有重复关键字的记录
	 * 
	 * @return 出错行信息数组,null表示导入中没有错误产生
	 */
	public ErrLineInfo[] startImportData(String[] objs, List data, boolean reWrite);
	public void notifyImportBegin(int recordsCount);
	/**
	 * Reports how an import ended and how many records were submitted; pairs with
	 * notifyImportBegin.
	 */
	public void notifyImportEnd(boolean success, int submited);

}
