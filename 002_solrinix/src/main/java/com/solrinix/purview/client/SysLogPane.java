/*
 * Shows system log records in a query table, by default only entries whose operation time falls on
 * the current day, newest first. The add command is relabeled to move current log entries to
 * history: after confirmation it sends a request and reloads the table on success. On the
 * current-log view an extra command opens a second instance of this pane over the history view in
 * a modal dialog. That instance gets no extra command, since its view name differs.
 */
package com.solrinix.purview.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.frame.client.MainPaneRoot;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.RangeIndxPane;
import com.solrinix.swing.ZCAction;
import com.solrinix.swing.ZCDoubleTextField;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.query.FilterComp;
import com.solrinix.swing.query.QueryItem;
import com.solrinix.swing.query.QueryPane;
import com.solrinix.util.ZCToolKits;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**系统日志查询面板
 *
 */
public class SysLogPane extends MainPaneRoot {
  public SysLogPane(String logView, boolean[] bolBtns, String modelID) {
    super(new Object[] {
          new ComboItem("xh", "日志序号"),
          new ComboItem("yhm", "操作用户"),
          new ComboItem("mkmc", "操作模块"),
          new ComboItem("qxmc", "操作权限"),
          new ComboItem("czsj", "操作时间"),
          new ComboItem("zyxx", "主要信息"),
          new ComboItem("czxx", "操作信息")}, logView,
          bolBtns, modelID);
    catalog = 1001;
    opr = 33;
    // Style 20 turns both values into yyyy-mm-dd text cut to 10 characters, so only the date part
    // is compared and the time of day is ignored.
    initFilter =
        "convert(char(10),getdate(),20)=convert(char(10),czsj,20)";
    orderFilter = " order by xh desc";
    cmdText[1] = "转为历史日志(H)";
  }

  public SysLogPane() {
    this("syslog_v", new boolean[] {false, true, false, false, false, true, true}, "");
  }

  /**查询面板上的其他按钮
   *
   * @return Action[] 加入面板操作动作，可以在本函数中创建和初始化
   */
  protected Action[] getOtherCommands() {
    // Only the current-log view offers the history button; for any other view null is returned.
    if(tableList.equals("syslog_v")) {
      return new Action[] {new ZCAction("查看历史日志(H)") {
        public void actionPerformed(ActionEvent e) {
          SysLogPane pane = new SysLogPane("syslog_his_v",
                                           new boolean[] {false, false, false, false, false, true, true}, "");
          pane.reportTitle = "历史日志";
          pane.getMainTable().setVisibleRowCount(30);
          ZCFixPanel.showWithDialog(SysLogPane.this, "历史日志", true, pane);
        }
      }};
    }
    return null;
  }

  /**查询面板上增加按钮调用：转移当前日志到历史日志
   *
   */
  protected void doAdd() {
    if(ZCFixPanel.isSure(this, "是否转移当前日志到历史日志中")) {
      ObjectFromServlet ofs = commitRequest(0, new Object[] {"0", "1"});
      if (SecureAccesser.isSuccess(ofs,this) ) {
        ZCFixPanel.showMessageDialog(this, "转移成功!");
        // A null parameter is passed so the table is reloaded after a successful transfer.
        loadData(null);
      }
    }
  }

  protected QueryPane getQueryPane() {
    QueryPane qp = new QueryPane();
    qp.addQueryItem(new QueryItem(new ComboItem[] {new ComboItem("zyxx", "主要信息"), new ComboItem("czxx", "操作信息")},
                                  new FilterComp()));
    qp.addQueryItem(createQueryItem("mkmc", null, (byte) 3));
    qp.addQueryItem(createQueryItem("qxmc", null, (byte) 3));
    qp.addQueryItem(createQueryItem("yhm", null, (byte) 3));

    new RangeIndxPane(new ZCDoubleTextField(), new ZCDoubleTextField());
    QueryItem item = new QueryItem("操作时间", ZCToolKits.createDateRange(),
                                   " convert(char(10),czsj,20)", (byte) 3);
    qp.addQueryItem(item);
    return qp;
  }

}
