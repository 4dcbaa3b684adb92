package com.solrinix.util;

/**
 * 服务器端组织SQL语句的工具(与com.solrinix.system.SysUtil的系统信息无关)
 */
public final class SysUtil {
    private SysUtil() {
    }

    /**
     * 组成 select columns from table [ where where][other] 的查询语句，
     * other原样接在后面(如" ORDER BY BH")
     */
    public static String formatGetComboItemsSql(String table, String columns, String where, String other) {
        String sql = ("select " + columns).concat(" from " + table);
        if (where != null && !where.trim().equals("")) {
            sql = sql.concat(" where ").concat(where);
        }
        if (other != null && !other.trim().equals("")) {
            sql = sql.concat(other);
        }
        return sql;
    }
}
