/*
 * Loads ID-to-NAME pairs from ZC_MSG_CONVERT once, at class initialization, then rewrites a
 * message as the NAME of the first ID it contains, followed by "@#$" and the original text.
 */
package com.solrinix.servlet;

import com.solrinix.dbvisit.DB;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 将错误信息转换编码
 */
public class MessageConvert {
static	HashMap map = new HashMap();
static boolean ready = false;
static{
	// 加载待转换的信息代码到内存
	DB db = new DB();
	Vector retVal =db.getVData("SELECT ID, NAME FROM ZC_MSG_CONVERT");
	Vector v;
	Iterator it = retVal.iterator();
	while(it.hasNext()){
		v = (Vector)it.next();
		map.put(v.get(0),v.get(1));
	}
	// If the table is empty, ready stays false and convert returns every message unchanged.
	ready = map.size()>0;
}

// 转换错误代码
public static String convert(String msg){
	if(msg==null) return null;
	if(msg.length()==0 || !ready) return msg;
	Iterator iter =map.keySet().iterator();
	String key;
	while(iter.hasNext()){
		key = (String) iter.next();
		// Matching is by substring in HashMap iteration order, so when two IDs both occur in a
		// message, which one wins is unspecified.
		if(msg.indexOf(key)>-1){
			return String.valueOf(	new StringBuffer(String.valueOf(map.get(key)))
								.append("@#$").append(msg)
								);
		}
	}
	return msg;
}

}
