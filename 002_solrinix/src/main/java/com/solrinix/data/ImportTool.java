/*
 * Copies every row of a source table into a destination table within one transaction, started by a
 * single button. ImportData reads the whole source into memory as rows of strings, opens the
 * destination with auto-commit off, builds a positional insert from the destination's columns and
 * hands the rows and statement to an ImportTask running in the background. A one-second Swing
 * timer then polls the task and updates a progress dialog. When the task ends it commits on
 * completion or rolls back on error or cancel, closes the connection and re-enables the button.
 */
package com.solrinix.data;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;

public class ImportTool extends JFrame
{
	private DBConfig destination = new DBConfig();
	private int sourceType = -1;
	public final static int SOURCE_FILE = 0;
	public final static int SOURCE_DATABASE = 1;
	private DBConfig source = new DBConfig("sun.jdbc.odbc.JdbcOdbcDriver",
			"jdbc:odbc:xls", "", "");
	private String srcTableName = "[Sheet1$]"; 
	private String desTableName = "table1"; 
	
	private Vector sourcePool = null;	
	
	private ProgressMonitor progressMonitor;

	private Timer timer;

	ImportTask task;

	/**
	 * desCon and desPreStm are opened by ImportData and committed or rolled back and closed by
	 * TimerListener once the task ends.
	 */
	Connection desCon = null;
	PreparedStatement desPreStm = null;
	JButton button = new JButton("开始上传");

	public ImportTool()
	{
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Disabling the button keeps a second import from starting while one runs; every
				// path that ends an import enables it again.
				button.setEnabled(false);
				ImportData();
			}
		});
		getContentPane().add(button);		
		pack();
	}
	
	final void ImportData()
	{
		Connection srcCon = null;
		try
		{
			srcCon = getConnection(source);
			Statement srcStm = srcCon.createStatement();			
			
			sourcePool = getData("select * from " + srcTableName,srcStm);
			
			srcStm.close();
			srcCon.close();
			
			desCon = getConnection(destination);
			// With auto-commit off, each insert the task runs stays uncommitted until completion,
			// so a rollback on error or cancel removes all of them.
			desCon.setAutoCommit(false);
			
			Statement desStm = desCon.createStatement();
			// Source values are bound to the placeholders by position, so the source's columns
			// must line up in order with the destination's.
			desPreStm = desCon.prepareStatement(getPreparedSql(desStm,desTableName));
					
			Vector tempvec = null;
			
			task = new ImportTask(sourcePool,desPreStm);
			progressMonitor = new ProgressMonitor(ImportTool.this, "数据上传",
					"note", 0, sourcePool.size());
			progressMonitor.setProgress(0);
			final int ONE_SECOND = 1000;
			progressMonitor.setMillisToDecideToPopup(0);
			timer = new Timer(ONE_SECOND, new TimerListener());
			task.go();
			timer.start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			try
			{
				if(srcCon != null)
				{
					srcCon.close();
				}
			}
			catch(Exception ex3)
			{
				ex3.printStackTrace();
			}
			try
			{
				// Rollback and both closes share one try, so a failure at any step, including a
				// destination that was never opened, skips the remaining ones.
				desCon.rollback();
				if(desPreStm != null)
				{
					desPreStm.close();
				}
				desCon.close();
			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
			button.setEnabled(true);
		}
	}

	private Vector getData(String sql,Statement stm) throws Exception
	{
		ResultSet srcResult = stm.executeQuery(sql);
		ResultSetMetaData srcMeta = srcResult.getMetaData();
		int srcColumnCount = srcMeta.getColumnCount();
					
		// 50000 is only an initial capacity; the vector grows past it, and the whole result set
		// stays in memory for the length of the import.
		Vector pool = new Vector(50000);
			
		Vector tempvec = null;
		String temp = null;
		
		while(srcResult.next())
		{
			tempvec = new Vector(srcColumnCount);
			for(int i=1;i <= srcColumnCount;i++)
			{
				temp = srcResult.getString(i);
				if(temp == null)
				{
					// SQL NULL becomes an empty string, which ImportTask turns back into NULL for
					// its integer columns and writes as empty text elsewhere.
					temp = "";
				}
				tempvec.addElement(temp);
			}
			pool.addElement(tempvec);
		}
		srcResult.close();
		return pool;
	}
	
	private String getPreparedSql(Statement desStm,String desTableName) throws Exception
	{
		ResultSet desResult = desStm.executeQuery("select * from "
						+ desTableName);
		ResultSetMetaData desMeta = desResult.getMetaData();
		String[] desColumns = new String[desMeta.getColumnCount()];
		for(int i=1;i <= desMeta.getColumnCount();i++)
		{
			desColumns[i - 1] = desMeta.getColumnLabel(i); 
		}
		desResult.close();
		// This also closes the Statement the caller passed in, so the caller must not use it after
		// this call.
		desStm.close();
		
		StringBuffer sql = new StringBuffer("insert into ");
		sql.append(desTableName).append(" (");
		for(int i=0;i < desColumns.length;i++)
		{
			sql.append("[").append(desColumns[i]).append("]");
			if(i < desColumns.length - 1)
			{
				sql.append(",");
			}
		}		
		sql.append(") values(");
		for(int i=0;i < desColumns.length;i++)
		{
			sql.append("?");
			if(i < desColumns.length - 1)
			{
				sql.append(",");
			}
		}	
		// For destination columns id and name this yields "insert into table1 ([id],[name])
		// values(?,?)".
		sql.append(")");
		return sql.toString();
	}

	private Connection getConnection(DBConfig dbconf)
	{
		try
		{
			Class.forName(dbconf.getDriver());
			return DriverManager.getConnection(dbconf.getURL(),
					dbconf.getUser(), dbconf.getPwd());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	class TimerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			if(task.isError())
			{
				System.out.println("error");
				progressMonitor.close();
				// stop() blocks until the background loop returns, so the rollback below never
				// overlaps an insert.
				task.stop();				
				Toolkit.getDefaultToolkit().beep();
				timer.stop();
				try
				{
					desCon.rollback();
					desPreStm.close();
					desCon.close();
				}
				catch(Exception ex)
				{
				}
				JOptionPane.showMessageDialog(ImportTool.this, "发生异常错误，请确定网络及系统是否正确运行!");
				button.setEnabled(true);
				return;
			}
			if(progressMonitor.isCanceled() || task.done())
			{
				progressMonitor.close();
				task.stop();				
				Toolkit.getDefaultToolkit().beep();
				timer.stop();
				// done() is true once current reaches the row count, so an empty source also
				// commits; otherwise the end came from a cancel and the work is rolled back.
				if(task.done() == true)
				{
					try
					{
						desCon.commit();
						desPreStm.close();
						desCon.close();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					JOptionPane.showMessageDialog(ImportTool.this,
							"上传完成!");
				}
				else
				{
					System.out.println("User stop");
					try
					{
						desCon.rollback();
						desPreStm.close();
						desCon.close();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				button.setEnabled(true);
			}
			else
			{
				progressMonitor.setNote(task.getMessage());
				progressMonitor.setProgress(task.getCurrent());
			}
		}
	}

	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		ImportTool it = new ImportTool();
		it.show();
	}

}
