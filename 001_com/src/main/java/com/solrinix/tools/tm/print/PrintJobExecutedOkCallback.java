package com.solrinix.tools.tm.print;

import com.solrinix.tools.tm.data.TicketModel;

/**
 * <b>Callback</b>：用于在打印完成后进行打印排版最后的处理。
 */
public interface PrintJobExecutedOkCallback
{
	/** 打印完成后调用。 */
	void printOk(TicketModel m);
}
