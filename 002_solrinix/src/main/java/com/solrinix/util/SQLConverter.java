package com.solrinix.util;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:    Converter different SQL feature from hand sql string based on
 *               different DBMS type
 */


public class SQLConverter {

    //DBMS define
    public static final char DB_TYPE_ORACLE = '1';
    public static final char DB_TYPE_SQLSERVER = '2';

    /**
     * obtain string of "to_date" function segment , which is based on
     * different DBMS types and has parsed according to the date format
     * given
     * @param dateStr String date value string
     * @param javaDateFormat String date format which conforms to java.sql.Date class
     * @return String to_date clause phrase expression segment
     *
     */

    public static String getToDateStr(char DBType, String dateStr, String javaDateFormat) {

        // SimpleDateFormat is lenient by default, so an out-of-range field such as day 30 in a
        // 28-day month rolls over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(javaDateFormat);
        java.util.Date dt = null;

        // convert date value string based on conforming date format
        try {
            // Any parse failure, including a null dateStr, surfaces as IllegalArgumentException.
            dt = sdf.parse(dateStr);
        } catch (Exception ex) {
            throw new IllegalArgumentException("date value string does't match date format");
        }
        return getToDateStr(DBType, dt);
    }

    /**
     * obtain string of "to_date" function segment , which is based on
     * different DBMS types and has combined
     * @param dt java.util.Date value string
     * @return String to_date clause phrase expression segment
     *
     */
    public static String getToDateStr(char DBType, java.util.Date dt) {

        // convert date and time value to different string
        // based on the special DBMS types
        // java.util.Date class is parent class of java.sql.DATE and
        // java.sql.Time() , sosql.date and sql.time possess all
        // routine functions of java.util.Date class
        // and java.sql.Date is used for rdbms date type
        // java.sql.Time is used for rdbms time type
        long time = dt.getTime();
        //transform long type time into java.sql.Date and java.sql.Time
        java.sql.Date sdt = new java.sql.Date(time);
        // Both are built from the same instant, so date and time together give a full timestamp in
        // the default time zone; milliseconds are dropped.
        java.sql.Time stm = new Time(time);

        switch (DBType) {

        case DB_TYPE_ORACLE:
            // If DBMS is Oracle
            return
                "to_date('"
                + sdt.toString()
                + " "   // white space
                + stm.toString()
                + "','yyyy-MM-dd HH24:min:ss')";

        case DB_TYPE_SQLSERVER:
            return
                "'"
                + sdt.toString()
                + " "
                + stm.toString()
                + "'";

        // Every type other than Oracle, SQL Server included, gets the same quoted literal.
        default:
            return
                "'"
                + sdt.toString()
                + " "
                + stm.toString()
                + "'";
        }

    }


}
