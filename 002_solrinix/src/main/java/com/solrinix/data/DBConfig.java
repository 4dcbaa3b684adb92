/*
 * Holds the four JDBC connection settings (driver class, URL, user, password) that ImportTool
 * hands to DriverManager.
 */
package com.solrinix.data;

public class DBConfig
{
	private String driver = null;
	private String url = null;
	private String user = null;
	private String password = null;
	
	public DBConfig()
	{
		// The no-argument form selects the JDBC-ODBC bridge driver, ODBC data source "test" and
		// user "sa".
		this("sun.jdbc.odbc.JdbcOdbcDriver","jdbc:odbc:test","sa","");
	}
	
	public DBConfig(String drv,String url,String user,String pwd)
	{
		this.driver = drv;
		this.url = url;
		this.user = user;
		this.password = pwd;
	}
	
	public void setDriver(String drv)
	{
		this.driver = drv;
	}
	public void setURL(String url)
	{
		this.url = url;
	}
	public void setUser(String user)
	{
		this.user = user;
	}
	public void setPwd(String pwd)
	{
		this.password = pwd;
	}
	
	public String getDriver()
	{
		return this.driver;
	}
	public String getURL()
	{
		return this.url;
	}
	public String getUser()
	{
		return this.user;
	}
	public String getPwd()
	{
		return this.password;
	}
	
	public String toString()
	{
		// Joins all four fields, the password among them, into one line.
		return ("driver=" + this.getDriver() + "  url=" + this.getURL() + "  user=" + this.getUser() + "  pwd=" + this.getPwd());
	}
}
