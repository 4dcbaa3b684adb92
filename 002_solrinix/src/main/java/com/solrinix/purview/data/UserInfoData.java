/*
 * UserInfoData describes a user through fixed account and staff fields, a free-form field map and
 * a table of Purview objects keyed by module code. The static single field holds one instance for
 * program-wide use. The filter methods build SQL condition fragments that limit rows to the user's
 * own staff number or user name, or to rows whose sjzggh column points at it. Single quotes in the
 * user's values are doubled through quoteLiteral. yhmCondition combines such a fragment into a
 * query and runs it through ZCToolKits.getSqlResult.
 */
package com.solrinix.purview.data;

import com.solrinix.util.ZCToolKits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class UserInfoData implements Serializable {
    /**
     * 当前登录的用户，由登录面板的getPlatform设置
     */
    public static UserInfoData single;

    public String toString() {
        return yhm;
    }

    @SuppressWarnings("rawtypes")
	public UserInfoData() {
        // fields is a raw HashMap; put stores any value under a name, and getString casts it, so a
        // non-String value read there throws ClassCastException.
        fields = new HashMap();
    }

    protected String yhm; //用户名
    protected String mm; //密码
    protected String xm; //姓名
    protected boolean sfky; //是否可用
    /**
     * Keys are module codes taken from Purview.getMkbm, and values are the Purview objects.
     */
    protected Hashtable purviews = new Hashtable();
    private String yggh; //员工工号
    private String bmbh; //部门编号
    private String zwid; //职务ID
    protected Map fields;
    private String js; // 角色

    @SuppressWarnings("unchecked")
    public void put(String fieldName, Object value) {
        fields.put(fieldName, value);
    }

    public Object get(String fieldName) {
        return fields.get(fieldName);
    }

    public String getString(String fieldName) {
        return (String) fields.get(fieldName);
    }

    /**
     * 用户是否具有某个模块的权限
     *
     * @param moduleID String
     * @return boolean
     */
    public boolean existsUserPurview(String moduleID) {
        if (this.purviews.containsKey(moduleID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除用户的某个权利
     *
     * @param moduleID String
     * @return boolean
     */
    public boolean deleteUserPurview(String moduleID) {
        if (this.existsUserPurview(moduleID)) {
            this.purviews.remove(moduleID);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 给用户增加某个模块的权利
     *
     * @param qx Purview
     * @return boolean
     */
    public boolean addUserPurview(Purview qx) {
        // The first Purview stored for a module code wins, and a later one with the same code is
        // refused, so a stored permission must be deleted before another is added for that module.
        if (!this.existsUserPurview(qx.getMkbm())) {
            this.purviews.put(qx.getMkbm(), qx);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得用户对某个模块的权利
     *
     * @param moduleID String
     * @return Purview
     */
    public Purview getUserPurview(String moduleID) {
        return (Purview) this.purviews.get(moduleID);
    }

    /**
     * 获取计算机的查询条件
     *
     * @param comField String
     * @return String
     */
    public String getComSql(String comField) {
        // Returns null for any argument.
        return null;
    }

    /**
     * 获取前台区域过滤字段
     *
     * @param regionField 管区字段
     * @return 要拼接的SQL语句
     */
    public String getRegionSql(String regionField) {
        // Returns null for any argument.
        return null;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public boolean isSfky() {
        return sfky;
    }

    public void setSfky(boolean sfky) {
        this.sfky = sfky;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public Hashtable getPurviews() {
        return purviews;
    }

    public void setPurviews(Hashtable purviews) {
        this.purviews = purviews;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getYggh() {
        return yggh;
    }

    public void setYggh(String yggh) {
        this.yggh = yggh;
    }

    public String getZwid() {
        return zwid;
    }

    public void setZwid(String zwid) {
        this.zwid = zwid;
    }

    /**
     * 员工基本资料权限过滤
     *
     * @param fieldName String
     * @return String
     */
    public String getYgghFilter(String fieldName) {
        // Example: with yggh "a'b" and fieldName "gh" the result is " (gh='a''b' OR gh IN(SELECT
        // yggh FROM ryxx WHERE sjzggh='a''b'))"; fieldName is inserted unchanged, and a null yggh
        // is appended as the text null.
        String yggh = quoteLiteral(this.getYggh());
        return new StringBuffer(" (")
                .append(fieldName).append("='").append(yggh).append("' OR ")
                .append(fieldName).append(
                        " IN(SELECT yggh FROM ryxx WHERE sjzggh='").append(yggh)
                .append("'))").toString();

    }

    /**
     * 员工下级资料权限过滤
     *
     * @param fieldName String
     * @return String
     */
    public String getXjYgghFilter(String fieldName) {
        // Unlike getYgghFilter, this does not match the user's own staff number, only ryxx rows
        // whose sjzggh equals it.
        return new StringBuffer(" (")
                .append(fieldName).append(" IN(SELECT yggh FROM ryxx WHERE sjzggh='").
                append(quoteLiteral(this.getYggh())).append("'))").toString();

    }

    /**
     * 获取用户名查询条件
     *
     * @param fieldName String
     * @return String
     */
    public String getYhmFilter(String fieldName) {
        // Matches the user name itself, or names of ZC_YHXX accounts joined to ryxx on yggh whose
        // sjzggh equals the staff number stored for this user name.
        String yhm = quoteLiteral(this.getYhm());
        return new StringBuffer(" (")
                .append(fieldName).append("='").append(yhm).append("' OR ")
                .append(fieldName).append(
                        " IN(SELECT b.yhm FROM ryxx a JOIN ZC_YHXX b ON a.yggh=b.yggh ").append(
                        "WHERE sjzggh IN (SELECT yggh FROM ZC_YHXX WHERE yhm='").append(yhm).append("')))").toString();
    }

    /**
     * 将值中的单引号加倍，用于拼入SQL字符串常量
     *
     * @param value String
     * @return String
     */
    private static String quoteLiteral(String value) {
        // Doubling keeps a quote inside the value as a literal character within '...'; null passes
        // through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查看员工是否有管理某用户名
     *
     * @param yhm String
     * @return boolean
     */
    public boolean yhmCondition(String yhm) {
        // 单引号加倍，防止拼接的SQL被篡改
        String safeYhm = yhm == null ? null : yhm.replace("'", "''");
        // The row must pass getYhmFilter and also equal the given name, so a row exists only when
        // that name is the user's own or one the filter lists.
        String sql = new StringBuffer("SELECT yhm FROM ZC_YHXX WHERE ").append(this.
                getYhmFilter("yhm")).
                append(" AND yhm='").append(safeYhm).append("'").toString();
        // True when the query returns at least one row.
        return ZCToolKits.getSqlResult(sql).size() > 0;

    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }
}
