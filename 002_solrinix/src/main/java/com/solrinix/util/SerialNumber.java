/*
 * Hands out numbered identifiers from two database-backed schemes. getMultiSerialNumber reads a
 * counter row from the sequence table, advances its stored current value by the requested count
 * and zero-pads the reserved values behind a prefix. getMultiDh instead loads a numbering rule by
 * name, builds a date-based prefix and a LIKE pattern from it, and getNextMultiSN finds the
 * highest running number already stored in the target column and continues from there. The pool
 * name, table name and DB handle are static, so every instance and every static caller share them,
 * and the reserving methods are synchronized on the class.
 */
package com.solrinix.util;

import com.solrinix.dbvisit.DB;
import com.solrinix.dbvisit.DBCheck;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SerialNumber
{
    private static String poolName = "db1";

    private static String sourceTableName = "zc_sequence";
    /**
     * Created when the class loads; the constructors and setDBPoolName replace this shared handle
     * for all callers.
     */
    private static DB db = new DB(poolName);
    private static final String QUERY1 = "select currentvalue,minvalue,maxvalue,digit,appendix1 from ";
    private static final String QUERY2 = " where sequencename = '";
    /**
     * 单号缓存 k=单号名称 v=生成的信息
     */
    private static Hashtable dhscxx = new Hashtable();
    public SerialNumber()
    {
        // Resets the shared pool and table names to the values the static fields start with.
        this("db1", "zc_sequence");
    }

    /**
     * 提供依据sequence 配置表中filed为[NumberName]的序列号的生成方式
     *
     * @param newPoolName ：数据源名字
     * @param tableName   ：序列配置表名
     */
    public SerialNumber(String newPoolName,String tableName)
    {
        // These setters write static fields, so constructing any instance redirects every static
        // call to the given pool and table.
        setDBPoolName(newPoolName);
        setSourceTableName(tableName);
        db = new DB(poolName);
    }

    /**
     * ：供SerialNumber 内部方法调用
     */
    protected static String[] formulas(String serialName, long currentValue, int count, int digit, String formula)
    {
        // Builds strings for currentValue, currentValue+1 and so on, left-padded with zeros to
        // digit characters and prefixed with formula, e.g. currentValue 41, count 2, digit 4 and
        // formula "PO" give "PO0041" and "PO0042".
        String[] sns = new String[count];
        for(int i=0;i< count;i++) {
            sns[i] =	String.valueOf(new StringBuffer("").append((currentValue + i)));
            if (sns[i].length() < digit)
            {
                StringBuffer sbTemp = new StringBuffer();
                int seqLen = sns[i].length();
                for (int j = seqLen; j < digit; j++)
                    sbTemp.append("0");
                sbTemp.append(sns[i]);
                sns[i] = formula + sbTemp.toString();
            }
        }

        return sns;
    }

    /**
     * 获取缺省sourceTableName下递增的序列号
     *
     * @param numberName 序列名称
     * @param count 序列号数量
     * @return 序列号集合
     */
    public static synchronized String[] getMultiSerialNumber(String numberName,int count)
    {
        // Slots are only filled on full success, so a rejected range, an update DBCheck reports as
        // failed or any exception returns count nulls.
        String[] sequence = new String[count];
        long currentValue = -1;
        long minValue = -1;
        long maxValue = -1;
        int digit = -1;
        String formulae = "";
        StringBuffer sql = new StringBuffer();
        sql.append(QUERY1);
        sql.append(sourceTableName);
        sql.append(QUERY2);
        // numberName is spliced into the SQL literal after quoteLiteral doubles its single quotes.
        sql.append(quoteLiteral(numberName));
        sql.append("'");
        try
        {
            Vector returnValue = db.getVData(sql.toString());
            if (!DBCheck.VDataIsError(returnValue))
            {
                returnValue = (Vector) returnValue.elementAt(0);
                currentValue = Long.parseLong(returnValue.elementAt(0).toString());
                minValue = Long.parseLong(returnValue.elementAt(1).toString());
                maxValue = Long.parseLong(returnValue.elementAt(2).toString());
                digit = Integer.parseInt(returnValue.elementAt(3).toString());
                formulae = returnValue.elementAt(4).toString();
                // The stored currentvalue is the next value to hand out: with current 41, count 2
                // and max 100 the row is set to 43 and 41 and 42 are returned. A request that
                // would pass maxValue, or a row already below minValue, leaves the row untouched.
                if ((currentValue + count) <= maxValue && currentValue >= minValue)
                {
                    currentValue += count;
                    sql = new StringBuffer();
                    sql.append("update ").append(sourceTableName).append(" set currentvalue =");
                    sql.append(currentValue);
                    sql.append(" where sequencename ='");
                    sql.append(quoteLiteral(numberName));
                    sql.append("'");
                    Vector temp = new Vector(1);
                    temp.add(sql.toString());
                    returnValue = db.updateData(temp);
                    if (!DBCheck.UpdateIsError(returnValue))
                    {
                        // currentValue was already advanced, so subtracting count recovers the
                        // first reserved value.
                        sequence = formulas(numberName, currentValue-count,count, digit, formulae);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Exceptions are printed and swallowed; callers see only the null slots.
            ex.printStackTrace();
        }
        return sequence;
    }

    /**
     * Single-value form that turns a failed reservation, seen as a null slot, into an empty
     * string.
     */
    public static synchronized String getSerialNumber(String numberName)
    {
        String[] seq = getMultiSerialNumber(numberName, 1);
        if (seq[0] == null) seq[0] = "";
        return seq[0];
    }

    /**
     * 设置数据源名字
     */
    public void setDBPoolName(String newPoolName)
    {
        // Releases the current shared handle before opening one on the new pool; because the field
        // is static the switch applies to every caller.
        poolName = newPoolName;
        if (db != null) {
            db.release();
        }
        db = new DB(poolName);
    }

    public void setSourceTableName(String tableName)
    {
        sourceTableName = tableName;
    }

    public String getDBPoolName()
    {
        return poolName;
    }

    public String getSourceTableName()
    {
        return sourceTableName;
    }

    /**
     * 获取单号，日期使用当前系统时间
     *
     * @param dhmc 单号名称
     * @return 单号
     */
    public static String getDh(String dhmc) throws Exception {
        // Null dates make getMultiDh format the current time with the rule's own patterns.
        return getDh(dhmc,null,null);
    }
    /**
     * 一次性获取多个单号。
     * @param dhmc 单号名称
     * @param cnt 单号数量
     * @return 单号集合
     */
    public static String[] getMultiDh(String dhmc,int cnt) throws Exception {
        return getMultiDh(dhmc,null,null,cnt);
    }

    /**
     * 该方法适用于:
     * 1.如果单号配置中的流水号长度是4位（如:0001),时间格式是YYYYMM格式,传入strrq,形式可如[yyyyMM]
     *
     * @param dhmc  单号名称
     * @param strrq 日期字段
     * @param strjcrq 结存日期
     * @return 单号
     */
    public static String getDh(String dhmc,String strrq,String strjcrq) throws Exception{
        String ret[] = getMultiDh(dhmc, strrq, strjcrq, 1);
        return ret != null && ret.length > 0 ? ret[0] : null;
    }

    /**
     * 一次性获取多个单号。
     * @param dhmc 单号名称
     * @param strrq 业务数据日期 null为不指定，getdh可自动读取当前系统时间。
     * @param strjcrq 结存日期 null为不指定，getdh可自动读取当前系统时间。
     * @param cnt 单号数量
     * @return 单号集合
     */
    public static String[] getMultiDh(String dhmc,String strrq,String strjcrq,int cnt) throws Exception{
        String[] sns = null;

        // Rules are read once per name and kept in the static dhscxx table, which this class never
        // clears, so later edits to a rule row are not re-read; getDhscxx throws for an unknown
        // name before anything is cached.
        Dhscxx dhxx = (Dhscxx) dhscxx.get(dhmc);
        if(dhxx == null){
            dhxx = getDhscxx(dhmc);
            dhscxx.put(dhmc,dhxx);
        }

        // strrq defaults to now in the prefix pattern (rqgs) and strjcrq to now in the cycle
        // pattern (lshrqgs); the cycle part decides which stored numbers count toward the maximum.
        SimpleDateFormat scrq = new SimpleDateFormat(dhxx.getRqgs());
        if(strrq == null){
            strrq = scrq.format(new Date());
        }

        SimpleDateFormat jcrq = new SimpleDateFormat(dhxx.getLshrqgs());

        if(strjcrq == null){
            strjcrq = jcrq.format(new Date());
        }

        // The cycle date may not be longer than the prefix date, e.g. a 6-character prefix date
        // with an 8-character cycle date throws.
        if(strrq.length() < strjcrq.length()){
        	throw new RuntimeException("生成规则的日期格式不可小于流水号循环的格式");
        }
        //右补_，避免生成规格伪日期和实际日期不匹配
        if(strrq.length() > strjcrq.length()){
            // Appends the length difference plus one underscores, each a single-character LIKE
            // wildcard: an 8-character strrq and a 6-character strjcrq give 3 underscores.
            for(int i=0;i< strrq.length()-strjcrq.length()+1;i++){
                strjcrq += "_";
            }
        }
        // The prefix (filter) wraps the full date and the search pattern (query) the padded cycle
        // date in the same tbj, jg1 and jg2 parts; lshcd is the width of the running number.
        sns = getNextMultiSN(dhxx.getBm(),dhxx.getZdm(),dhxx.getTbj()+dhxx.getJg1()+strrq+dhxx.getJg2(),dhxx.getTbj()+dhxx.getJg1()+strjcrq+dhxx.getJg2(),dhxx.getLshcd(),cnt);

        return sns;
    }

    static Dhscxx getDhscxx(String dhmc){
        // Columns are read positionally in this select order, so the select list and the setter
        // calls below must stay aligned; lshcd must hold an integer string or parseInt throws.
        String sql = "select bm,zdm,tbj,jg1,rqgs,jg2,lshrqgs,lshcd from dhscxx where dhmc='"+quoteLiteral(dhmc)+"'";
        Vector retValue = db.getVDataWithException(sql);
        if (retValue != null && retValue.size() > 0) {
            Vector anRet = (Vector) retValue.get(0);
            Dhscxx an = new Dhscxx();
            an.setDhmc(dhmc);
            int i = 0;
            an.setBm((String) anRet.get(i++));
            an.setZdm((String) anRet.get(i++));
            an.setTbj((String) anRet.get(i++));
            an.setJg1((String) anRet.get(i++));
            an.setRqgs((String) anRet.get(i++));
            an.setJg2((String) anRet.get(i++));
            an.setLshrqgs((String) anRet.get(i++));
            an.setLshcd(Integer.parseInt((String) anRet.get(i++)));
            return an;
        }else{
            throw new NullPointerException("单号:"+dhmc+" 没有生成信息!");
        }
    }

    /**
     * 生成并发安全的流水号--null 将产生错误，大于x将产生异常。
     *
     * @param table    --要在哪个表里生成序列号,例如aa
     * @param field    --生成序列号的字段，例如asd
     * @param filter   --序列号的前辍保留，例如140102
     * @param query    --当前查询条件 例如：asdf like '1401%',其中1401%中的%为通配符
     * @param ws       --流水长度：数字型且填充0
     * @return String  --返回生成的完整的序列号。例如：140110001，和传入参数是对应关系
     */
    public static synchronized String getNextSN(String table, String field, String filter, String query, int ws) throws Exception{
        String rets[] = getNextMultiSN(table,field,filter,query,ws,1);
        return rets != null && rets.length > 0 ? rets[0] : null;
    }

    /**
     * 一次性生成多个连续序列号--null 将产生错误，大于x将产生异常。
     *
     * @param table    --要在哪个表里生成序列号,例如aa
     * @param field    --生成序列号的字段，例如asd
     * @param filter   --序列号的前辍保留，例如140102
     * @param query    --当前查询条件 例如：asdf like '1401%',其中1401%中的%为通配符
     * @param ws       --流水长度：数字型且填充0
     * @param cnt      --单号数量
     * @return String  --返回生成的完整的序列号。例如：140110001，和传入参数是对应关系
     */
    public static synchronized String[] getNextMultiSN(String table, String field, String filter, String query, int ws,int cnt)
            throws Exception
    {
        if (cnt <= 0) {
            throw new Exception("请指定有效的批量生成数量!");
        }
        // A new local DB from the no-argument constructor is used here rather than the shared
        // static handle.
        DB db = new DB();
        String[] sns = new String[cnt];

        //从之前产生的序列当中再获得序列，这样保证序列号不重复
        int fLength = filter.length();
        query.length();
        // Reads the highest running number among rows matching query: the ws characters right
        // after the filter's length are cast to int, e.g. filter "AB" and ws 4 take characters 3
        // to 6 of each value.
        String sql = new StringBuffer().append(
            "SELECT max(convert(int,substring(")
            .append(field).append(",").append(fLength + 1)
            .append(",").append(ws).append("))) from ").append(table).append(
            " where ").append(field).append(" LIKE '")
            .append(quoteLiteral(query)).append("%'").toString();

        //如果求出的是null，wholeSNReturned为空字符串会,wholeSNReturned不为空字符.转型会出错误。
        Vector ret = null;
        String wholeSNReturned = "";
        // No rows, a NULL max or any query error all leave wholeSNReturned empty, so numbering
        // restarts at 1.
        try {
            ret = db.getVDataWithException(sql);
            ret = (Vector) ret.get(0);
            wholeSNReturned = ret.get(0).toString();
        } catch (Exception ex) {
            //这里的捕获的异常是因为:
            //select max() 逻辑查询若是null 会返回异常，但是这种等同于空字符
        }

        // ws nines form the ceiling, e.g. ws 4 gives 9999; a ws of 0, or of 10 or more, makes
        // parseInt throw NumberFormatException.
        StringBuffer maxOfWs = new StringBuffer();
        for (int i = 0; i < ws; i++) {
            maxOfWs.append("9");
        }
        int maxNum = Integer.parseInt(maxOfWs.toString());

        int[] genFlowNums = null;

        // With a stored max of 12 and cnt 2 the new running numbers are 13 and 14.
        if(wholeSNReturned.equals("")){
            genFlowNums = getFlowingNums(0,1,cnt);
        }else{
            genFlowNums = getFlowingNums(Integer.parseInt(wholeSNReturned),1,cnt);
        }


            // The numbers are ascending, so checking the last suffices; if it passes maxNum the
            // whole batch fails and nothing is returned.
            if(genFlowNums == null || genFlowNums.length <=0 || genFlowNums[genFlowNums.length -1] > maxNum ){
                throw new Exception("SerialNumber out of range.");
            }


        // Each number is zero-padded to ws and appended to filter: filter "AB", ws 4 and 13 give
        // "AB0013".
        for(int i = 0;i<genFlowNums.length;i++){
            String sn = new String(filter +
                formatString(String.valueOf(genFlowNums[i]),ws));
            sns[i] = sn;
        }
        return sns;
    }


    /**
     * 将字符串中的单引号转义，用于拼入SQL字符串常量
     */
    private static String quoteLiteral(String value)
    {
        // Doubling each single quote keeps the value inside the quoted SQL literal it is appended
        // into; null stays null, which StringBuffer then appends as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    public static String formatString(String src, int ws)
    {
        // Delegates to StringKit.formatString, which pads or truncates by byte length.
        return StringKit.formatString(src, ws);
    }

    /**
     * 从 seed 开始, 依据 stepping 步伐 产生 count 数量 的 数字,数量依次为 seed +stepping*,1*2*3...
     * @param seed int
     * @param stepping int 步伐
     * @param count int 生成及返回数字的长度
     * @return int[] 输入参数: seed =0,stepping =1,count =3 ;返回实例:{1,2,3}
     */
    public static int[] getFlowingNums(int seed,int stepping,int count){
    	    // Element i is seed + stepping*(i+1), so seed itself is excluded: seed 12, stepping 1
    	    // and count 2 give {13, 14}.
    	    int[] nums  = new int[count];
    	    for(int i=0;i< count;i++){
    	    	nums[i] = seed+stepping*(i+1);
    	    }
    	    return nums;
    }


}
