/*
 * Builds one operation-log row and inserts it into the syslog table. log turns both the new data
 * and the operated object into a key-info string and an operation-info string with formatLogData.
 * It then picks and combines them according to the numeric permission id. Before the insert,
 * maybeNeedCutStr trims both strings to byte limits. formatLogData falls back to obj2String, which
 * renders arrays element by element and uses reflection on objects whose toString looks like a
 * bare identity string, as detected by isAddressStr and containAddressStr.
 */
package com.solrinix.log;

import com.solrinix.dbvisit.DB;
import com.solrinix.frame.right.Constant;
import com.solrinix.swing.ComboItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class AutoLog implements Constant {
	/**
	 * Both limits count bytes in the platform default charset, as measured by maybeNeedCutStr, not
	 * characters. They are public and non-final, so a caller can change them for every later
	 * insert.
	 */
	public static int ZYXX_MAX_LENGTH = 1000;// 重点信息最大长度[字节]
	public static int CZXX_MAX_LENGTH = 5000;// 操作信息最大长度[字节]
	
	/**
	 * 在必要的时候将字串转化为最多<maxLen>字节的字串.
	 */
	public static String maybeNeedCutStr(String str, int maxLen){
		// A null string or a negative limit yields null, which log passes on as a null column
		// value.
		if (str == null || maxLen < 0){
			return null;
		}
		if (str.getBytes().length <= maxLen){
			return str;
		}
		
		// 将字串转换成正确的字节数
		int size = str.length();
		// Adds one character (code point) at a time from the start while the byte count stays
		// within maxLen.
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		int bytes = 0;

		// Steps by code point so a surrogate pair is never split. Example with a UTF-8 default
		// charset and maxLen 5: in "你好吗" (9 bytes) the first character takes 3 bytes and the
		// second would make 6, so the result is "你".
		while (pos < size){
			int next = str.offsetByCodePoints(pos, 1);
			String part = str.substring(pos, next);
			int len = part.getBytes().length;
			if (bytes + len > maxLen){
				break;
			}
			sb.append(part);
			bytes += len;
			pos = next;
		}
		return sb.toString();
	}
	
	/**
	 * 判断字串属不属于地址字串.
	 * return 地址字串的返回true, 其他的返回false.
	 */
	public static boolean isAddressStr(String s){
		if (s == null){
			return false;
		}
		int len = s.length();
		int p = s.indexOf('@');
		// The first '.' must come before the '@', and every character after the '@' must be a
		// lowercase hex digit, the shape of Object's default toString such as "a.B@1b6d3586". An
		// '@' at the very end also passes because the loop does not run.
		if (p == -1 || p >= len){
			return false;
		}
		int q = s.indexOf('.');
		if (q == -1 || q > p){
			return false;
		}
		for (int i = p+1; i < len; i++){
			char c = s.charAt(i);
			if (c >= '0' && c <= '9'){
				// nothing todo
			}
			else if (c >= 'a' && c <= 'f'){
				// nothing todo
			}
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断字串是不是包含地址字串.
	 * return 内容含有地址字串的返回true, 其他的返回false.
	 */
	public static boolean containAddressStr(String s){
		if (s == null){
			return false;
		}
		int len = s.length();
		int p = s.indexOf('@');
		if (p == -1 || p >= len){
			return false;
		}
		int q = s.indexOf('.');
		if (q == -1 || q > p){
			return false;
		}
		// Unlike isAddressStr, this is true only when a hex digit follows the '@' and some later
		// character is not hex. For example, "[a.B@1f, a.B@2c]" returns true at the ','. A string
		// that is exactly one identity string returns false.
		char c = s.charAt(p+1);
		if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))){
			return false;
		}
		for (int i = p+2; i < len; i++){
			c = s.charAt(i);
			if (c >= '0' && c <= '9'){
				// nothing todo
			}
			else if (c >= 'a' && c <= 'f'){
				// nothing todo
			}
			else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将一个对象转换为String.
	 */
	public static String obj2String(Object obj){
		if (obj == null){
			return null;
		}
		if (obj instanceof String){
			return (String)obj;
		}
		int i = 0;
		StringBuffer sb = new StringBuffer();
		// Arrays render as "[数组:0={x},1={y},]", with each element converted recursively.
		if (obj instanceof Object[]){
			Object[] objects = (Object[])obj;
			sb.append("[数组:");
			for (i = 0; i < objects.length; i++){
				sb.append(i).append("={").append(obj2String(objects[i])).append("},");
			}
			sb.append("]");
			return sb.toString();
		}
		String str = obj.toString();
		if (str != null && isAddressStr(str)){
			// 得到所有的属性,通过属性得到相关的数据
			Field[] fields = obj.getClass().getFields();
			// With no public fields, first starts true, so the loop is skipped and the getter
			// fallback runs directly.
			boolean first = (fields == null || fields.length == 0);
			for (i = 0; first == false && i < fields.length; i++){
				Field field = fields[i];
				if (Modifier.isStatic(field.getModifiers())){
					continue;
				}
				try {
					Object property = field.get(obj);
					if (property != null){
						sb.append(field.getName()).append("=").append(obj2String(property)).append(",");
					}
				}
				catch (Exception ex){
					// Any field read that throws discards the fields pass and switches to getters.
					first = true;
					break;
				}
			}
			if (first || sb.length() == 0){
				// 清空一遍
				sb.setLength(0);
				// 得到所有的get属性,通过get属性得到相关的数据
				Method[] methods = obj.getClass().getMethods();
				for (i = 0; i < methods.length; i++){
					Method method = methods[i];
					if (Modifier.isStatic(method.getModifiers())){
						continue;
					}
					String methodStr = method.getName();
					// Matches names starting with "get" in any letter case. The key written is the
					// name minus its first three characters, so getName becomes "Name".
					if (methodStr == null || methodStr.toLowerCase().startsWith("get") == false ||
						methodStr.equals("getClass")){
						continue;
					}
					method.setAccessible(true);  
					try {
						Object ret = method.invoke(obj);
						if (ret != null){
							sb.append(methodStr.substring(3)).append("=").append(obj2String(ret)).append(",");
						}
					}
					catch (Exception ex){
	        	        //*** ignore ***
					}
				}
			}
			// When neither fields nor getters produced a value, the class name is written instead.
			if (sb.length() == 0){
				sb.append(obj.getClass().getName());
			}
			return sb.toString();
		}
		else if (str != null && containAddressStr(str)){
			// A collection or map whose toString embeds identity strings is reduced to its size,
			// for example "{SIZE=2}". Other objects fall through and return their toString
			// unchanged.
			if (obj instanceof Collection){
				return String.valueOf(new StringBuffer("{SIZE=").append(((Collection)obj).size()).append("}"));
			}
			if (obj instanceof Map){
				return String.valueOf(new StringBuffer("{SIZE=").append(((Map)obj).size()).append("}"));
			}
		}
		return str;
	}
	

	/**
	 * 格式化日志数据
	 */
	public static void formatLogData(LogData ldata, Object data){
		// A null object gives empty strings rather than nulls, so the trim() calls in log do not
		// meet null for it.
		if (data == null){
			ldata.setZyxx("");
			ldata.setCzxx("");
			return;
		}
		if (data instanceof LogTrace){
			LogTrace obj = (LogTrace)data;
			ldata.setZyxx(obj.keyInfo());
			ldata.setCzxx(obj.mainInfo());
			return;
		}
		if (data instanceof ComboItem){
			ComboItem item = (ComboItem)data;
			ldata.setZyxx(item.getId().toString());
			ldata.setCzxx(item.getName().toString());
			return;
		}
		// Both fields get the same rendering. Only LogTrace and ComboItem supply separate key text
		// and operation text.
		String s = obj2String(data);
		ldata.setZyxx(s);
		ldata.setCzxx(s);
	}
	
	/**
	 * 操作日志主函数.
	 * @param db 数据库
	 * @param mkbm 模块标识
	 * @param qxid 权限ID
	 * @param yhm 用户名
	 * @param mgdata 描述信息,标识以某操作的某些数据成功了 <br>比如[删除：张三 李四 王五] [打印：30个工作表] [导入：44个面试通知]
	 * @param obj 操作的对象
	 */
	public static void log(DB db, String mkbm, String qxid, String yhm, Object mgdata, Object obj){
		// mkbm and qxid must be non-null, and qxid must parse as an integer at the parseInt below,
		// otherwise an exception escapes. An empty module id or permission "0" writes nothing.
		if (mkbm.equals("") || qxid.equals("0")){
			return ;
		}
		LogData ldata = new LogData();
		LogData nlogd = new LogData();
		LogData ologd = new LogData();
		ldata.setYhm(yhm);
		ldata.setMkbm(mkbm);
		ldata.setQxid(qxid);
		
	   	int iQxid = Integer.parseInt(qxid);
	   	formatLogData(nlogd, mgdata);
	   	formatLogData(ologd, obj);

	   	// For a delete with no old object but an array as new data, the array's rendering stands
	   	// in as the deleted record, so the case-8 branch below finds non-blank key info.
	   	if (obj == null && mgdata instanceof Object[] && iQxid == 8){
	   		// 异常,强制修改olog为nlog
	   		ologd.setCzxx(nlogd.getCzxx());
	   		ologd.setZyxx(nlogd.getZyxx());
	   	}
	   	
		switch(iQxid){
		case 1:		// 1-添加
		case 128:	// 128-导入
		case 256:	// 256-导出
		case 512:	// 512-打印
		case 1024:	// 1024-还原
		case 2048:	// 2048-审批
		case 4096:	// 4096-解锁
			if (nlogd == null || ologd == null){
				return ;
			}
			// 字段调整
			ldata.setZyxx(nlogd.getZyxx());	// 导入内容
			// Operation info is the new text, a space, then the old text; new "A" and old "B" give
			// "A B".
			ldata.setCzxx(String.valueOf(new StringBuffer(String.valueOf(nlogd.getCzxx())).append(" ").append(ologd.getCzxx())));
			break;
		case 2: // 2-修改 
			if (nlogd == null || (nlogd.getZyxx().trim().equals("") && nlogd.getCzxx().trim().equals(""))){
				return ;// 注意[保存]
			}
			// 修改：主要信息
			ldata.setZyxx(nlogd.getZyxx());
			ldata.setCzxx(nlogd.getCzxx());
			break;
		case 4:  // 4-查询
			if (nlogd == null || nlogd.getZyxx().trim().equals("") || ologd == null){
				return ;
			}
			// 字段调整
			ldata.setZyxx(ologd.getZyxx());	// 查询内容
			// Key info comes from the old object, and operation info reads "原<old> 现<new>".
			ldata.setCzxx(String.valueOf(new StringBuffer("原").append(ologd.getCzxx()).append(" 现").append(nlogd.getCzxx())));
			break;
		case 8: 	// 8-刪除
			if (ologd == null || ologd.getZyxx().trim().equals("")){
				return ;
			}
			ldata.setZyxx(ologd.getZyxx());
			ldata.setCzxx(ologd.getCzxx());
			break;
		case 64: 	// 64-预览
			if (ologd == null || ologd.getZyxx().trim().equals("")){
				return ;
			}
			ldata.setZyxx(ologd.getZyxx());
			// Preview stores only key info; operation info stays null in the row.
			break;
		}
		
		// Permission ids not listed in the switch reach this insert with null key and operation
		// info, which maybeNeedCutStr passes through as null.
		db.preparedUpdate("insert into syslog(yhm,mkbm,qxid,zyxx,czxx) values(?,?,?,?,?)",
				new Object[]{
					ldata.getYhm(),
					ldata.getMkbm(),
					ldata.getQxid(),
					maybeNeedCutStr(ldata.getZyxx(), ZYXX_MAX_LENGTH),
					maybeNeedCutStr(ldata.getCzxx(), CZXX_MAX_LENGTH)
				}, true);
	}
}
