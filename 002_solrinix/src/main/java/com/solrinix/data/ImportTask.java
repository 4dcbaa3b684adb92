package com.solrinix.data;

import com.solrinix.util.SwingWorker;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Vector;

/**
 * Inserts each row of dataPool through one prepared statement on a worker thread. Callers poll
 * getCurrent, done and isError for progress.
 */
public class ImportTask
{
	
	private int lengthOfTask;
	private volatile int current = 0;
	private volatile String statMessage;
	private volatile boolean error = false;
	private Vector dataPool = null;
	private PreparedStatement ps;
	private volatile boolean stop = false;
	private SwingWorker worker;
	
	public ImportTask(Vector dataPool,PreparedStatement ps)
	{
		this.ps = ps;
		this.dataPool = dataPool;
		// The row count is fixed here; rows added to the pool later are not sent.
		lengthOfTask = dataPool.size();
	}
	
	public void go()
	{
		current = 0;
		worker = new SwingWorker()
		{
			public Object construct()
			{
				// The whole copy loop runs inside this constructor, so it runs on the worker
				// thread.
				return new ActualTask();
			}
		};
		worker.start();
	}
	
	public int getLengthOfTask()
	{
		return lengthOfTask;
	}
	
	public int getCurrent()
	{
		return current;
	}
	
	/**
	 * Waits until the worker has left the insert it is in, so the caller may then roll back and
	 * close the connection.
	 */
	public void stop()
	{
		stop = true;
		worker.get();
	}
	
	public boolean done()
	{
		if(current >= lengthOfTask)
		{
			return true;
		}
		return false;
	}
	
	public String getMessage()
	{
		return statMessage;
	}
	
	// 第1、8、11列按整数写入，其余列按字符串写入。
	private void parseData(PreparedStatement desPreStm,Vector tempvec) throws Exception
	{
		String temp = null;
		for(int j=0;j < tempvec.size();j++)
		{
			temp = tempvec.elementAt(j).toString();
			// Indices 0, 7 and 10 are the 1st, 8th and 11th columns. They are parsed as double and
			// truncated, so "12.7" becomes 12. An empty value becomes NULL.
			if(j == 0 || j==10 || j==7)
			{
				if(temp.equals(""))
				{
					desPreStm.setNull(j + 1,Types.INTEGER);
				}
				else
				{
					desPreStm.setInt(j + 1,(int)Double.parseDouble(temp));
				}
			}
			else
			{
				desPreStm.setString(j + 1,temp);
			}
		}
	}
	
	public boolean isError()
	{
		return error;
	}
	
	class ActualTask
	{
		ActualTask()
		{
			while(stop == false && current < lengthOfTask)
			{
				try
				{
					Vector tempvec = (Vector)dataPool.elementAt(current);
					parseData(ps,tempvec);
					ps.executeUpdate();
					statMessage = "已上传 " + (current + 1) + " 条记录 共 "
							+ lengthOfTask + "条.";
					// current only advances after a successful insert, so after a failure done()
					// stays false.
					current++;
				}
				catch(Exception ex)
				{
					// The first failure ends the loop; later rows are not sent.
					error = true;
					stop = true;
				}
			}
		}
	}
}
