/*
 * start runs construct on a new background thread and stores its result, then queues finished on
 * the event dispatch thread. get waits for that thread and returns the result.
 */
package com.solrinix.util;

import javax.swing.SwingUtilities;

/**
 * 在后台线程中执行construct()，完成后在事件分派线程中调用finished()。
 * 子类实现construct()，调用start()开始执行。
 */
public abstract class SwingWorker {
    /**
     * volatile so that get, called on another thread, sees the result and thread written by the
     * worker.
     */
    private volatile Object value;
    private volatile Thread thread;

    /**
     * 在后台线程中执行的工作
     * @return 工作结果，由get()取得
     */
    public abstract Object construct();

    /**
     * construct()返回后在事件分派线程中调用，默认什么也不做
     */
    public void finished() {
    }

    /**
     * 等待工作结束并返回construct()的结果；等待被中断时返回null
     */
    public Object get() {
        Thread t = thread;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return value;
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    // Cleared before finished is queued, so get called from finished returns at
                    // once without joining. If construct throws, finished is never queued.
                    thread = null;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
        thread.start();
    }
}
