/*
 * Evaluates an arithmetic string with +, -, *, / and parentheses, using operator precedence with
 * one stack of operand strings and one of operators. calculate appends a # end marker and scans
 * the text. Each operator is compared with the operator stack top through separate in-stack and
 * incoming priority tables, which decide whether to push it, apply the top operator to the two top
 * operands, or drop a matched pair. For 2+3*4, the * waits above +, then # forces 3*4=12 and then
 * 2+12, giving 14.0.
 */
package com.solrinix.swing;

import java.util.Stack;

/**
 * 四则运算表达式计算器(支持+、-、*、/和括号)
 */
public class Expression {

	public static String OPTS="+-*/#"; //运算符

	public Expression() {

	}

	public static double calculate(String Exp)throws Exception {
		try{
			Stack Opts = new Stack(); //运算符栈
			Stack Values = new Stack(); //操作数栈
			String exp=Exp+"#"; //为最后的值计算添加结束标志。运用栈特点

			int nCount=exp.length(); //字符个数
			Opts.push("#"); //初始化运算符堆栈，
			String temp=""; //暂存数据
			String optOut=""; //外部运算符
			String optIn=""; //内部运算符
			String value1=""; //待计算值1
			String value2=""; //待计算值2
			String optTemp="";
			String opt="";
			String temp1="";
			int i=0,nOut,nIn;
			// After an operand a minus is subtraction. At the start or after an operator, as in
			// 3*-2, it joins the following digits as a negative number.
			boolean signAllowed=true; //"-"在开头、运算符或"("之后才是负号，否则为减号
			while(i<nCount){
				opt=exp.substring(i,i+1); //取得当前字符
				int nTemp=0;
				temp1="";
				//连续读取组成一个数值的字符
				while(i<nCount && isValue(opt,((i+nTemp+1)<nCount && signAllowed && temp1.trim().equals(""))?exp.substring(i+nTemp+1,i+nTemp+2):"")){
					temp1=temp1+opt;
					++nTemp;
					opt=exp.substring(i+nTemp,i+nTemp+1); //取得第i位的字符
				}
				if(temp1.equals(""))temp=opt; //没有读到数值，则temp为当前运算符
				else temp=temp1;
				// Moves i to the number's last character, so the ++i below lands on the first
				// character after it.
				if(nTemp>0)i=i+nTemp-1;
				temp=temp.trim();
				if(temp.equals("")){
					++i;
					continue; //直接进入下一次循环
				}
				if(isValue(temp,"")){
					Values.push(temp); //如果是数字直接入栈
					signAllowed=false;
					++i;
				}
				else{ //如果是运算符则与操作符进行比较
					optIn=Opts.pop().toString(); //得到内部栈中的最顶部运算符
					nIn=getOptPriorityIn(optIn); //获取内部运算符优先级
					nOut=getOptPriorityOut(temp);
					// Discarding the popped operator here removes a ( matched by ), or ends the
					// scan when # meets #.
					if(nIn==nOut) ++i; //如果是"("＝")"或"#"="#"
					else if(nIn>nOut) { //进行运算,内部运算符先于外部执行
						String ret="";
						value1=Values.pop().toString(); //取得第一个待计算的数据
						value2=Values.pop().toString(); //取得第二个待计算的数据
						ret=String.valueOf(calValue(value2,optIn,value1));
						Values.push(ret); //将计算结果压栈
					}
					else if(nIn<nOut){ //优先级数值越大优先级越高
						Opts.push(optIn); //将运算符再入栈
						Opts.push(temp);
						signAllowed=true;
						++i;
					}
				}
			}
			return Double.parseDouble((String)Values.pop());
		}catch(Exception e1){
			e1.printStackTrace();
			// Any failure, such as an empty operand stack or an unparseable number, is reported as
			// one Exception naming the expression.
			throw new Exception("表达式"+Exp+"格式非法!");
		}
		} 

	//外部运算符优先级判断

	protected static int getOptPriorityOut(String opt)throws Exception{
		int nReturn=-1;
		if(opt.equals("+"))nReturn=1;
		else if(opt.equals("-"))nReturn=2;
		else if(opt.equals("*"))nReturn=5;
		else if(opt.equals("/"))nReturn=6;
		else if(opt.equals("#"))nReturn=0;
		else if(opt.equals("("))nReturn=100;
		else if(opt.equals(")"))nReturn=-100; //让其在运算结束后被清出栈

	 else throw new Exception("运算符"+opt+"非法!");
	return nReturn;
	} 

	//内部运算符优先级判断(运算符) 

	protected static int getOptPriorityIn(String opt)throws Exception{
		int nReturn=-1;
		if(opt.equals("+"))nReturn=3;
		else if(opt.equals("-"))nReturn=4;
		else if(opt.equals("*"))nReturn=8;
		else if(opt.equals("/"))nReturn=9;
		else if(opt.equals("("))nReturn=-100;
		else if(opt.equals(")"))nReturn=100;
		else if(opt.equals("#"))nReturn=0;
		else throw new Exception("运算符"+opt+"非法！");
		return nReturn;
	} 

	//获取运算符码

	protected static String getOPTS(){
		return OPTS;
	} 

	//是否为数值 

	protected static boolean isValue(String cValue,String secondValue){ //第二个参数为下一个字符
		String notValue=getOPTS()+"()";
		// A minus followed by a value character counts as a value; for example, isValue("-", "5")
		// is true.
		if(!secondValue.equals("") && !secondValue.equals(" ") && cValue.equals("-")){ //负号后跟数字时视为负数
			if(isValue(secondValue,"")) return true;
		}
		return(notValue.indexOf(cValue)==-1);
	} 

	//判断是否为合法运算符

	protected static boolean isOpt(String value){
		return(getOPTS().indexOf(value)>=0);
	} 

	//运算
	//第一个参数是左操作数,第二个是运算符,第三个是右操作数 

	protected static double calValue(String value1,String opt,String value2)throws Exception{

	try{
	double dbValue1=Double.valueOf(value1).doubleValue();
	double dbValue2=Double.valueOf(value2).doubleValue();
				long lg = 0;
	// Division follows double arithmetic, so dividing by zero yields Infinity or NaN instead of
	// throwing.
	if(opt.equals("+"))return dbValue1+dbValue2;
	else if(opt.equals("-"))return dbValue1-dbValue2;
	else if(opt.equals("*"))return dbValue1*dbValue2;
	else if(opt.equals("/"))return dbValue1/dbValue2;
	}catch(Exception e){
	throw new Exception("值"+value1+"或"+value2+"在进行"+opt+"运算时非法！");
	}
	throw new Exception("运算符"+opt+"非法！");

	} 

	}
