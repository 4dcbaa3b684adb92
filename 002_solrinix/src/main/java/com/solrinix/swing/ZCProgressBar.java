/*
 * A progress window driven by a ProgressBar callback object. The frame itself is never shown:
 * startProgress builds either an undecorated Window or a titled JDialog, each owned by a new
 * hidden JFrame, then starts a thread that polls the callback every 100 ms to refresh the bar, the
 * labels and the remaining-time estimate. The title template, size and string-painting setters are
 * only read when startProgress runs, so they must be called before it. The cancel button and the
 * dialog's close box dispose the window, set the volatile cancel flag that stops the polling
 * thread, and call closeBar on the callback.
 */
package com.solrinix.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 *
 * <p>
 * Title: ZCProgressBar
 * </p>
 * <p>
 * Description: 带进度提示、剩余时间和取消按钮的进度条窗口
 * </p>
 */

public class ZCProgressBar extends JFrame implements Runnable {

    /**
     * Supplies the current value, its bounds and the detail text, and is told through closeBar
     * when the user cancels or closes.
     */
    protected ProgressBar barInterface = null;

    protected String barTitle = "请稍侯...";

    protected int barWidth = 320;

    protected int barHeight = 20;

    protected boolean barStringPainted = true;

    protected boolean isShowDialog = false;

    protected boolean isShowDetail = false;

    protected boolean isShowProgressTips = false;

    protected boolean isShowRemainTime = false;

    protected boolean isShowCancelBut = false;

    /**
     * Written by the cancel and close handlers on the event thread and read by the polling thread,
     * so it is volatile.
     */
    volatile boolean isCanceled = false;

    /**
     * The progress label is frontTitle, current value, centerTitle, maximum value, rearTitle
     * joined in that order.
     */
    private String frontTitle = "进度:当前处理第 ";

    private String centerTitle = " 行/总共 ";

    private String rearTitle = "行";

    private JLabel procressLabel = null;

    private JLabel detailTipsLabel = null;

    private JButton butCancel = new JButton("取消");

    private JProgressBar progressBar = null;

    Window window = null;

    private long startTime;

    private JLabel timeLabel = null;

    public ZCProgressBar(ProgressBar proInterface) {
        this(proInterface, (String) null, (String) null, (boolean[]) null, -1, -1);
    }

    public ZCProgressBar(ProgressBar proInterface, int barWidth, int barHeight) {
        this(proInterface, (String) null, (String) null, (boolean[]) null, barWidth, barHeight);
    }

    public ZCProgressBar(ProgressBar proInterface, boolean[] showItems) {
        this(proInterface, (String) null, showItems);
    }

    public ZCProgressBar(ProgressBar proInterface, boolean[] showItems, int barWidth, int barHeight) {
        this(proInterface, (String) null, (String) null, showItems, barWidth, barHeight);
    }

    public ZCProgressBar(ProgressBar proInterface, String barTitle) {
        this(proInterface, barTitle, (String) null, (boolean[]) null, -1, -1);
    }

    public ZCProgressBar(ProgressBar proInterface, String barTitle, int barWidth, int barHeight) {
        this(proInterface, barTitle, (String) null, (boolean[]) null, barWidth, barHeight);
    }

    public ZCProgressBar(ProgressBar proInterface, String barTitle, boolean[] showItems) {
        this(proInterface, barTitle, (String) null, showItems, -1, -1);
    }

    public ZCProgressBar(ProgressBar proInterface, String barTitle, String progressTitle) {
        this(proInterface, barTitle, progressTitle, (boolean[]) null, -1, -1);
    }

    /**
     * A null title keeps the default. A width below 1 keeps 320. A height below 1 keeps 20, and
     * one above 20 is capped, so 35 becomes 20. An item array that is null or too short is handled
     * by processShownItems.
     */
    public ZCProgressBar(ProgressBar proInterface, String barTitle, String progressTitle, boolean[] showItems,
                         int barWidth, int barHeight) {
        this.barInterface
                = proInterface;
        this.barTitle
                = barTitle == null
                ? this.barTitle
                : barTitle;
        this.barWidth
                = barWidth
                < 1
                ? this.barWidth
                : barWidth;
        this.barHeight
                = barHeight
                < 1
                ? this.barHeight
                : barHeight
                > 20
                ? 20
                : barHeight;
        processProgressTips(progressTitle);
        processShownItems(showItems);
    }

    /**
     * Splits a template around the first "%0" and "%1", e.g. "Row %0 of %1 done" gives "Row ", "
     * of " and " done". If either marker is missing, or %1 comes first, the current pieces are
     * kept.
     */
    private void processProgressTips(String title) {
        if ((title != null) && (title.indexOf("%0") != -1)
                && (title.indexOf("%1") != -1)
                && (title.indexOf("%0") < title.indexOf("%1"))) {
            this.frontTitle = title.substring(0, title.indexOf("%0"));
            this.centerTitle = title.substring(
                    title.indexOf("%0") + 2,
                    title.indexOf("%1"));
            this.rearTitle = title.substring(title.indexOf("%1") + 2);
        }
    }

    /**
     * A null array shows every part. Otherwise the entries map in order to dialog, detail,
     * progress tips, remaining time and cancel button, and missing trailing entries stay false, so
     * {true} shows only the dialog frame and the bar.
     */
    private void processShownItems(boolean[] showItems) {
        if (showItems == null) {
            this.isShowDialog
                    = true;
            this.isShowDetail
                    = true;
            this.isShowProgressTips
                    = true;
            this.isShowRemainTime
                    = true;
            this.isShowCancelBut
                    = true;

            return;
        }

        int size = showItems.length;

        if (size > 0) {
            this.isShowDialog
                    = showItems[0];

            if (size > 1) {
                this.isShowDetail
                        = showItems[1];

                if (size > 2) {
                    this.isShowProgressTips
                            = showItems[2];

                    if (size > 3) {
                        this.isShowRemainTime
                                = showItems[3];

                        if (size > 4) {
                            this.isShowCancelBut
                                    = showItems[4];
                        }

                    }

                }

            }

        }

    }

    private void initUI() {
        // A new button on each call means a repeated startProgress does not pile another cancel
        // listener onto the old button; only its text is carried over.
        butCancel = new JButton(butCancel.getText());
        progressBar
                = new JProgressBar();
        procressLabel
                = new JLabel(getTitleText());
        detailTipsLabel
                = new JLabel(barInterface.getDetailTips());
        timeLabel
                = new JLabel("剩余");
        // Either way the owner is a new JFrame, and the finish, cancel and close paths dispose
        // that owner through getOwner(), which also disposes this owned window.
        window
                = isShowDialog
                ? new JDialog(new JFrame(), barTitle)
                : new Window(new JFrame());

        JPanel tipsPane = new JPanel(new BorderLayout());
        JPanel barPane = new JPanel(new BorderLayout());

        if (isShowDetail) {
            tipsPane.add(new JLabel("详细信息:"), BorderLayout.NORTH);
            tipsPane.add(detailTipsLabel, BorderLayout.CENTER);
            tipsPane.setSize(380,
                    45);
        }

        barPane.setSize(
                barWidth,
                barHeight);

        if (isShowProgressTips) {
            barPane.add(procressLabel, BorderLayout.NORTH);
        }
        barPane.add(progressBar, BorderLayout.CENTER);

        if (isShowRemainTime) {
            barPane.add(timeLabel, BorderLayout.SOUTH);
        }

        if (isShowCancelBut) {
            JPanel butPane = new JPanel(new FlowLayout());
            butPane.add(Box.createHorizontalGlue());
            butPane.add(butCancel);
            butPane.add(Box.createHorizontalGlue());
            barPane.add(butPane, BorderLayout.EAST);
        }

        BorderLayout borderLayout
                = new BorderLayout();
        // A JDialog takes children through its content pane, while a plain Window is itself the
        // container.
        Container container
                = isShowDialog
                ? ((JDialog) window).getContentPane()
                : (Container) window;

        container.setLayout(borderLayout);
        container.add(Box.createVerticalGlue(), BorderLayout.WEST);

        if (isShowDetail) {
            container.add(tipsPane, BorderLayout.NORTH);
        }

        container.add(barPane, BorderLayout.SOUTH);

        // For the defaults (320×20) with every part shown: width 320+50=370, height
        // 20+40+20+10+60=150. The extra 10 for the button applies only when the bar is under 10
        // pixels tall.
        int width = barWidth;
        int height = barHeight;
        if (isShowCancelBut) {
            width
                    += 50;
            height
                    += barHeight
                    < 10
                    ? 10
                    : 0;
        }

        if (isShowDetail) {
            height
                    += 40;
        }

        if (isShowProgressTips) {
            height
                    += 20;
        }

        if (isShowRemainTime) {
            height
                    += 10;
        }

        if (isShowDialog) {
            height
                    += 60;
        }

        window.setSize(width,
                height);

        if (isShowDialog) {
            ((JDialog) window).setResizable(false);
            ((JDialog) window).addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    window.getOwner().dispose();
                    isCanceled
                            = true;
                    barInterface.closeBar();
                }
            });
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centred horizontally; vertically the whole window height is subtracted, so its bottom
        // edge sits at the screen's middle.
        window.setLocation((int) screenSize.getWidth() / 2 - window.getWidth() / 2
                + 0,
                (int) screenSize.getHeight() / 2 - window.getHeight()
                + 0);
        // Stays hidden until startProgress has configured the bar and shows it.
        window.setVisible(false);

        butCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        window.getOwner().dispose();
                        isCanceled
                                = true;
                        barInterface.closeBar();
                    }
                });
    }

    private void initProgressBar() {
        progressBar.setMinimum(
                barInterface.getMinValue());
        progressBar.setMaximum(
                barInterface.getMaxValue());
        progressBar.setStringPainted(
                barStringPainted);
        progressBar.setBorderPainted(true);
        progressBar.setSize(barWidth,
                barHeight);
    }

    /**
     * initUI must run first because initProgressBar configures the JProgressBar that initUI
     * creates. The polling thread starts only after the window is visible.
     */
    public void startProgress() {
        initUI();
        initProgressBar();
        window.setVisible(true);

        Thread thread
                = new Thread(this);
        thread.start();
    }

    /**
     * Loops until the callback's value reaches its maximum, which disposes the window, or until a
     * cancel handler sets isCanceled, which has already disposed it.
     */
    public void run() {
        this.startTime
                = System.currentTimeMillis();

        int secondsCount = 0;

        while (true) {
            secondsCount++;
            procressLabel.setText(getTitleText());
            detailTipsLabel.setText(barInterface.getDetailTips());

            // The time estimate is refreshed on every fifth pass, about every half second. The
            // first refresh happens after roughly 0.5 s, so the label reads "剩余" until then.
            if (secondsCount == 5) {
                secondsCount
                        = 0;
                timeLabel.setText(getRemainingTime());
            }

            progressBar.setValue(barInterface.getValue());

            // The value is read again here, so a value reaching the maximum just after the bar was
            // set still ends the loop on this pass.
            if (barInterface.getValue() >= barInterface.getMaxValue()) {
                window.getOwner().dispose();

                return;
            }

            if (isCanceled) {
                return;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private String getTitleText() {
        StringBuffer ret = new StringBuffer();
        ret.append(frontTitle);
        ret.append(barInterface.getValue());
        ret.append(centerTitle);
        ret.append(barInterface.getMaxValue());
        ret.append(rearTitle);
        return ret.toString();
    }

    public void setProgressTitle(String proTitle) {
        processProgressTips(proTitle);
    }

    public void setStringPainted(boolean isPained) {
        this.barStringPainted
                = isPained;
    }

    /**
     * Unlike the JFrame method it overrides, this only records the bar size, using the same rules
     * as the constructor (below 1 ignored, height capped at 20). It does not resize any window.
     */
    public void setSize(Dimension d) {
        int width = (int) d.getWidth();
        int height = (int) d.getHeight();
        this.barWidth
                = width
                < 1
                ? barWidth
                : width;
        this.barHeight
                = height
                < 1
                ? barHeight
                : height
                > 20
                ? 20
                : height;
    }

    public void setSize(int width, int height) {
        this.barWidth
                = width
                < 1
                ? barWidth
                : width;
        this.barHeight
                = height
                < 1
                ? barHeight
                : height
                > 20
                ? 20
                : height;
    }

    /**
     * <p>
     * 根据进度计算剩余时间(算法:当前时间-开始时间)/进度的百分数*(100-进度的百分数),然后再转换成分钟和秒
     * </p>
     *
     * @return 剩余时间文本.
     */
    private String getRemainingTime() {
        // Elapsed whole seconds times the remaining percentage over the completed one. For
        // example, 30 s at 25% gives (100-25)×(30/25.0)=90 s, shown as "剩余 1 分 30 秒".
        int time
                = (int) (System.currentTimeMillis() - startTime) / 1000;
        double completed
                = progressBar
                .getPercentComplete()
                * 100;
        // At 0% there is no rate to project from, so the label keeps its previous text.
        if (completed <= 0) {
            return timeLabel.getText();
        }
        int seconds
                = (int) Math.round((100 - completed) * (time / completed));
        int minite
                = 0;

        // Repeated subtraction splits the seconds into whole minutes and the leftover seconds, the
        // same as dividing by 60 and taking the remainder.
        while ((seconds - 60) >= 0) {
            minite++;
            seconds
                    -= 60;
        }

        // The minutes part is shown only when at least one full minute remains.
        if (minite > 0) {
            return String.valueOf(
                    String
                            .valueOf(
                                    new StringBuffer("剩余 ")
                                            .append(String.valueOf(minite)).append(" 分 ").
                                    append(String.valueOf(seconds)).
                                    append(" 秒")));
        } else {
            return String
                    .valueOf(
                            String
                                    .valueOf(
                                            new StringBuffer("剩余 ")
                                                    .append(String.valueOf(seconds)).append(" 秒")));
        }
    }

}
