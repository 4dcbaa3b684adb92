/*
 * Handles numbered remote requests: manageOperation unpacks each request and passes it to a static
 * helper that reads or writes the database through one shared DB handle. The helpers cover picture
 * storage, report and ticket templates, password change, insert/update/delete built from an
 * object's public fields or from a field map, combo-box lookups, raw or batched SQL, and
 * document-number generation. Because db is static, each constructor call replaces the handle used
 * by every static helper, so a FrameServer must be built before any helper runs. System-constant
 * rows are cached in a static table keyed by sysid. Map-based maintenance can fill an empty single
 * key from a serial-number generator, expand auto-numbered fields and then run one prepared
 * INSERT, UPDATE or DELETE.
 */
package com.solrinix.frame.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.frame.MaintainType;
import com.solrinix.picture.data.Picture;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.util.PurviewManager;
import com.solrinix.servlet.OperationInterface;
import com.solrinix.swing.ComboItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.server.RMAccesser;
import com.solrinix.tools.tm.data.TicketModel;
import com.solrinix.util.SerialNumber;
import com.solrinix.util.StringKit;
import com.solrinix.util.SysID;
import com.solrinix.util.SysUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**server端代码, 供外部调用的方法
 */
public class FrameServer implements OperationInterface, MaintainType {
  /**
   * Shared by every instance and every static method. The last constructor to run decides which DB
   * all callers use.
   */
  protected static DB db;
  public static boolean DEBUG = false;

  static int MAXLINE = 5000; //最大行数
  /**
   * Built once when the class loads, so the limit in its message is fixed at that moment.
   */
  static RuntimeException MAXLINE_EXCEPTION = new RuntimeException("数据行数超过" + MAXLINE + "行请增加查询条件再进行数据获取");

  /**
   * Holds SysID objects keyed by sysid string and is filled by getSysSetup. Once an entry is
   * stored, it is returned again without rereading xtpzb.
   */
  static Hashtable sysIdHash  = new Hashtable(); //系统常数对象hashtable

  public FrameServer(DB database) {
    db = database;
  }

  public FrameServer() {
    // Creates a fresh DB and, through the other constructor, replaces the shared static handle.
    this(new DB());
  }

  /**request定义:
   *if(request==2){ //维护图片信息
   *requestObject=new Object[]{type,old,nw}; //类型,旧图片对象,新图片对象
   *}else if(request==3){ //取报表格式对象
   *requestObject=modelName; //报表名String
   *}else if(request==4){ //取票据模版对象
   *requestObject=modelName; //票据模版名String
   *}else if(request==5){ //异地业务集成之维护简单表
   *requestObject=new Object[]{type,map,tableName,primaryKey,primaryKeyValue,updateWhere,autoField}
   *}else if(request==6){ //修改密码
   *requestObject=new Object[]{old,nw}; //旧,新密码
   *}else if(request==10){ //维护数据表(INSERT,UPDATE,DELETE)
   *requestObject=new Object[]{(Object)Integer(maintainType),instance,primaryKey,primaryKeyValue};
   *}else if(request==11){ //得到指定id系统常数对象typeObject(SysId--value,defaultShow,Qtsx的String赋值)
   *requestObject=String sysId
   *}else if(request==12){ //获得合法code|name串
   *requestObject=new Object[]{type,table,columns,where,other}
   *}else if(request==13){ //执行一个SQL语句
   *requestObject=new Object[]{preparedSql,values};
   *if(requestObject instanceof String)=String sql;
   *}else if(request==14){ //执行带图片sql
   *requestObject=new Object[]{type,table,fields,where,other,m_width,m_height};
   *result = vector[][]
   *}else if(request==15){ //执行sql语句组;
   *requestObject=new Object[]{preparedSqls(List),Values(List<Object[]>),rollbackIfZero}
   *}else if(request==16){ //取comboItem对象bh指定下拉框显示数据
   *requestObject=new Object[]{type,bh,where}
   *}else if(request==17){ //批量执行查询SQL语句，并返回Vector
   *requestObject=new Object[]{type,sqls(Vector)}
   **/
  public Object manageOperation(int opr, Object ofa, Object user) throws Exception {
    // ofa is unpacked only when it is an Object[]. For the String requests (3, 4, 11 and the
    // String form of 13) params stays null. type is -1 unless element 0 is an Integer.
    Object[] params = (ofa != null && ofa instanceof Object[])? (Object[]) ofa : null;
    int type = (params != null && params[0] instanceof Integer)? ((Integer) params[0]).intValue() : -1;
    Object ret = null;
    switch (opr) {
      case 2:
        // type 0 returns the stored picture bytes and type 1 replaces them. Any other type throws
        // inside maintainPicture.
        ret = maintainPicture(type, (Picture) params[1], (Picture) params[2]);
        break;
      case 3:
        ret = getReportModel((String) ofa);
        break;
      case 4:
        ret = getTicketModel((String) ofa);
        break;
      case 5: {
        // The returned value is the key actually used, which on insert may be a newly generated
        // serial number.
        ret = maintainSimpleTable(//
            type,//
            (Map) params[1],//map
            (String) params[2],//tableName
            params[3],//primaryKey
            params.length > 4? params[4] : null,//primaryKeyValue
            params.length > 5? params[5] : null, //updateWhere
            params.length > 6? (Hashtable) params[6] : null//自动排版字段 <排版字段,系统编码>
            );
        break;
      }
      case 6: {
        // The user name comes from a UserInfoData, then from a PurviewManager's user, and
        // otherwise from toString. A null user therefore throws NullPointerException.
        String userName = "";
        if (user instanceof UserInfoData) {
          userName = ((UserInfoData) user).getYhm();
        } else if (user instanceof PurviewManager) {
          userName = ((PurviewManager) user).getUser().getYhm();
        } else {
          userName = user.toString();
        }
        changePassword(userName, (String) params[0], (String) params[1]);
        break;
      }
      case 10:
        // The reflective variant returns nothing, so ret stays null for request 10.
        maintainSimpleTable(type, params[1],//
            params.length > 2? params[2] : null, params.length > 3? params[3] : null);
        break;
      case 11:
        ret = getSysSetup((String) ofa);
        break;
      case 12:
        // Element 0 is the type slot and is not passed on. Elements 1 to 4 are table, columns,
        // where and other.
        ret = getComboItems((String) params[1], (String) params[2], (String) params[3], (String) params[4]);
        break;
      case 13: {
        if (ofa instanceof String) {
          // A bare String statement runs with an empty bind array.
          db.preparedUpdate((String) ofa, new Object[0], true);
        } else {
          db.preparedUpdate((String) params[0], (Object[]) params[1], true);
        }
        break;
      }
      case 14:
        // Elements 5 and 6 must be Integer width and height, because they are cast before
        // unboxing.
        ret = getPictures((String) params[1], (String) params[2],//
        (String) params[3], (String) params[4], ((Integer) params[5]).intValue(), ((Integer) params[6]).intValue());
        break;
      case 15: {
        // Defaults to true when element 2 is null. A non-Boolean value is read through toString,
        // so "TRUE" gives true and any other text gives false. params must have at least three
        // elements.
        boolean rollbackIfZero = true;
        if (params[2] != null) {
          if (params[2] instanceof Boolean) {
            rollbackIfZero = (Boolean)params[2];
          }
          else {
            rollbackIfZero = params[2].toString().equalsIgnoreCase("true");
          }
        }
        db.preparedUpdate((List) params[0], (List) params[1], rollbackIfZero);
        break;
      }
      case 16:
        // Element 1 is the REPORT_COMBOX number (BH) and element 2 is the extra where condition.
        ret = getComboItems((String) params[1], (String) params[2]);
        break;
      case 17://批量执行查询SQL语句
        ret = getSqlResultBat((Vector) params[1]);
        break;
      default:
        throw new RuntimeException("not available request");
    }
    return ret;
  }

  //根据系统常数id得到相应的 系统常数对象typeObject(SysId(value,defaultShow,Qtsx)
  public static SysID getSysSetup(String sysid) {

    // A cache hit skips the query. An id with no row returns null and is not cached, so every
    // later call for it queries again.
    SysID ret = (SysID)sysIdHash.get(sysid);

    if (ret == null) {
      Vector vec = db.getVDataWithPrepareStatement(//
      "select sysvalue,defaultshow,qtsx,append1,append2 from xtpzb where sysid=?", new Object[] {sysid});
      if (vec.size() <= 0) {
        return null;
      }

      // Only the first row is used. Its five columns are read in SELECT order, and each must be
      // non-null because toString is called on it.
      vec = (Vector) vec.get(0);
      ret = new SysID();
      ret.setSysid(sysid);
      int i = 0;
      ret.setValue(vec.get(i++).toString());
      ret.setDefaultshow(vec.get(i++).toString());
      ret.setQtsx(vec.get(i++).toString());
      ret.setAppend1(vec.get(i++).toString());
      ret.setAppend2(vec.get(i++).toString());

      sysIdHash.put(sysid, ret);
    }

    return ret;
  }
  
  public void changePassword(String yhm, String old, String nw) throws java.lang.IllegalAccessException {
    // The old password is checked by looking for a row matching both name and password. No row
    // means IllegalAccessException, and nothing is changed.
    if (db.getVDataWithPrepareStatement("SELECT 2 FROM ZC_YHXX WHERE yhm=? AND mm=?", new Object[] {yhm, old}).size() < 1) {
      throw new IllegalAccessException("原密码错误");
    }
    // When the new password equals the old one, no UPDATE is issued.
    if (!old.equals(nw)) {
      db.preparedUpdate("UPDATE ZC_YHXX SET mm=? WHERE yhm=?", new Object[] {nw, yhm}, true);
    }
  }

  //根据数据类型对象维护简单表
  public static void maintainSimpleTable(int type,//更新类型
      Object instance, //数据类型对象
      Object primaryKey, //主键
      Object primaryKeyValue) throws IllegalAccessException, NoSuchFieldException { //主键对应值

    Vector sqls = new Vector(1);
    Vector values = new Vector();

    // createMaintainSQLs adds at most one statement and one bind array. Both are then sent to
    // preparedUpdate as a single batch.
    FrameServer.createMaintainSQLs(type, instance, primaryKey, primaryKeyValue, sqls, values);

    db.preparedUpdate(sqls, values, true);
  }

  public static void createMaintainSQLs(int type,//更新类型
      Object instance, //数据类型对象
      Object primaryKey, //主键
      Object primaryKeyValue,//主键对应值
      Vector sqls, //out
      Vector values) throws NoSuchFieldException, IllegalAccessException { //out

    Class clazz = instance.getClass();
    String className = clazz.getName();
    int i = className.lastIndexOf('.');
    // The table name is the class name without its package, so com.x.Order maps to table Order.
    String tableName = (i > 0? className.substring(i + 1) : className);
    Field[] fields = clazz.getFields();
    int n = fields.length;
    StringArrayList fieldsName = new StringArrayList(n);
    List fieldsValue = new ArrayList(n);
    Field oneField;
    Object fieldValue;
    // Only public fields are visited, in reverse of the order getFields returns, which the
    // platform does not fix. Static, transient and null-valued fields are skipped, so null fields
    // never appear as columns. Names and values are appended together and stay paired by index.
    for (i = n - 1; i >= 0; i--) {
      oneField = fields[i];
      int modifiers = oneField.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
        continue;
      }

      fieldValue = oneField.get(instance);
      if (fieldValue == null) {
        continue;
      }
      fieldsName.add(oneField.getName());
      fieldsValue.add(fieldValue);
    }

    switch (type) {
      case 1: { //insert
        sqls.add(DB.prepareInsertStmt(tableName, fieldsName.strArray()));
        values.add(fieldsValue.toArray());
        break;
      }
      case 2: { //update
        // The key columns are taken out of the field lists so they are not SET. Their values are
        // appended last, after the SET values.
        if (primaryKey instanceof String[]) {
          Object[] keysValue = (Object[]) primaryKeyValue;
          if (keysValue == null) {
            String[] keys = (String[]) primaryKey;
            for (i = 0; i < keys.length; i++) {
              String key = keys[i];
              oneField = clazz.getField(key);
              fieldValue = oneField.get(instance);
              // If the key field was null it was never added, so removeField does nothing and a
              // null bind value is appended.
              removeField(fieldsName, fieldsValue, key);
              fieldsValue.add(fieldValue);
            }
          } else {
            for (i = 0; i < keysValue.length; i++) {
              fieldsValue.add(keysValue[i]);
            }
          }
        } else if (primaryKey != null) {
          if (primaryKeyValue == null) {
            oneField = clazz.getField((String) primaryKey);
            fieldValue = oneField.get(instance);
            removeField(fieldsName, fieldsValue, (String) primaryKey);
            fieldsValue.add(fieldValue);
          } else {
            // With a single key and an explicit value, the field named by the key is still SET
            // along with the others.
            fieldsValue.add(primaryKeyValue);
          }
        }

        sqls.add(DB.prepareUpdateStmt(tableName, fieldsName.strArray(), primaryKey));
        values.add(fieldsValue.toArray());
        break;
      }
      case 3: { //delete
        // With no key, every non-null field becomes part of the match. For example, fields a=1 and
        // b=2 give key {a,b} with values {1,2}, in the reversed field order.
        if (primaryKey == null) {
          primaryKey = fieldsName.strArray();
        }
        if (primaryKeyValue == null) {
          primaryKeyValue = fieldsValue.toArray();
        }

        sqls.add(DB.prepareDeleteStmt(tableName, primaryKey));
        values.add(
            (primaryKeyValue instanceof Object[])? (Object[]) primaryKeyValue : new Object[] {primaryKeyValue});
        break;
      }
    }
  }

  private static void removeField(StringArrayList names, List values, String name) {
    // The index is read before the name is removed, so the value at the same position can be
    // dropped and the two lists stay aligned.
    int idx = names.indexOf(name);
    names.remove(name);
    if (idx >= 0) {
      values.remove(idx);
    }
  }

  /** 维护数据库
   * 
   * @param type 1:insert, 2:update, 3:delete
   * @param map Map<FieldNameStr,Object>
   * @param table
   * @param primaryKey -- ,,
   * @param primaryKeyValue
   * @param updateWhere extra "WHERE" clause's string in UPDATE statement)
   * @return
   * @throws Exception
   */
  public static Object maintainSimpleTable(int type, //
      Map map, //
      String table, //
      Object primaryKey, //
      Object primaryKeyValue, //
      Object updateWhere) throws Exception { //自定义附加更新条件
    // Delegates with no auto-numbered fields.
    return FrameServer.maintainSimpleTable(type, map, table, primaryKey, primaryKeyValue, updateWhere, null);
  }

  /** 维护数据库 自动排版功能
   * 
   * @param type 1:insert, 2:update, 3:delete
   * @param map Map<FieldNameStr,Object>
   * @param table
   * @param primaryKey -- ,,
   * @param primaryKeyValue
   * @param updateWhere -- extra parameters(WHERE clause in UPDATE statement)
   * @param autoField 自动排版字段 hashtable<排版字段,系统编码>
   * @return
   * @throws Exception
   */
  public static Object maintainSimpleTable(int type, //
      Map map, //
      String table, //
      Object primaryKey, //
      Object primaryKeyValue, //
      Object updateWhere, //自定义附加更新条件
      Hashtable autoField) throws Exception {
    
    switch (type) {
      case 1: { //insert
        // For a String[] key, primaryKeyValue becomes a non-null array here. That means the
        // serial-number branch below only fires for a single key or a null key.
        if (primaryKey instanceof String[]) {
          String[] as = (String[]) primaryKey;
          Object[] aobj = new Object[as.length];
          for (int j = 0; j < as.length; j++) {
            aobj[j] = map.get(as[j]);
          }
          primaryKeyValue = aobj;
        } else if (primaryKey != null) {
          primaryKeyValue = map.get(primaryKey);
        }
        if (primaryKeyValue == null || ((primaryKeyValue instanceof String && ((String) primaryKeyValue).length() == 0))) {
          // The serial name is table, underscore, key name; table ORDERS with key ID gives
          // ORDERS_ID.
          primaryKeyValue = SerialNumber.getSerialNumber(table + "_" + primaryKey);
          if (primaryKeyValue != null && !"".equals(primaryKeyValue)) {
            // The generated value is written back into the map only when it is non-empty, so the
            // INSERT below carries it.
            map.put(primaryKey, primaryKeyValue);
          }
        }
        
        if (autoField != null) {
          Enumeration autos = autoField.keys();
          while (autos.hasMoreElements()) {
            Object key = autos.nextElement();
            // Each auto field's map value must be an Object[] of {shown value, number name}. If
            // the shown value equals the sysid's defaultshow, getDh supplies a new number;
            // otherwise the shown value is stored as is. The sysid must exist, or getSysSetup
            // returns null and this line throws NullPointerException.
            if (FrameServer.getSysSetup((String)autoField.get(key)).getDefaultshow().equals(((Object[])map.get(key))[0])) {
              map.put(key,SerialNumber.getDh((String)autoField.get(key), ((String)((Object[])map.get(key))[1]), (String)((Object[])map.get(key))[1]));
            } else {
              map.put(key,((Object[])map.get(key))[0]);
            }
          }
        }

        insertRow(table, map);
        break;
      }
      case 2: { //update
        // updateWhere must be a String or null. When primaryKeyValue is null, updateRow pulls the
        // key values out of the map.
        updateRow(table, primaryKey, primaryKeyValue, map, (String)updateWhere);
        break;
      }
      case 3: { //delete
        // The key values for a delete come from the map; the primaryKeyValue argument is not used
        // here.
        deleteRow(table, primaryKey, map, (String)updateWhere);
        break;
      }
      default: {
        throw new IllegalArgumentException("Invalid type");
      }
    }

    // On insert this is the key read from the map or generated. On update and delete it is the
    // argument as passed.
    return primaryKeyValue;
  }

  /**delete a row from a table by key-values
   * @param table
   * @param primaryKey
   * @param map Map<FieldNameStr,Object of primaryKey's names>
   * @param extraCondition extra "WHERE" clause's string
   */
  public static void deleteRow(String table, Object primaryKey, Map map, String extraCondition) {
    Object[] primaryKeyValue;
    if (primaryKey instanceof String[]) {
      String[] keys = (String[]) primaryKey;
      Object[] values = new Object[keys.length];
      for (int i = 0; i < keys.length; i++) {
        // A key missing from the map binds as null.
        values[i] = map.get(keys[i]);
      }

      primaryKeyValue = values;
    } else {
      primaryKeyValue = new Object[] {map.get(primaryKey)};
    }

    String sql = DB.prepareDeleteStmt(table, primaryKey);
    if (extraCondition != null && extraCondition.length() > 0) {
      // The extra condition is appended verbatim after AND. It must be complete SQL and brings no
      // bind values.
      sql += " AND " + extraCondition;
    }

    db.preparedUpdate(sql, primaryKeyValue, true);
  }

  /**insert a row into a table
   * @param table
   * @param fieldsValue Map<field name,Object of value>
   */
  public static void insertRow(String table, Map fieldsValue) {
    int i;
    String[] updatedFields = new String[fieldsValue.size()];
    List values = new ArrayList(updatedFields.length + 1);
    Iterator fields = fieldsValue.entrySet().iterator();
    Map.Entry field;
    // Column order follows the map's iteration order. Names and values are captured in the same
    // pass, so they stay paired.
    for (i = 0; fields.hasNext(); i++) {
      field = (Map.Entry) fields.next();
      updatedFields[i] = (String) field.getKey();
      values.add(field.getValue());
    }

    String sql = DB.prepareInsertStmt(table, updatedFields);
    // When DEBUG is set, the statement and each bind value are printed before execution.
    if (DEBUG) {
      System.out.println("insert row sql = " + sql);
      for (i = 0; i < values.size(); i++) {
        System.out.println("value" + i + "=" + values.get(i));
      }
    }

    db.preparedUpdate(sql, values.toArray(), true);
  }

  /**update a row in a table by key-values
   * @param table
   * @param keys -- Object of primary key's names
   * @param keysValue -- Object of values of primamry keys's values
   * @param updatedFieldsAndValue -- Map<updated field's name,Object of values>
   * @param extraCondition -- extra "WHERE" clause's string 
   */
  public static void updateRow(//
      String table, //
      Object keys, //key's name
      Object keysValue, //values of keys which are not updated, if keysValue==null,updatedFieldsAndValue.remove(keys) will be keysValue
      Map updatedFieldsAndValue, //field which is updated's names and Object of values
      String extraCondition) {//extra condition(string of "WHERE" clause in UPDATE statement)

    int i;
    List updatedFields = new ArrayList(updatedFieldsAndValue.size() + 1);
    List values = new ArrayList(updatedFields.size());
    Object[] keysValueArray = null;
    if (keysValue == null) {
      if (keys instanceof String) {
        // Removing the key from the map changes the caller's map. It keeps the key out of the SET
        // list and turns its value into the WHERE bind. For example, map {ID=7, NAME=a} with key
        // ID gives SET NAME with binds [a, 7].
        keysValue = updatedFieldsAndValue.remove(keys);
        keysValueArray = new Object[] {keysValue};
      } else if (keys instanceof String[]) {
        String[] keysArray = (String[]) keys;
        // Each key in the array is removed in turn and its value stored in the same slot. A keys
        // object that is neither String nor String[] leaves the array null.
        keysValueArray = new Object[keysArray.length];
        for (i = 0; i < keysArray.length; i++) {
          keysValueArray[i] = updatedFieldsAndValue.remove(keysArray[i]);
        }
      }
    } else {
      if (keysValue instanceof Object[]) {
        keysValueArray = (Object[]) keysValue;
      } else {
        keysValueArray = new Object[] {keysValue};
      }
    }

    Iterator fields = updatedFieldsAndValue.entrySet().iterator();
    Map.Entry field;
    while (fields.hasNext()) {
      field = (Map.Entry) fields.next();
      updatedFields.add(field.getKey());
      values.add(field.getValue());
    }

    // Key values go after all SET values, matching a statement whose SET columns come before its
    // key condition.
    if (keysValueArray != null) {
      for (i = 0; i < keysValueArray.length; i++) {
        values.add(keysValueArray[i]);
      }
    }

    // The SET columns are every map entry still present after the keys were removed.
    String sql = DB.prepareUpdateStmt(table, (String[]) updatedFields.toArray(new String[updatedFields.size()]), keys);
    if (extraCondition != null && extraCondition.length() > 0) {
      sql += " AND " + extraCondition;
    }

    if (DEBUG) {
      System.out.println("update row sql = " + sql);
      for (i = 0; i < values.size(); i++) {
        System.out.println("value" + i + "=" + values.get(i));
      }
    }

    db.preparedUpdate(sql, values.toArray(), true);
  }

  /** 维护图片表
   * @return 当类型为取图片时返回vector(byte[])
   */
  public Object maintainPicture(int type, Picture old, Picture nw) {
    switch (type) {
      case 0: { //取图片
        //查询失败时抛出异常
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
          // Type 0 reads every picture blob for nw's type and bh, ordered by bm. The result is
          // returned as a Vector of byte[].
          con = db.getConnection();
          pstmt =
              con.prepareStatement("SELECT pic FROM pics WHERE lx = ? and bh = ? order by bm");
          pstmt.setString(1, nw.getType());
          pstmt.setString(2, nw.getBh());
          ResultSet rset = pstmt.executeQuery();
          Vector pics = new Vector();
          while (rset.next()) {
            pics.add((byte[]) rset.getObject(1));
          }
          pstmt.close();
          return pics;
        } catch (Exception ex) {
          ex.printStackTrace();
          // Any failure is printed and rethrown wrapped in RuntimeException. The finally block
          // still closes the statement and frees the connection.
          throw new RuntimeException(ex);
        } finally {
          if (pstmt != null) {
            try {
              pstmt.close();
            } catch (SQLException e) {
            }
          }
          if (con != null) {
            db.freeConnection(con);
          }
        }
      }
      case 1: {
        // Type 1 leaves the switch and falls through to the replace logic below.
        break;
      }
      default: {
        throw new RuntimeException("maintain pics not have this service!");
      }
    }

    //更新图片的操作
    Vector sqls = new Vector();
    Vector values = new Vector();
    String code;
    // All stored pictures for this type and bh are deleted first. Each new picture is then
    // inserted under a fresh "pic" serial code, and everything is sent as one batch. An empty
    // picture list just clears the rows.
    sqls.add("delete pics where lx = ? and bh =?");
    values.add(new Object[] { nw.getType(), nw.getBh() });
    //每添加一张图就加入操作序列
    for (int i = 0; i < nw.getPics().size(); i++) {
      code = SerialNumber.getSerialNumber("pic");
      sqls.add("insert into pics(bm,lx,bh,pic)values(?,?,?,?)");
      values.add(new Object[] { code, nw.getType(), nw.getBh(), nw.getPics().get(i) });
    }
    db.preparedUpdate(sqls, values, false);
    return null;
  }

  /**取图片 需要注意
   * @return Vector{Vector<编码(String),图片对象(Imageicon)>}
   */
  public Vector getPictures(String table, String fields, String where, String other, int weight, int height) {
    Vector row = null;
    Vector all = new Vector();
    String id = null;
    Connection con = db.getConnection();

    // The query comes from SysUtil.formatGetComboItemsSql. Column 1 must be a non-null string id
    // and column 2 the image bytes.
    String sql = SysUtil.formatGetComboItemsSql(table, fields, where, other);

    try {
      PreparedStatement ps = con.prepareStatement(sql);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        row = new Vector();
        id = rs.getString(1).trim();

        Image image = Toolkit.getDefaultToolkit().createImage((byte[]) rs.getObject(2));
        // Each image is scaled smoothly to the requested width and height before being wrapped as
        // an icon.
        ImageIcon icon = new ImageIcon(image.getScaledInstance(weight, height, Image.SCALE_SMOOTH));

        row.add(id);
        row.add(icon);
        all.add(row);
      }
      rs.close();
      ps.close();
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    } finally {
      // The connection is freed even when the query throws.
      db.freeConnection(con);
    }
    return all;
  }

  //取table表的key,name信息,用于名称的显示和获取编码
  public static ComboItem[] getComboItems(String table, String columns, String where) {
    // Rows are sorted by the first listed column, so "code,name" gives " ORDER BY code". A column
    // list without a comma throws StringIndexOutOfBoundsException.
    return getComboItems(table, columns, where, " ORDER BY ".concat(columns.substring(0, columns.indexOf(","))));
  }

  /**取table表的key,name信息,用于名称的显示和获取编码
   *@param columns 逗号分隔,第一个为编码字段,第二个为显示字段
   */
  public static ComboItem[] getComboItems(String table, String columns, String where, String other) {
    Vector all = null;
    
    String sql = SysUtil.formatGetComboItemsSql(table, columns, where, other);
    all = db.getVDataWithException(sql);

    ComboItem[] ret = new ComboItem[all.size()];
    for (int i = 0; i < ret.length; i++) {
      // Each result row Vector becomes one ComboItem, in query order.
      ret[i] = new ComboItem((Vector) all.get(i));
    }
    return ret;
  }
  
  /**获得合法code|name串
   */
  public static ComboItem[] getComboItems(String comBh, String otherWhere) {
    ComboItem[] items = null;
    // The combo definition is looked up by BH. lx "0" builds a query and lx "1" parses a literal
    // list. Any other lx, or no row at all, returns null.
    Vector retVal =
        db.getVDataWithPrepareStatement(//
            "SELECT LX, TABLENAME, FIELD, WHEREFILTER, OTHERFILTER, DETAIL FROM REPORT_COMBOX WHERE BH=?",//
            new Object[] {comBh});

    if (retVal != null && retVal.size() > 0) {
      int cnt;
      retVal = (Vector) retVal.get(0);
      cnt = 0;
      String lx = (String) retVal.get(cnt++);
      String table = (String) retVal.get(cnt++);
      String columns = (String) retVal.get(cnt++);
      String where = (String) retVal.get(cnt++);
      String other = (String) retVal.get(cnt++);
      String detail = (String) retVal.get(cnt++);

      if ("0".equals(lx)) {
        // otherWhere is ANDed onto the stored condition, or used alone when the stored condition
        // is blank.
        if (otherWhere != null && otherWhere.trim().length() > 0) {
          if (where != null && where.trim().length() > 0) {
            where += (" AND " + otherWhere);
          } else {
            where = otherWhere;
          }
        }
        if (other != null && other.trim().length() > 0) {
          // The stored trailing clause is padded with spaces so it can be concatenated into the
          // SQL.
          other = " " + other.trim() + " ";
        }
        items = getComboItems(table, columns, where, other);
      } else if ("1".equals(lx)) {
        ArrayList list = getSplitedPartByBrackets(detail);
        ArrayList value = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
          String str = (String) list.get(i);
          if (str != null && str.length() > 1 && str.startsWith("{") && str.endsWith("}")) {
            // Only parts wrapped in braces that split on ',' into exactly two pieces become items.
            // For example, {1,Yes} gives code 1 and name Yes, and other parts are dropped.
            ArrayList item = new ArrayList(getSplitedValue(str.substring(1, str.length() - 1), ','));
            if (item != null && item.size() == 2) {
              value.add(new ComboItem(item.get(0), item.get(1)));
            }
          }
        }
        items = new ComboItem[value.size()];
        for (int i = 0; i < value.size(); i++) {
          items[i] = (ComboItem) value.get(i);
        }
      }
    }
    return items;
  }

  //遇到括号时进行分割
  public static ArrayList getSplitedPartByBrackets(String str) {
    return StringKit.getSplitedPartByBrackets(str);
  }

  //遇到分隔符,进行分割
  public static Collection getSplitedValue(String str, char ch) {
    return StringKit.getSplitedValue(str, ch);
  }

  /**批量获取query sql语句查询结果
   * @param sqls(Vector)
   * @return (Vector<Vector>),顺序按sqls分离返回
   */
  public static Object getSqlResultBat(Vector sqls) {
    Vector values = new Vector(sqls.size());
    for (int i = 0; i < sqls.size(); i++) {
      // Results keep the order of sqls. If any query throws, the exception propagates and no
      // partial results are returned.
      values.add(db.getVDataWithException((String) sqls.get(i)));
    }
    return values;
  }

  /**取当前单号
   * 
   * @param sysID SYSID码
   * @param dhmc 单号名称
   * @param defaultDh 默认单号
   * @return 单号
   * @throws Exception
   */
  public static String getDh(String sysID, String dhmc, String defaultDh) throws Exception {
    String[] ret = getMultiDh(sysID, dhmc, new String[] {defaultDh}, 1);
    // The default is wrapped in a one-element array, and the first result is returned, or null if
    // there is none.
    return ret != null && ret.length > 0 ? ret[0] : null;
  }
  
  /**取批量单号
   * 
   * @param sysID SYSID码
   * @param dhmc 单号名称
   * @param defaultDhs 默认单号
   * @param cnt 单号个数
   * @return 单号
   * @throws Exception
   */
  public static String[] getMultiDh(String sysID, String dhmc, String[] defaultDhs, int cnt)
      throws Exception {
    String[] dhs = defaultDhs;

    SysID id = getSysSetup(sysID);
    // Numbers are generated only when the sysid's value is AUTO, in any case. Otherwise the
    // defaults come back unchanged, possibly null.
    if (id != null && id.getValue().toUpperCase().equals("AUTO")) {
      if (dhs == null || dhs.length == 0 //
          || dhs[0] == null || dhs[0].trim().length() == 0//
          || dhs[0].equals(id.getDefaultshow())) { //如果是编辑或者列表为空
        // Only the first default is checked. qtsx 0 uses serial numbers and 1 uses document
        // numbers; any other integer keeps the defaults, and a non-numeric qtsx throws
        // NumberFormatException.
        int type = Integer.parseInt(id.getQtsx());
        if (type == 0) {
          dhs = SerialNumber.getMultiSerialNumber(dhmc, cnt);
        } else if (type == 1) {
          dhs = SerialNumber.getMultiDh(dhmc, cnt);
        }
      }
    }

    return dhs;
  }

  //根据报表名称取ReportMapper lx,nr(byte[]),mc,规则此处为全路径
  public static ReportModel getReportModel(String modelName) {
    Connection conn = null;
    try {
      // The connection is always returned in finally. Errors from RMAccesser reach the caller
      // unchanged.
      conn = db.getConnection();
      ReportModel rm = new ReportModel(RMAccesser.getReportModel(modelName, conn));
      return rm;
    } finally {
      if (conn != null) {
        db.freeConnection(conn);
      }
    }
  }

  //根据票据模版名称取票据模版对象
  public static TicketModel getTicketModel(String modelName) {
    Connection con = null;
    Vector ret = null;
    try {
      con = db.getConnection();
      ret = com.solrinix.tools.tm.server.RMAccesser.getTicketModel(modelName, con);
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure becomes IllegalArgumentException, which keeps only the original message. The
      // connection is still freed.
      throw new IllegalArgumentException(ex.getMessage());
    } finally {
      if (con != null) {
        db.freeConnection(con);
      }
    }

    return new TicketModel(ret);
  }
}
