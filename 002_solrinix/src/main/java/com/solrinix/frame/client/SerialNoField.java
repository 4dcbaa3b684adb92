/*
 * Provides a text field for serial numbers made of a date prefix (yy, yyMM or yyMMdd, chosen by
 * type), a dash and a zero-padded counter. Reading the input verifier completes short input into
 * that form as a side effect, and next increments the trailing counter in place.
 */
package com.solrinix.frame.client;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

public class SerialNoField extends JTextField {
	/**
	 * Each type constant equals the length of its date prefix in characters. setType also uses it
	 * as the column count.
	 */
	public static final int YEAR_MONTH_DAY = 6;
	public static final int YEAR_MONTH = 4;
	public static final int YEAR = 2;
	private int type;
	/**
	 * Number of counter digits after the dash; the default is 3.
	 */
	private int serialLength = 3;
	public SerialNoField(){
		setType(YEAR_MONTH);
	}
	public SerialNoField(int type){
		setType(type);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
		setColumns(type);
	}
	public InputVerifier getInputVerifier(){
		String txt = getText().trim();
		// Completion happens only below the full length type+serialLength+1. With type 4 and the
		// default length, text "7" becomes "-007" and then gets the yyMM date prefix. Longer
		// partial text such as "12345" only gets the prefix.
		if(txt.length() < type+serialLength+1){
			if(txt.length() <= serialLength){
				// Array length is the missing digit count plus one for the dash. fill starts at
				// index 1, so slot 0 stays free for the dash.
				char[] zero = new char[serialLength-txt.length()+1];
				if(zero.length>1){
					Arrays.fill(zero,1,zero.length,'0');
				}
				zero[0] = '-';
				txt = new String(zero).concat(txt);
			} 
			txt = new SimpleDateFormat(getPattern()).format(new Date()).concat(txt);
			try {
				super.setText(txt);
			} catch (Exception e) {
			}
		}
		return super.getInputVerifier();
	}
	String getPattern() {
		// Any type value other than 6 or 4 falls back to the two-digit year.
		return (type==YEAR_MONTH_DAY)?"yyMMdd":((type==YEAR_MONTH)?"yyMM":"yy");
	}
	public int getSerialLength() {
		return serialLength;
	}
	public void setSerialLength(int serialLength) {
		this.serialLength = serialLength;
	}
	/**
	 * For "yyMM-009" the last 3 characters parse to 9, so 10 is written right-aligned, giving
	 * "010". Once 999 is passed the number is longer than the slot and the start index goes
	 * negative. The text is also too short for the substring in some cases. In both cases the
	 * exception is printed and the text stays unchanged.
	 */
	public void next(){
		try {
			String curr = getText();
			String currSerial = curr.substring(curr.length()-serialLength,curr.length());
			char[] chrs = currSerial.toCharArray();
			char[] next = Integer.toString(Integer.parseInt(currSerial)+1).toCharArray();
			int start = chrs.length-next.length;
			for (int i = next.length-1; i >= 0; i--) {
				chrs[start+i] = next[i];
			}
			setText(curr.substring(0,curr.length()-serialLength).concat(new String(chrs)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
