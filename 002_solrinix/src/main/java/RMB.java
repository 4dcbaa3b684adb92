/**
 * Turns a decimal amount string into uppercase Chinese currency text. convertToRMB splits off the
 * fraction and strips leading zeros. It cuts the integer part into four-digit groups from the
 * right (units, 万, 亿), converts each group and the two fraction digits with subConvertToRMB, and
 * puts 零 between groups before closing with 元 and 整. More than 12 integer digits prints a message
 * and returns null. For example, "1" becomes 壹元整.
 */
public class RMB{
	public static void main(String[] args){
		//测试用主函数。
		System.out.println(
			convertToRMB("1")
		);
	}

	/**
	* 将输入的值转换成大写金额字符串
	* @param num 输入的字符串
	* @return 大写金额字符串
	*/	
	public static String convertToRMB(String num){
		// Takes the part before the first "." as the integer and the part after it as the
		// fraction: "12.5" gives "12" and "5".
		String number = num.indexOf(".")==-1?num:num.substring(0,num.indexOf("."));
		String rear = number.length()==num.length()?"":num.substring(num.indexOf(".")==num.length()?num.length():(num.indexOf(".")+1));
		while(number.indexOf("0") == 0 ){
			number = number.substring(1);
		}
		
		if( number.length() > 12 ){
			System.out.println("数字太大了！");
			return null;
		}
		// A lone fraction digit means tenths, so "5" becomes "50" and reads 伍角.
		if(rear.length() == 1){
			rear = rear.concat("0");
		}
		if(number.length() == 0 && (rear.length() == 0 || rear.indexOf("00") == 0)){
			return "零元整";
		}
		
		String[] temp = {"","",""};
		int length = number.length();

		// "123456789" splits into temp[0]="6789", temp[1]="2345" and temp[2]="1".
		if(length - 4 >= 0){
			temp[0] = number.substring(length - 4,length);
			if(length - 8 >= 0){
				temp[1] = number.substring(length - 8,length - 4);
				temp[2] = number.substring(0,length - 8);
			}else{
				temp[1] = number.substring(0,length - 4);
			}
		}else{
			temp[0] = number.substring(0,length);
		}
		
		StringBuffer result = new StringBuffer();
		
		boolean addZreo = false;
		if(temp[2].length()>0){
			result.append(subConvertToRMB(temp[2],true,addZreo));
			result.append("亿");
			addZreo = true;
		}
		
		if( temp[2].endsWith("0") && !temp[1].equals("0000"))
			result.append("零");
		
		if(temp[1].length()>0 && !temp[1].equals("0000")){
			// Passes false when a 零 was just added, so it is not doubled.
			result.append(subConvertToRMB(temp[1],true,(temp[2].endsWith("0"))?false:addZreo));
			result.append("万");
			addZreo = true;
		}
			
		if( temp[1].endsWith("0") && !temp[0].equals("0000"))
			result.append("零");
		
		if(temp[0].length()>0 && !temp[0].equals("0000")){
			result.append(subConvertToRMB(temp[0],true,(temp[1].endsWith("0"))?false:addZreo));
			addZreo = true;
		}
			
		// addZreo is set only when an integer group was emitted, so "0.35" skips 元 and gives
		// 叁角伍分整.
		if(addZreo)
			result.append("元");
		
		if(rear.length() > 0)	
			result.append(subConvertToRMB(rear,false,addZreo));	
		
		result.append("整");

		return result.toString();
	}
	
	/**
	* 将输入的十进制值转换为大写金额，该输入值必须小于一万
	* @param number String 需要进行转换的数字
	* @param isInteger boolean 是否是整数部分
	* @param addZero boolean 是否需要补零
	* @return 转换后的大写金额字符串
	*/
	public static String subConvertToRMB(String number,boolean isInteger,boolean addZero){
		String[] source={"零","壹","贰","叁","肆","伍","陆","柒","捌","玖"};
		StringBuffer result = new StringBuffer();
		
		if( !isInteger ){
			int len = number.length();
			if(len==0)
				return "";
			int t1 = --len >=0 ? Integer.parseInt(String.valueOf(number.charAt(0))) : 0;
			int t2 = --len >=0 ? Integer.parseInt(String.valueOf(number.charAt(1))) : 0;
			
			if(t1 !=0){
				result.append(source[t1]);
				result.append("角");
								
				if(t2 !=0 ){
					result.append(source[t2]);
					result.append("分");
				}
			}else{
				if(t2 ==0)return "";
				// The 零 appears only when an integer part comes before: "1.05" gives 壹元零伍分整.
				if(addZero)result.append("零");
				result.append(source[t2]);
				result.append("分");				
			}
			return result.toString();
		}
		if(number.length()>4){
			System.out.println("分割错误！");
			return null;
		}
		
		int len = number.length();
		int[] temp = {0,0,0,0};
		
		// Right-aligns the digits so that temp[3] holds the units: "45" becomes [0,0,4,5].
		for(int i=len,j=3;i>0;i--){
			temp[j--] = Integer.parseInt(String.valueOf(number.charAt(i-1)));
		}
		
		if(temp[0]!=0){
			result.append(source[temp[0]]);
			result.append("仟");
		}else if( temp[1]!=0 && addZero ){
			result.append("零");
		}
			
		if(temp[1]!=0){
			result.append(source[temp[1]]);
			result.append("佰");
		}else if( (temp[2]!=0 || temp[3]!=0) && (addZero || temp[0]!=0) ){
			result.append("零");
		}		

		if(temp[2]!=0){
			result.append(source[temp[2]]);
			result.append("拾");
		}else if( temp[1]!=0 && temp[3]!=0  ){
			result.append("零");
		}
			
		if(temp[3]!=0)
			result.append(source[temp[3]]);

		return result.toString();  
	}
}
