package com.solrinix.frame.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.frame.data.NoticeNodeData;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.servlet.OperationInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/**
 * <p>Title: zcframe0314</p>
 * <p>Description: 消息内容管理器</p>
 * <p>定时读取 ZC_NOTICE 表中各模块的检索语句, 按模块标识缓存查询结果;
 * 取消息时按用户的模块权限筛选</p>
 */

public class NoticeManager implements OperationInterface, ActionListener{

  /**
   * 消息缓存器
   */
  protected static Hashtable cache = new Hashtable();
  /**
   * 间隔时间，刷新时间
   */
  private static Timer timer = null;
  /**
   * 默认间隔时间1分钟
   */
  private static final int TIME = 60000;
  /**
   * 用普通的对象
   */
  private static DB db = new DB();
  /**
   * 默认是1分钟去缓存一次——构造
   */
  public NoticeManager() {
    this(TIME);
  }
  /**
   * 构造
   * @param delay int 间隔毫秒数
   */
  public NoticeManager(int delay){
    // Unlike NewNoticeManager, this delay is already in milliseconds.
    timer = new Timer(delay, this);
    timer.setInitialDelay(0);
    timer.start();
  }
  /**
   * 本方法用于设置数据缓存
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    String sql = "SELECT MODELNAME, FILTER FROM ZC_NOTICE";
    // ZC_NOTICE supplies one query per model. A repeated MODELNAME overwrites the earlier result.
    Vector ret = db.getVData(sql);
    Vector item = new Vector();
    for(int i = 0; i < ret.size(); i++) {
      item = (Vector)ret.get(i);
      String modelName = (String)item.get(0);
      sql = (String)item.get(1);
      updateCache(modelName, sql);
    }
  }
  /**
   * 缓存提取
   * @param operation int 操作号
   * @param arguments Object 操作参数
   * @param userData Object 用户数据
   * @return Object 操作结果
   * @throws Exception
   */
  public Object manageOperation(int operation, Object arguments,
                                Object userData) throws Exception {
    return (getNotices((PurviewManager)userData));
  }
  /**
   * 根据权限获得消息信息的方式<br>
   * @param user PurviewManager 权限
   * @return Vector
   */
  public Vector getNotices(PurviewManager user){
    Vector ret = new Vector();
    Vector item = new Vector();
    String modelName = "";
    // Hashtable key order is unspecified, so notices from different models come back in no fixed
    // order.
    Enumeration e = cache.keys();
    while (e.hasMoreElements()) {
      modelName = (String) e.nextElement();
      // 根据消息的模块检查权限
      if (user.existsPurview(modelName)) {
        // An override must return a non-null Vector, because size() is called on it.
        item = getNoticeByModelName(modelName, user);
        for(int i = 0; i < item.size(); i++){
          ret.add(new NoticeNodeData(modelName, "".concat(String.valueOf(item.get(i)))));
        }
      }
    }
    return ret;
  }
  /**
   * 根据权限设置查询缓存的方式<br>
   * 子类可覆盖
   * @param modelName String
   * @param user PurviewManager
   * @return Vector
   */
  protected Vector getNoticeByModelName(String modelName, PurviewManager user) {
    Vector item = (Vector)cache.get(modelName);
    return item;
  }

  /**
   * 更新缓存
   * @param modelName String
   * @param sql String
   */
  protected void updateCache(String modelName, String sql) {
    Vector ret = null;
    try {
      // If a query fails, the model keeps its previous cached result. Entries are only ever put,
      // never removed.
      ret = db.getVDataWithException(sql);
      cache.put(modelName, ret);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
