package com.solrinix.servlet;

/**
 * 服务端业务处理接口, 应用Servlet按请求目录(catalog)把请求交给实现类处理
 */
public interface OperationInterface {

	/**
	 * @param opr 请求的操作
	 * @param param 客户端传来的参数
	 * @param user 当前用户(PurviewManager)
	 * @return 返回给客户端的对象
	 */
	public Object manageOperation(int opr, Object param, Object user) throws Exception;
}
