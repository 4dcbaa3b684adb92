package com.solrinix.frame.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.frame.data.NewNotice;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.servlet.OperationInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Timer;

/**
 * <p>Title: zcframe0314</p>
 * <p>Description: 消息内容管理器</p>
 * <p>定时读取 ZC_NOTICE_NEW 表中有效的消息定义, 并执行各消息的 SQL 缓存其数据;
 * 取消息时按用户权限筛选</p>
 */

public class NewNoticeManager implements OperationInterface, ActionListener{

  /**
   * 消息缓存器
   */
  protected static Vector cache = null;
  /**
   * 间隔时间，刷新时间
   */
  private static Timer timer = null;
  /**
   * 默认间隔时间1分钟
   */
  private static final int TIME = 60;
  /**
   * 用普通的对象
   */
  private static DB db = new DB();
  /**
   * 默认是1分钟去缓存一次——构造
   */
  public NewNoticeManager() {
    this(TIME);
  }
  /**
   * 构造
   * @param delaySeconds int 间隔秒数
   */
  public NewNoticeManager(int delaySeconds){
    // TIME is in seconds, but Timer takes milliseconds. For example, 60 becomes a 60000 ms period.
    timer = new Timer(delaySeconds * 1000, this);
    // Zero initial delay loads the cache as soon as the timer starts. The timer is static, so
    // every new instance reassigns it.
    timer.setInitialDelay(0);
    timer.start();
  }
  /**
   * 本方法用于设置数据缓存
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // The get(cnt++) reads below depend on this exact column order. ORDER BY XH fixes the order in
    // which notices are returned.
    String sql= "SELECT ID, MKBM_CHECK, QXID, SF_OPEN, MKBM_OPEN, NOTICE_NAME, TIPS, "
        + " SQL FROM ZC_NOTICE_NEW WHERE SFYX=1 ORDER BY XH ASC";

    Vector ret = db.getVDataWithException(sql);
    Vector item = new Vector();
    Vector fresh = new Vector(ret.size());
    NewNotice d;
    for (int i = 0; i < ret.size(); i++) {
      item = (Vector)ret.get(i);
      int cnt = 0;
      d = new NewNotice();
      d.setID((String)item.get(cnt++));
      d.setMKBM_CHECK((String)item.get(cnt++));
      // QXID must be numeric text. Otherwise parseInt throws and this refresh stops.
      d.setQXID(Integer.parseInt((String)item.get(cnt++)));
      d.setSF_OPEN((String)item.get(cnt++));
      d.setMKBM_OPEN((String)item.get(cnt++));

      d.setNOTICE_NAME((String)item.get(cnt++));
      d.setTIPS((String)item.get(cnt++));
      d.setSQL((String)item.get(cnt++));
      // Each notice's own SQL is run now, and its rows are kept for later filtering.
      d.setData(db.getVDataWithException(d.getSQL()));
      fresh.add(d);
    }
    cache = fresh;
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
    // Operation and arguments are ignored. userData must be a PurviewManager.
    return (getNotices((PurviewManager)userData));
  }
  /**
   * 根据权限获得消息信息的方式<br>
   * @param user PurviewManager 权限
   * @return Vector
   */
  private Vector getNotices(PurviewManager user){
    Vector ret = new Vector();
    Vector item;
    NewNotice d;
    // Before the first refresh the cache is null, and the result is empty.
    Vector current = cache;
    int cnt = (current == null) ? 0 : current.size();
    for (int i = 0; i < cnt; i++) {
      d = (NewNotice)current.get(i);
      // 检查模块权限
      if (user.existsPurview(d.getMKBM_CHECK(), d.getQXID())) {
        item = getNoticeItem(d, user);
        for(int k = 0; k < item.size(); k++){
          ret.add(NewNotice.valueOf(d, item.get(k).toString()));
        }
      }
    }
    return ret;
  }
  /**
   * 按条件筛选出该消息的内容
   * @param d NewNotice 数据
   * @param user PurviewManager 权限
   * @return Vector
   */
  private Vector getNoticeItem(NewNotice d, PurviewManager user) {
      return getNoticesVector(d.getData(),
                            getConditions (user, d.getID()),
                            d.getNOTICE_NAME(),
                            nullIsAvailable(d.getID()));
  }
  /**
   * 子类实现，在权限检查通过后再做条件过滤
   * @param user PurviewManager 权限
   * @param id String
   * @return String[]
   */
  public String[] getConditions(PurviewManager user, String id) {
    return null;
  }
  /**
   * <p>子类实现，表示空值是否可用</p>
   * <ul>
   *   <li>如果为空的情况下都可用则返回true</li>
   *   <li>如果为空的情况下都不可用则返回false</li>
   * </ul>
   * @param id String
   * @see com.solrinix.frame.server.NewNoticeManager#getNoticeItem(com.solrinix.frame.data.NewNotice,com.solrinix.purview.util.PurviewManager)
   * @return boolean
   */
  public boolean nullIsAvailable(String id) {
    return true;
  }
  /**
   * 取原数据表内的数据，找出有权限的项目
   * @param origData Vector 原始数据
   * @param conditions String[] 条件数组
   * @param message String 消息提示
   * @param nullAvailable boolean 是否在键值为空时允许
   * @return Vector 新的数据
   */
  private Vector getNoticesVector(Vector origData, String[] conditions,
                                  String message, boolean nullAvailable) {
    Vector retValue = new Vector();
    // 提示的内容位于条件列之后
    Vector row;
    // Each data row holds the condition keys first and the text column right after them. With no
    // conditions, the text is in column 0.
    int index = ((conditions == null) ? 0 : conditions.length);
    Iterator iter = origData.iterator();
    while (iter.hasNext()) {
      row = (Vector) iter.next();
      if (havePermission(row, conditions, nullAvailable)) {
        retValue.add("  ".concat(String.valueOf(row.get(index))));
      }
    }
    if (retValue.size() > 0) {
      // Added only when at least one line matched. For example, 3 lines give a header plus 3
      // entries, 4 in total.
      retValue.add(0, new StringBuffer("●您有").
                   append(retValue.size()).append("条")
                   .append(message).toString());
    }
    return retValue;
  }
  /**
   * 是否有权限
   * @param item Vector 列
   * @param conditions String[] 条件值
   * @param nullAvailable boolean 是否在键值为空时允许
   * @return boolean 有权限
   */
  private boolean havePermission(Vector item, String[] conditions,
                                 boolean nullAvailable) {
    String one;
    // A null conditions array, which is the default from getConditions, lets every row through.
    if (conditions == null) {
      // 无条件时默认为有权限
      return true;
    } else {
      for (int i = 0; i < conditions.length; i++) {
        one = (String)item.get(i);
        // 内容为空且不允许为空时为false
        if ((one == null || one.length() == 0) && !nullAvailable) {
          return false;
        }
        // 有值时比较条件
        if(!(one == null || one.length() == 0)){
          // 内容不同时为false
          if (!one.equals(conditions[i])) {
            return false;
          }
        }
      }
      // 如果都通过时，才为true
      return true;
    }
  }
}
