/*
 * Maps numeric operation codes from manageOperation to methods that read and write module, right,
 * group and account rows through one shared DB. Reads turn result rows (Vectors of column values)
 * into Module, ModuleStructure, UserGroup or UserInfoData objects, or return the raw rows. Writes
 * queue two parallel Vectors, SQL text and parameter arrays, and pass them to db.preparedUpdate in
 * a single call. Module trees are flattened depth-first, with one insert per module carrying its
 * QX value. The DB handle is static, so the most recently constructed manager's DB serves every
 * instance.
 */
package com.solrinix.purview.server;

import com.solrinix.dbvisit.DB;
import com.solrinix.dbvisit.DBCheck;
import com.solrinix.purview.data.Module;
import com.solrinix.purview.data.ModuleStructure;
import com.solrinix.purview.data.Purview;
import com.solrinix.purview.data.UserGroup;
import com.solrinix.purview.data.UserInfoData;
import com.solrinix.purview.data.YHXX;
import com.solrinix.purview.data.YHZXX;
import com.solrinix.servlet.OperationInterface;
import com.solrinix.servlet.ZCSecureServlet;

import java.util.Vector;

public class ModuleManager implements OperationInterface {
	/**
	 * Shared by every instance; each constructor call replaces it, so the last manager built
	 * decides which DB all managers use.
	 */
	protected static DB db = null;
	/**
	 * When true, case 3 of manageOperation prints the query text and its bind values before
	 * running it.
	 */
	public static boolean DEBUG = false;
	/**
	 * Row limit quoted in the message of MAXLINE_EXCEPTION.
	 */
	static int MAXLINE = 5000;
	public static final int SQL = 0;
	public static final int ORACLE = 1;
	/**
	 * Chooses how getOrderString wraps ordering columns; the default SQL leaves them unchanged.
	 */
	public static int ORDER_TYPE = SQL;

	static RuntimeException MAXLINE_EXCEPTION = new RuntimeException("数据行数超过" + MAXLINE + "行"
			+ "请增加查询条件再进行数据获取");

	/**
	 * Stores db in the static field, not per instance.
	 */
	public ModuleManager(DB db) {
		ModuleManager.db = db;
	}

	public ModuleManager() {
		this(new DB());
	}

	/**
	 * ofa holds either a single argument, cast per case to String, Vector, YHZXX or YHXX, or an
	 * Object[] of arguments. Read cases return their result; write cases return null; an opr with
	 * no case throws RuntimeException.
	 */
	public Object manageOperation(int opr, Object ofa, Object user) throws Exception {
		// params is non-null only when ofa is an Object[]; the instanceof test also rejects null.
		Object[] params = (ofa != null && ofa instanceof Object[]) ? (Object[]) ofa : null;
		int type = (params != null && (params[0] instanceof java.lang.Integer)) ? ((Integer) params[0]).intValue()
				: -1;
		Object ret = null;
		switch (opr) {
		// Raw query: a non-array ofa is taken as SQL text, while an Object[] is read as {sql,
		// Object[] bindValues} and run as a prepared statement.
		case 3:
			if (params == null) {
				if (DEBUG)
					System.out.println("sql=" + ofa.toString());
				ret = db.getVDataWithException(ofa.toString());
			} else {
				if (DEBUG) {
					System.out.println("sql=" + params[0]);
					// params[1] must be an Object[] or null, here and at the call below, or the
					// cast throws ClassCastException.
					Object[] pas = (Object[]) params[1];
					if (pas != null) {
						for (int i = 0; i < pas.length; i++)
							System.out.print(" " + pas[i]);
						System.out.println("");
					}
				}
				ret = db.getVDataWithPrepareStatement(params[0].toString(), (Object[]) params[1]);
			}
			break;
		case 6:
			ret = getAllModule();
			break;
		case 7:
			addUserGroup((YHZXX) ofa);
			break;
		case 8:
			modifyUserGroup((YHZXX) ofa);
			break;
		case 9:
			deleteUserGroup((String) ofa);
			break;
		case 10:
			ret = getYHZMKQX((Vector) ofa);
			break;
		case 11:
			ret = getUserInfo((String) ofa);
			break;
		case 12:
			ret = getUserMkbm((String) ofa);
			break;
		case 13:
			addUser((YHXX) ofa);
			break;
		case 14:
			modifyUser((YHXX) ofa);
			break;
		case 15:
			deleteUser((String) ofa);
			break;
		case 16:
			ret = getYHMKQX((String) ofa);
			break;
		case 17:
			ret = getCsModule((String) ofa);
			break;
		case 22:
			ret = getModuleQxID((String) ofa);
			break;
		case 23:
			ret = getUsergroup((String) ofa);
			break;
		case 24:
			ret = getUser((String) ofa);
			break;
		case 25:
			// Cases 25 to 32 need params holding two or three Strings in the order the called
			// method declares; a non-array ofa leaves params null and throws here.
			addUsergroupQx((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 26:
			delUsergroupQx((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 27:
			addUserQx((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 28:
			delUserQx((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 29:
			addModUsergroup((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 30:
			addModUser((String) params[0], (String) params[1], (String) params[2]);
			break;
		case 31:
			delModUsergroup((String) params[0], (String) params[1]);
			break;
		case 32:
			delModUser((String) params[0], (String) params[1]);
			break;
		case 33:
			moveLogToHistory();
			break;
		default:
			throw new RuntimeException("系统服务的无效请求");
		}
		return ret;
	}

	/**
	 * Copies every syslog row into syslog_his, then empties syslog. The insert is queued before
	 * the delete so rows are copied before removal; both go in one preparedUpdate call with empty
	 * parameter arrays.
	 */
	private void moveLogToHistory() {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls
				.add("insert into syslog_his(xh,yhm,mkbm,qxid,czsj,zyxx,czxx) select xh,yhm,mkbm,qxid,czsj,zyxx,czxx from syslog");
		values.add(new Object[0]);
		sqls.add("delete from syslog");
		values.add(new Object[0]);
		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * With ORDER_TYPE ORACLE, wraps the column as NVL(col,' ') so null parent codes sort as a
	 * single space; SQL and any other value return it unchanged. Example: getOrderString("SJMKBM")
	 * under ORACLE gives NVL(SJMKBM,' ').
	 */
	protected String getOrderString(String oldStr) {
		switch (ORDER_TYPE) {
		case SQL:
			return oldStr;
		case ORACLE:
			return "NVL(" + oldStr + ",' ')";
		default:
			return oldStr;
		}
	}

	/**
	 * Builds a ModuleStructure from every ZC_MODULE row with MKZT = 1, sorted by parent code then
	 * code. The SELECT column order matches the Module constructor's argument order, and MKZT
	 * becomes a boolean by comparing it to "1".
	 */
	protected ModuleStructure getCsModule(String csid) {
		ModuleStructure ms = new ModuleStructure();
		Vector res = new Vector();
		String query = "SELECT MKBM,SJMKBM,MKMC,MKLX,MKZT,BLSX1,BLSX2,BZ FROM ZC_MODULE WHERE MKZT = 1 ORDER BY  "
				+ getOrderString("SJMKBM") + ",MKBM";
		res = db.getVDataWithPrepareStatement(query, new Object[0]);
		Module[] module = new Module[res.size()];
		for (int i = 0; i < res.size(); i++) {
			Vector v = (Vector) res.get(i);
			int j = 0;
			// Each v.get(j++) reads the next column, so the argument order must track the SELECT
			// list; a null column fails on toString and non-numeric MKLX fails in parseInt.
			module[i] = new Module(v.get(j++).toString(), v.get(j++).toString(), v.get(j++).toString(),
					Integer.parseInt(v.get(j++).toString()), v.get(j++).toString().equals("1"), v.get(j++).toString(),
					v.get(j++).toString(), v.get(j++).toString());
			ms.addModule(module[i]);
		}
		return ms;
	}

	/**
	 * Removes the ZC_YHZMKQX row linking group yhzbm to module modelID; RTRIM ignores trailing
	 * spaces in stored codes. Values bind as yhzbm then modelID to match the placeholders, the
	 * reverse of the parameter order.
	 */
	public void delModUsergroup(String modelID, String yhzbm) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("DELETE FROM ZC_YHZMKQX WHERE RTRIM(YHZBM)=? AND RTRIM(MKBM)=?");
		values.add(new Object[]{yhzbm,modelID});
		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * Per-user counterpart of delModUsergroup, keyed by YHM in ZC_YHMKQX.
	 */
	public void delModUser(String modelID, String yhm) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("DELETE FROM ZC_YHMKQX WHERE RTRIM(YHM)=? AND RTRIM(MKBM)=?");
		values.add(new Object[]{yhm,modelID});
		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * Inserts one ZC_YHZMKQX row, binding MKBM, YHZBM and QX in that order; passes true to
	 * preparedUpdate where the deletes pass false.
	 */
	public void addModUsergroup(String modelID, String yhzbm, String mqx) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		String qx = "INSERT INTO ZC_YHZMKQX(MKBM,YHZBM,QX) VALUES (?,?,?)";
		sqls.add(qx);
		values.add(new Object[]{modelID,yhzbm,mqx});
		db.preparedUpdate(sqls, values, true);
	}

	/**
	 * Per-user counterpart of addModUsergroup, writing ZC_YHMKQX.
	 */
	public void addModUser(String modelID, String yhm, String mqx) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		String qx = "INSERT INTO ZC_YHMKQX(MKBM,YHM,QX) VALUES (?,?,?)";
		sqls.add(qx);
		values.add(new Object[]{modelID,yhm,mqx});
		db.preparedUpdate(sqls, values, true);
	}

	/**
	 * Adds qxID to the stored QX of the row matching group code user and module modelID; for
	 * example QX 3 with qxID "4" becomes 7. The first parameter is bound as YHZBM, and a row that
	 * matches nothing changes nothing.
	 */
	public void addUsergroupQx(String user, String modelID, String qxID) {
		db.preparedUpdate("UPDATE ZC_YHZMKQX SET QX = QX + ? WHERE RTRIM(YHZBM)=? AND RTRIM(MKBM)=?", new Object[]{qxID,user,modelID}, true);
	}

	/**
	 * Reverse of addUsergroupQx: subtracts qxID from QX on the matching row.
	 */
	public void delUsergroupQx(String user, String modelID, String qxID) {
		db.preparedUpdate("UPDATE ZC_YHZMKQX SET QX = QX - ? WHERE RTRIM(YHZBM)=? AND RTRIM(MKBM)=?", new Object[]{qxID,user,modelID}, true);
	}

	/**
	 * Same arithmetic as addUsergroupQx, applied to ZC_YHMKQX rows keyed by YHM.
	 */
	public void addUserQx(String user, String modelID, String qxID) {
		db.preparedUpdate("UPDATE ZC_YHMKQX SET QX = QX + ? WHERE RTRIM(YHM)=? AND RTRIM(MKBM)=?", new Object[]{qxID,user,modelID}, true);
	}

	public void delUserQx(String user, String modelID, String qxID) {
		db.preparedUpdate("UPDATE ZC_YHMKQX SET QX = QX - ? WHERE RTRIM(YHM)=? AND RTRIM(MKBM)=?", new Object[]{qxID,user,modelID}, true);
	}

	/**
	 * Returns raw rows of YHZBM, YHZMC and QX for each group holding a ZC_YHZMKQX row for module
	 * mkbm, ordered by YHZBM.
	 */
	public Object getUsergroup(String mkbm) {
		Vector res = new Vector();
		String query = "SELECT A.YHZBM,A.YHZMC,B.QX FROM ZC_YHZ A,ZC_YHZMKQX B"
				+ " WHERE RTRIM(B.MKBM)=? AND A.YHZBM = B.YHZBM"
				+ " ORDER BY A.YHZBM";
		res = db.getVDataWithPrepareStatement(query, new Object[] { mkbm });
		return res;
	}

	/**
	 * Per-user counterpart of getUsergroup: rows of YHM, XM and QX joined through ZC_YHMKQX.
	 */
	public Object getUser(String mkbm) {
		Vector res = new Vector();
		String query = "SELECT A.YHM,A.XM,B.QX FROM ZC_YHXX A,ZC_YHMKQX B"
				+ " WHERE RTRIM(B.MKBM)=? AND A.YHM = B.YHM"
				+ " ORDER BY A.YHM";
		res = db.getVDataWithPrepareStatement(query, new Object[] { mkbm });
		return res;
	}

	/**
	 * Rows of QXMC and QXID defined for module mkbm, ordered by QXID.
	 */
	public Object getModuleQxID(String mkbm) {
		Vector res = new Vector();
		String query = "SELECT QXMC,QXID FROM ZC_MODULEQX WHERE RTRIM(MKBM)=? ORDER BY QXID";
		res = db.getVDataWithPrepareStatement(query, new Object[] { mkbm });
		return res;
	}

	/**
	 * Lists MKBM values granted to group yhzbm that never appear as any module's SJMKBM, that is
	 * modules with no children; each row is a one-column Vector, not a String.
	 */
	public Vector getUserMkbm(String yhzbm) {
		Vector ret = new Vector();
		String query = "SELECT MKBM FROM ZC_YHZMKQX WHERE MKBM NOT IN (SELECT DISTINCT(SJMKBM) FROM ZC_MODULE WHERE SJMKBM IS NOT NULL) AND RTRIM(YHZBM)=?"
				+ " ORDER BY MKBM";
		ret = db.getVDataWithPrepareStatement(query, new Object[] { yhzbm });
		return ret;
	}

	/**
	 * Returns a two-element Vector: index 0 holds UserGroup objects for the groups linked to yhm
	 * through ZC_YHYHZXX, index 1 holds one for every ZC_YHZ row. Both lists are ordered by YHZBM.
	 */
	public Vector getUserInfo(String yhm) {
		String query = "SELECT B.YHZMC,A.YHZBM FROM ZC_YHYHZXX A,ZC_YHZ B WHERE B.YHZBM = A.YHZBM AND "
						+ "RTRIM(A.YHM)= ? ORDER BY B.YHZBM";

		Vector left = db.getVDataWithPrepareStatement(query, new Object[] { yhm });

		String getallusergroup = "SELECT YHZMC,YHZBM FROM ZC_YHZ ORDER BY YHZBM";
		// This query has no parameters, so it uses getVDataWithException instead of the prepared
		// variant.
		Vector right = db.getVDataWithException(getallusergroup);

		Vector ret = new Vector();
		Vector leftret = new Vector();
		Vector rightret = new Vector();
		for (int i = 0; i < left.size(); i++) {
			Vector v = (Vector) left.get(i);
			UserGroup ugtemp = new UserGroup();
			// Column 0 is the name and column 1 the code in both SELECT lists.
			ugtemp.setYhzmc(v.get(0).toString());
			ugtemp.setYhzbm(v.get(1).toString());
			leftret.add(ugtemp);
		}
		for (int j = 0; j < right.size(); j++) {
			Vector v = (Vector) right.get(j);
			UserGroup ugtemp = new UserGroup();
			ugtemp.setYhzmc(v.get(0).toString());
			ugtemp.setYhzbm(v.get(1).toString());
			rightret.add(ugtemp);
		}
		ret.add(leftret);
		ret.add(rightret);
		return ret;
	}

	/**
	 * Deletes the group's module rights, then its membership links, then the ZC_YHZ row, so rows
	 * that refer to YHZBM go before the row they refer to, all in one call.
	 */
	public void deleteUserGroup(String yhzbm) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("DELETE FROM ZC_YHZMKQX WHERE RTRIM(YHZBM)=?");
		values.add(new Object[]{yhzbm});
		sqls.add("DELETE FROM ZC_YHYHZXX WHERE RTRIM(YHZBM)=?");
		values.add(new Object[]{yhzbm});
		sqls.add("DELETE FROM ZC_YHZ WHERE RTRIM(YHZBM)=?");
		values.add(new Object[]{yhzbm});

		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * Queues the ZC_YHZ insert first, then one ZC_YHZMKQX insert per module in the submitted tree,
	 * parents before children, and runs them together. A tree with no roots adds only the group
	 * row.
	 */
	public void addUserGroup(YHZXX yhzxx) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("INSERT INTO ZC_YHZ(YHZBM,YHZMC) VALUES (?,?)");
		values.add(new Object[]{yhzxx.getYhzbm(), yhzxx.getYhzmc()});

		String qx = "INSERT INTO ZC_YHZMKQX(MKBM,YHZBM,QX) VALUES (?,?,?)";

		// getRootModuleList() is called again on each pass, so its length is re-read every
		// iteration.
		for (int i = 0; i < yhzxx.getModuleStructure().getRootModuleList().length; i++) {
			Module rmodule = yhzxx.getModuleStructure().getRootModuleList()[i];
			String yhzbm = yhzxx.getYhzbm();
			creatObject(sqls, values, rmodule, qx, yhzbm);
			addChildModuleToList(rmodule, sqls, values, qx, yhzbm);
		}
		db.preparedUpdate(sqls, values, true);
	}

	/**
	 * @param sql
	 *            Vector
	 * @param val
	 *            Vector
	 * @param module
	 *            Module
	 * @param qx
	 *            String
	 * @param yhzbm
	 *            String
	 */
	private void creatObject(Vector sql, Vector val, Module module, String qx, String yhzbm) {
		// Appends one insert using statement text qx, binding the module's MKBM, the owner code
		// (group code or user name, per caller) and its QX as a String; for QX 5 the values are
		// {mkbm, owner, "5"}. The println runs on every call.
		System.out.println("mkbm=" + module.getMkbm());
		int yhzqx = module.getYhzqx().getQx();
		sql.add(qx);
		val.add(new Object[]{module.getMkbm(), yhzbm, yhzqx + ""});
	}

	/**
	 * Loads modules granted to user yhm with MKZT = 1, each with its stored QX, into a
	 * ModuleStructure ordered by parent code then code.
	 */
	private ModuleStructure getYHMKQX(String yhm) {
		Vector res = new Vector();
		String query = "SELECT A.MKBM,A.QX,B.SJMKBM,B.MKMC,B.MKLX,B.MKZT,B.BLSX1,B.BLSX2,B.BZ"
				+ " FROM ZC_YHMKQX A,ZC_MODULE B WHERE RTRIM(A.YHM)=?"
				+ " AND B.MKBM=A.MKBM"
				+ " AND B.MKZT = 1"
				+ " ORDER BY "
				+ getOrderString("B.SJMKBM") + ", A.MKBM";
		res = db.getVDataWithPrepareStatement(query, new Object[] { yhm });
		ModuleStructure ms = new ModuleStructure();
		for (int i = 0; i < res.size(); i++) {
			Vector v = (Vector) res.get(i);
			ms.addModule(createModule(v));
		}
		return ms;
	}

	/**
	 * Group counterpart of getYHMKQX, keyed by data.get(0) as YHZBM; this query has no MKZT
	 * filter, so modules of any status are included.
	 */
	private ModuleStructure getYHZMKQX(Vector data) {
		Vector res = new Vector();
		String query = "SELECT A.MKBM,A.QX,B.SJMKBM,B.MKMC,B.MKLX,B.MKZT,B.BLSX1,B.BLSX2,B.BZ FROM ZC_YHZMKQX A,ZC_MODULE B"
				+ " WHERE RTRIM(A.YHZBM)=?"
				+ " AND B.MKBM=A.MKBM"
				+ " ORDER BY "
				+ getOrderString("B.SJMKBM") + ",A.MKBM";
		res = db.getVDataWithPrepareStatement(query, new Object[] { data.get(0).toString() });
		ModuleStructure ms = new ModuleStructure();
		for (int i = 0; i < res.size(); i++) {
			Vector v = (Vector) res.get(i);
			ms.addModule(createModule(v));
		}
		return ms;
	}

	/**
	 * Expects a row of MKBM, QX, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ. k walks columns 0 and
	 * 1 while j starts at 2, so column 0 is the module code and column 1 becomes the QX set
	 * afterwards. A row {"01", "3", ...} gives code "01" with QX 3.
	 */
	public Module createModule(Vector v) {
		int k = 0;
		int j = 2; // module table start column
		Module module = new Module(v.get(k++).toString(), v.get(j++).toString(), v.get(j++).toString(), Integer
				.parseInt(v.get(j++).toString()), v.get(j++).toString().equals("1"), v.get(j++).toString(), v.get(j++)
				.toString(), v.get(j++).toString());
		// k is 1 here because the constructor call consumed column 0.
		module.getYhzqx().setQx(Integer.parseInt(v.get(k++).toString()));
		return module;
	}

	/**
	 * Clears all ZC_YHZMKQX rows of the group, renames it, and re-inserts rights from the
	 * submitted tree in one call, so modules left out of the tree lose their rights. The final
	 * argument is false, unlike addUserGroup.
	 */
	private void modifyUserGroup(YHZXX yhzxx) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("DELETE FROM ZC_YHZMKQX WHERE RTRIM(YHZBM)=?");
		values.add(new Object[]{yhzxx.getYhzbm()});

		sqls.add("UPDATE ZC_YHZ SET YHZMC=? WHERE RTRIM(YHZBM)=?");
		values.add(new Object[]{yhzxx.getYhzmc(), yhzxx.getYhzbm()});
		String qx = "INSERT INTO ZC_YHZMKQX(MKBM,YHZBM,QX) VALUES (?,?,?)";

		for (int i = 0; i < yhzxx.getModuleStructure().getRootModuleList().length; i++) {
			Module rmodule = yhzxx.getModuleStructure().getRootModuleList()[i];
			String yhzbm = yhzxx.getYhzbm();
			creatObject(sqls, values, rmodule, qx, yhzbm);
			addChildModuleToList(rmodule, sqls, values, qx, yhzbm);
		}
		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * Same query and mapping as getCsModule, run as a plain statement through
	 * getVDataWithException; a DBCheck is constructed first and its reference is not kept.
	 */
	public ModuleStructure getAllModule() {
		Vector res = new Vector();
		new DBCheck();
		String query = "SELECT MKBM,SJMKBM,MKMC,MKLX,MKZT,BLSX1,BLSX2,BZ FROM ZC_MODULE WHERE MKZT = 1 ORDER BY " + getOrderString("SJMKBM") + ",MKBM";
		res = db.getVDataWithException(query);

		Module[] module = new Module[res.size()];
		ModuleStructure ms = new ModuleStructure();
		for (int i = 0; i < res.size(); i++) {
			Vector v = (Vector) res.get(i);
			int j = 0;
			module[i] = new Module(v.get(j++).toString(), v.get(j++).toString(), v.get(j++).toString(), Integer
					.parseInt(v.get(j++).toString()), v.get(j++).toString().equals("1"), v.get(j++).toString(), v.get(
					j++).toString(), v.get(j++).toString());
			ms.addModule(module[i]);
		}
		return ms;
	}

	/**
	 * @param sqls
	 *            Vector
	 * @param values
	 *            Vector
	 * @param nw
	 *            YHXX
	 */
	protected void addUserBaseInfo(Vector sqls, Vector values, YHXX nw) {
		// SFKY is stored as "1" when isUse() is true and "0" otherwise; the password is bound as
		// given.
		sqls.add("INSERT INTO ZC_YHXX(YHM,XM,MM,SFKY,BZ) VALUES (?,?,?,?,?)");
		values.add(new Object[]{nw.getYhm(), nw.getYhxm(), nw.getPassword(), nw.isUse() ? "1" : "0", nw.getBz()});
	}

	/**
	 * Queues the ZC_YHXX row, one ZC_YHYHZXX link per entry of getUserGroupInfo(), then one
	 * ZC_YHMKQX row per module in depth-first order, and sends them in one call. Each
	 * getUserGroupInfo() entry must be a UserGroup or the cast fails.
	 */
	public void addUser(YHXX nw) {
		Vector sqls = new Vector();
		Vector values = new Vector();

		addUserBaseInfo(sqls, values, nw);

		String insertTo = "INSERT INTO ZC_YHYHZXX(YHM,YHZBM) VALUES (?,?)";
		for (int j = 0; j < nw.getUserGroupInfo().size(); j++) {
			sqls.add(insertTo);
			values.add(new Object[]{nw.getYhm(), ((UserGroup) nw.getUserGroupInfo().get(j)).getYhzbm()});
		}

		String qx = "INSERT INTO ZC_YHMKQX(MKBM,YHM,QX) VALUES (?,?,?)";
		System.out.println("server ");
		nw.getModuleStructure().out();
		for (int i = 0; i < nw.getModuleStructure().getRootModuleList().length; i++) {
			Module rmodule = nw.getModuleStructure().getRootModuleList()[i];
			String yhm = nw.getYhm();
			creatObject(sqls, values, rmodule, qx, yhm);
			addChildModuleToList(rmodule, sqls, values, qx, yhm);
		}

		db.preparedUpdate(sqls, values, false);

	}

	/**
	 * @param rmodule
	 *            Module
	 * @param sqls
	 *            Vector
	 * @param values
	 *            Vector
	 * @param qx
	 *            String
	 */
	private void addChildModuleToList(Module rmodule, Vector sqls, Vector values, String qx, String yhm) {
		// Recursion stops at modules with no children; each child is queued before its own
		// descendants, so a chain A > B > C yields inserts A, B, C.
		if (!rmodule.existsChild())
			return;
		for (int j = 0; j < rmodule.getChildModuleList().length; j++) {
			Module module = rmodule.getChildModuleList()[j];
			creatObject(sqls, values, module, qx, yhm);
			addChildModuleToList(module, sqls, values, qx, yhm);
		}
	}

	/**
	 * @param yhm
	 *            String
	 * @return UserInfoData
	 */
	protected UserInfoData getUserBaseInfo(String yhm, Object pwd) {
		// Matches name and password exactly, without RTRIM, and requires SFKY = 1; no match throws
		// ZCSecureServlet.INVALID_USER. Only the first row is read, and its XM fills the result.
		Vector data = db.getVDataWithPrepareStatement(
				"SELECT YHM,XM FROM ZC_YHXX WHERE YHM = ? " + " AND MM=? AND " + " SFKY=1", new Object[] { yhm, pwd });
		if (data.size() == 0)
			throw ZCSecureServlet.INVALID_USER;
		data = (Vector) data.get(0);
		UserInfoData uid = new UserInfoData();
		uid.setYhm(yhm);
		uid.setXm(data.get(1).toString());
		return uid;
	}

	/**
	 * Authenticates through getUserBaseInfo first, so a failed login throws before any rights are
	 * read; then adds one Purview per ZC_YHMKQX row of a module with MKZT = 1.
	 */
	public UserInfoData checkUserInfo(String yhm, Object pwd) {
		UserInfoData uid = getUserBaseInfo(yhm, pwd);

		Vector res = db.getVDataWithPrepareStatement("SELECT A.MKBM,QX"
				+ " FROM ZC_YHMKQX A,ZC_MODULE B"
				+ " WHERE A.MKBM = B.MKBM"
				+ " AND B.MKZT =1 AND "
				+ " A.YHM = ? ORDER BY " + getOrderString("B.SJMKBM") + ",A.MKBM ", new Object[] { yhm });
		for (int i = 0; i < res.size(); i++) {
			Vector v = (Vector) res.get(i);
			Purview purview = new Purview();
			purview.setMkbm(v.get(0).toString());
			// QX must be numeric text, or parseInt throws NumberFormatException.
			purview.setQx(Integer.parseInt(v.get(1).toString()));
			uid.addUserPurview(purview);
		}
		return uid;
	}

	/**
	 * @param sqls
	 *            Vector
	 * @param values
	 *            Vector
	 * @param nw
	 *            YHXX
	 */
	protected void modifyUserBaseInfo(Vector sqls, Vector values, YHXX nw) {
		// A null password leaves MM unchanged; any non-null password overwrites it.
		if (nw.getPassword() != null) {
			sqls.add("UPDATE ZC_YHXX SET XM=?,MM=?,SFKY=?,BZ=? WHERE RTRIM(YHM)=?");
			values.add(new Object[]{nw.getYhxm(), nw.getPassword(), nw.isUse() ? "1" : "0", nw.getBz(),nw.getYhm()});
		} else {
			sqls.add("UPDATE ZC_YHXX SET XM=?,SFKY=?,BZ=? WHERE RTRIM(YHM)=?");
			values.add(new Object[]{nw.getYhxm(), nw.isUse() ? "1"
					: "0", nw.getBz(),nw.getYhm()});
		}

	}

	/**
	 * Deletes the user's group links and module rights, updates the ZC_YHXX row in place, then
	 * re-inserts links and rights from nw, all in one preparedUpdate call. Groups or modules
	 * missing from nw are dropped.
	 */
	public void modifyUser(YHXX nw) {
		Vector sqls = new Vector();
		Vector values = new Vector();
		sqls.add("DELETE FROM ZC_YHYHZXX WHERE RTRIM(YHM)=?");
		values.add(new Object[]{nw.getYhm()});
		sqls.add("DELETE FROM ZC_YHMKQX WHERE RTRIM(YHM)=?");
		values.add(new Object[]{nw.getYhm()});
		modifyUserBaseInfo(sqls, values, nw);

		String insertTo = "INSERT INTO ZC_YHYHZXX(YHM,YHZBM) VALUES (?,?)";
		for (int j = 0; j < nw.getUserGroupInfo().size(); j++) {
			sqls.add(insertTo);
			values.add(new Object[]{nw.getYhm(), ((UserGroup) nw.getUserGroupInfo().get(j)).getYhzbm()});
		}

		String qx = "INSERT INTO ZC_YHMKQX(MKBM,YHM,QX) VALUES (?,?,?)";
		for (int i = 0; i < nw.getModuleStructure().getRootModuleList().length; i++) {
			Module rmodule = nw.getModuleStructure().getRootModuleList()[i];
			String yhm = nw.getYhm();
			creatObject(sqls, values, rmodule, qx, yhm);
			addChildModuleToList(rmodule, sqls, values, qx, yhm);
		}
		db.preparedUpdate(sqls, values, false);
	}

	/**
	 * @param sqls
	 *            Vector
	 * @param values
	 *            Vector
	 * @param yhm
	 *            String
	 */
	protected void deleteUserBaseInfo(Vector sqls, Vector values, String yhm) {
		// Protected step that queues the ZC_YHXX delete; overriding it changes what deleteUser's
		// batch removes.
		sqls.add("DELETE FROM ZC_YHXX WHERE RTRIM(YHM)=?");
		values.add(new Object[]{yhm});
	}

	/**
	 * Removes group links and module rights before the ZC_YHXX row, all in one preparedUpdate
	 * call.
	 */
	public void deleteUser(String yhm) {
		Vector sqls = new Vector();
		Vector values = new Vector();

		sqls.add("DELETE FROM ZC_YHYHZXX WHERE RTRIM(YHM)=?");
		values.add(new Object[]{yhm});

		sqls.add("DELETE FROM ZC_YHMKQX WHERE RTRIM(YHM)=?");
		values.add(new Object[]{yhm});

		deleteUserBaseInfo(sqls, values, yhm);

		db.preparedUpdate(sqls, values, false);
	}

}
