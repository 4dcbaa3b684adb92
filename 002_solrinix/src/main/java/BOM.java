import com.solrinix.dbvisit.DB;

import java.util.Stack;
import java.util.Vector;

public class BOM {
	
	private final String table="wlqd";
	private final String fatherWL="cpbh";
	private final String childWL="zxwl";
	
	private Vector oneBOMData;	
	DB db=new DB();
	
	/**
	 * 用于计算各项BOM回路，将回路信息以>-拼装String[]返回
	 * @param BOMList 要计算的BOM值列表
	 * @return String[] 计算结果列表
	 */
	public String[] checkBOM(Vector BOMList){
		// One result per input value, in the same order; an entry is null when no cycle is
		// reachable from that value.
		String result[]=new String[BOMList.size()];
		for(int i=0;i<BOMList.size();i++){
			result[i]=cycle((String)BOMList.get(i));
		}
		return result;
	};
	
	/**
	 * 获取Sql查询的Sql语句
	 * @return sql语句
	 */
	private String getSqlFilter(){
		StringBuffer sql=new StringBuffer();
		sql.append("SELECT ");
		sql.append(fatherWL);
		sql.append(",");
		sql.append(childWL);
		sql.append(" FROM ");
		sql.append(table);
		return sql.toString();
	}
	
	/**
	 * 从数据库中获取指定的Bom树结构
	 * @param oneBOM 树根
	 */
	private void getOneBOMData(String oneBOM){
		// Every parent/child row of the table is loaded on each call; each row is a Vector with
		// the parent at index 0 and the child at index 1.
		Vector allData=db.getVData(getSqlFilter());
		oneBOMData=new Vector();
		Stack stack=new Stack();
		
		for(int i=0;i<allData.size();i++){
			Vector item=(Vector)allData.get(i);
			if ( item.get(0).equals(oneBOM)){
				oneBOMData.add(item);
				stack.push((String)item.get(1));
				// Stepping i back after remove keeps the next row from being skipped, and a
				// removed row is never matched again, so the walk ends even when the rows form a
				// loop.
				allData.remove(i);
				i--;
			}
		}
		
		while (!stack.isEmpty()){
			String str=(String)stack.pop();
			for (int i=0;i<allData.size();i++){
				Vector item=(Vector)allData.get(i);
				if ( item.get(0).equals(str)){
					oneBOMData.add(item);
					stack.push((String)item.get(1));
					allData.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * 删除指定BOM树上的值，并返回其子BOM值
	 * @param oneBOM 指定查询的BOM值
	 * @return 指定BOM值的子BOM值，没有时返回null
	 */
	private String getDataByBOM(String oneBOM){
		for(int i=0;i<oneBOMData.size();i++){
			Vector item=(Vector)oneBOMData.get(i);
			if ( item.get(0).equals(oneBOM) ){
				// Each edge is handed out once; once a parent has no edges left, null is returned.
				oneBOMData.remove(i);
				return (String)item.get(1);
			}
		}
		return null;
	}
	
	/**
	 * 检测单个BOM回路是否存在，如存在得出回路。
	 * @param bom 要检测的BOM值
	 * @return String 回路序列如 a -> b -> c -> d -> a
	 */
	private String cycle(String bom){
		Stack stack=new Stack();
		getOneBOMData(bom);
		stack.add(bom);
		String str=bom;
		
		while(!stack.isEmpty()){
			// Peeks without popping, so the walk continues depth-first from the deepest value.
			str=(String)stack.lastElement();
			while((str=getDataByBOM(str))!=null){
				if (stack.contains(str)){
					// The path starts where str stands in the stack: with stack [x, a, b] and str
					// "a" it is "a -> b -> a".
					StringBuffer sbf=new StringBuffer();
					for (int i=stack.indexOf(str);i<stack.size();i++){//去除回路起点前的所有数据。
						sbf.append(stack.get(i)).append(" -> ");
					}
					return sbf.append(str).toString();
				}else{
					stack.push(str);
				}
			}
			stack.pop();
		}
		return null;
	}
	
	/**
	 * 测试用函数
	 * @param args 命令行参数
	 */
	public static void main(String[] args) {
		BOM bom=new BOM();
		Vector v=new Vector();
		v.add("a");
		v.add("b");
		v.add("e");
		v.add("y");
		String[] result=bom.checkBOM(v);
		for(int i=0;i<result.length;i++){
			System.out.println("result: ".concat(String.valueOf(result[i])));
		}
	}
}
