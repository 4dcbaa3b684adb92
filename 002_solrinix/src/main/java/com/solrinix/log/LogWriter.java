/*
 * Writes log lines tagged with the date and the owner, printing only messages whose severity
 * number is at most the level given at construction; both methods hold the instance lock, so
 * swapping the writer never splits an entry.
 */
package com.solrinix.log;

import java.io.PrintWriter;
import java.util.Date;

/**
 * 日志输出：记下级别不高于logLevel的消息，前面加上时间和所有者，默认写到System.err
 */
public class LogWriter {
    private final String owner;
    private final int logLevel;
    private PrintWriter pw = new PrintWriter(System.err, true);

    public LogWriter(String owner, int logLevel) {
        this.owner = owner;
        this.logLevel = logLevel;
    }

    public synchronized void setPrintWriter(PrintWriter pw) {
        this.pw = pw;
    }

    /**
     * @param t 可为null，不为null时输出其堆栈
     * @param msg 消息
     * @param severityLevel 级别，大于logLevel的不输出
     */
    public synchronized void log(Throwable t, String msg, int severityLevel) {
        // Smaller numbers pass: with logLevel 2, levels 0, 1 and 2 print and 3 is dropped.
        if (severityLevel > logLevel)
            return;
        pw.println(new Date() + " " + owner + ": " + msg);
        if (t != null)
            t.printStackTrace(pw);
        pw.flush();
    }
}
