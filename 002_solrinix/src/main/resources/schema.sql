-- Schema and seed data of the database (pool db1).
-- PoolManager runs this file once, when the database of a pool has no table yet.
-- The SQL of the code is SQL Server's; the default database is H2 in MODE=MSSQLServer.
-- Format: statements end with ';' at the end of a line; lines starting with '--' are comments.

-- ==========================================================================================
-- System: licence, messages, settings
-- ==========================================================================================

-- licence row '00000001' (ZCSecureServlet.checkLisence, InstallServer, InstallZcKey)
CREATE TABLE lisence (
	ID VARCHAR(8) NOT NULL PRIMARY KEY,
	lisence VARCHAR(100),
	zckey VARCHAR(100),
	sysname VARCHAR(100),
	name VARCHAR(200),
	times INT DEFAULT 0
);

-- keys for more machines (ZCSecureServlet.checkLisence)
CREATE TABLE extralis (
	ID VARCHAR(8) NOT NULL,
	macaddress VARCHAR(50) NOT NULL,
	diskserial VARCHAR(100) NOT NULL,
	zckey VARCHAR(100),
	PRIMARY KEY (ID, macaddress, diskserial)
);

-- friendly text for server error messages (MessageConvert)
CREATE TABLE ZC_MSG_CONVERT (
	ID VARCHAR(200) NOT NULL PRIMARY KEY,
	NAME VARCHAR(500)
);

-- system constants (FrameServer op 11, SysIdImpl); qtsx 0 = zc_sequence, 1 = dhscxx
CREATE TABLE xtpzb (
	sysid VARCHAR(50) NOT NULL PRIMARY KEY,
	sysvalue VARCHAR(200),
	defaultshow VARCHAR(200),
	qtsx VARCHAR(10) DEFAULT '0',
	append1 VARCHAR(200),
	append2 VARCHAR(200)
);

-- sequences (SerialNumber, SequenceCreator; FrameServer op 5 uses <table>_<key>, pictures use 'pic')
CREATE TABLE zc_sequence (
	sequencename VARCHAR(100) NOT NULL PRIMARY KEY,
	currentvalue BIGINT DEFAULT 1,
	minvalue BIGINT DEFAULT 1,
	maxvalue BIGINT DEFAULT 999999999,
	digit INT DEFAULT 0,
	appendix1 VARCHAR(50) DEFAULT ''
);

-- document number rules (SerialNumber.getDh)
CREATE TABLE dhscxx (
	dhmc VARCHAR(50) NOT NULL PRIMARY KEY,
	bm VARCHAR(100),
	zdm VARCHAR(100),
	tbj VARCHAR(50),
	jg1 VARCHAR(10),
	rqgs VARCHAR(20),
	jg2 VARCHAR(10),
	lshrqgs VARCHAR(20),
	lshcd INT DEFAULT 4
);

-- ==========================================================================================
-- Users, groups, modules and rights (ModuleManager, FrameServer op 6)
-- ==========================================================================================

CREATE TABLE ZC_YHXX (
	YHM VARCHAR(50) NOT NULL PRIMARY KEY,
	XM VARCHAR(100),
	MM VARCHAR(100),
	SFKY INT DEFAULT 1,
	BZ VARCHAR(200),
	yggh VARCHAR(50)
);

CREATE TABLE ZC_YHZ (
	YHZBM VARCHAR(50) NOT NULL PRIMARY KEY,
	YHZMC VARCHAR(100)
);

CREATE TABLE ZC_YHYHZXX (
	YHM VARCHAR(50) NOT NULL,
	YHZBM VARCHAR(50) NOT NULL,
	PRIMARY KEY (YHM, YHZBM)
);

-- module tree; SJMKBM is NULL for a root module (roots sort first)
CREATE TABLE ZC_MODULE (
	MKBM VARCHAR(50) NOT NULL PRIMARY KEY,
	SJMKBM VARCHAR(50),
	MKMC VARCHAR(100),
	MKLX INT DEFAULT 0,
	MKZT INT DEFAULT 1,
	BLSX1 VARCHAR(100),
	BLSX2 VARCHAR(100),
	BZ VARCHAR(200)
);

-- the rights (bits, see frame.right.Constant) a module offers
CREATE TABLE ZC_MODULEQX (
	MKBM VARCHAR(50) NOT NULL,
	QXMC VARCHAR(50),
	QXID INT NOT NULL,
	PRIMARY KEY (MKBM, QXID)
);

CREATE TABLE ZC_YHZMKQX (
	MKBM VARCHAR(50) NOT NULL,
	YHZBM VARCHAR(50) NOT NULL,
	QX INT DEFAULT 0,
	PRIMARY KEY (MKBM, YHZBM)
);

CREATE TABLE ZC_YHMKQX (
	MKBM VARCHAR(50) NOT NULL,
	YHM VARCHAR(50) NOT NULL,
	QX INT DEFAULT 0,
	PRIMARY KEY (MKBM, YHM)
);

-- staff and their superiors (UserInfoData filters)
CREATE TABLE ryxx (
	yggh VARCHAR(50) NOT NULL PRIMARY KEY,
	sjzggh VARCHAR(50)
);

-- navigation tree of the main window (MainPlatform); LX 0 folder, 1 pane class in PATH, 2 report
CREATE TABLE ZC_MODULE_CONF (
	BH VARCHAR(50) NOT NULL PRIMARY KEY,
	SJBH VARCHAR(50),
	MC VARCHAR(100),
	MKBM VARCHAR(50),
	LX VARCHAR(10),
	REPORTID VARCHAR(50),
	PATH VARCHAR(200),
	IMGPATH VARCHAR(200),
	SFYX INT DEFAULT 1,
	XH INT DEFAULT 0
);

-- ==========================================================================================
-- System log (AutoLog, ModuleManager op 33, SysLogPane)
-- ==========================================================================================

CREATE TABLE syslog (
	xh INT IDENTITY(1,1) PRIMARY KEY,
	yhm VARCHAR(50),
	mkbm VARCHAR(50),
	qxid VARCHAR(10),
	czsj DATETIME DEFAULT CURRENT_TIMESTAMP,
	zyxx VARCHAR(1000),
	czxx VARCHAR(5000)
);

CREATE TABLE syslog_his (
	xh INT NOT NULL PRIMARY KEY,
	yhm VARCHAR(50),
	mkbm VARCHAR(50),
	qxid VARCHAR(10),
	czsj DATETIME,
	zyxx VARCHAR(1000),
	czxx VARCHAR(5000)
);

CREATE VIEW syslog_v AS
	SELECT A.xh, A.yhm, B.MKMC AS mkmc, C.QXMC AS qxmc, A.czsj, A.zyxx, A.czxx, A.mkbm, A.qxid
	FROM syslog A LEFT JOIN ZC_MODULE B ON A.mkbm = B.MKBM
	LEFT JOIN ZC_MODULEQX C ON A.mkbm = C.MKBM AND A.qxid = C.QXID;

CREATE VIEW syslog_his_v AS
	SELECT A.xh, A.yhm, B.MKMC AS mkmc, C.QXMC AS qxmc, A.czsj, A.zyxx, A.czxx, A.mkbm, A.qxid
	FROM syslog_his A LEFT JOIN ZC_MODULE B ON A.mkbm = B.MKBM
	LEFT JOIN ZC_MODULEQX C ON A.mkbm = C.MKBM AND A.qxid = C.QXID;

-- ==========================================================================================
-- Pictures, option lists, caches, notices (FrameServer, NativeFileCacheControl,
-- NoticeManager, NewNoticeManager, XzsrxPane)
-- ==========================================================================================

CREATE TABLE pics (
	bm VARCHAR(50) NOT NULL PRIMARY KEY,
	lx VARCHAR(50),
	bh VARCHAR(50),
	pic VARBINARY
);

-- option lists: LX '0' = from TABLENAME/FIELD "code,name", '1' = DETAIL "{id,name}{id,name}"
CREATE TABLE REPORT_COMBOX (
	BH VARCHAR(50) NOT NULL PRIMARY KEY,
	LX VARCHAR(10) DEFAULT '0',
	TABLENAME VARCHAR(200),
	FIELD VARCHAR(200),
	WHEREFILTER VARCHAR(1000),
	OTHERFILTER VARCHAR(1000),
	DETAIL VARCHAR(4000),
	ISCACHE INT DEFAULT 0,
	LAST_MODIFIED DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE ZC_CACHE_LIST (
	CACHE_ID VARCHAR(50) NOT NULL,
	CACHE_GROUP VARCHAR(50) NOT NULL,
	LAST_MODIFIED DATETIME DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (CACHE_ID, CACHE_GROUP)
);

-- FILTER is a SELECT whose rows are the notices of MODELNAME
CREATE TABLE ZC_NOTICE (
	MODELNAME VARCHAR(100) NOT NULL PRIMARY KEY,
	FILTER VARCHAR(4000)
);

CREATE TABLE ZC_NOTICE_NEW (
	ID VARCHAR(50) NOT NULL PRIMARY KEY,
	MKBM_CHECK VARCHAR(50),
	QXID VARCHAR(10),
	SF_OPEN VARCHAR(10),
	MKBM_OPEN VARCHAR(50),
	NOTICE_NAME VARCHAR(100),
	TIPS VARCHAR(500),
	SQL VARCHAR(4000),
	SFYX INT DEFAULT 1,
	XH INT DEFAULT 0
);

-- free-entry lists (XzsrxPane, FrameServer op 10 with the bean Xzsrx)
CREATE TABLE Xzsrx (
	sbm VARCHAR(50) NOT NULL,
	xx VARCHAR(200) NOT NULL,
	PRIMARY KEY (sbm, xx)
);

-- ==========================================================================================
-- Reports (ReportRootPane) and the report/ticket models
-- ==========================================================================================

CREATE TABLE REPORT_MAIN (
	ID VARCHAR(50) NOT NULL PRIMARY KEY,
	REPORTNAME VARCHAR(100),
	LX VARCHAR(10),
	XSQL VARCHAR(4000),
	YSQL VARCHAR(4000),
	INITFILTER VARCHAR(1000),
	DEFAULTFILTER VARCHAR(1000),
	ORDERFILTER VARCHAR(500),
	GROUPFILTER VARCHAR(500),
	COLUMNNAME VARCHAR(1000),
	COLUMNNAE_COM VARCHAR(1000),
	SUBTITLE VARCHAR(200),
	OTHER VARCHAR(1000),
	STARTINDEX VARCHAR(10),
	XHJ VARCHAR(10),
	YHJ VARCHAR(10),
	BORDERNAME VARCHAR(100),
	QPSHOWNTYPE VARCHAR(10)
);

CREATE TABLE REPORT_COLUMN (
	ID VARCHAR(50) NOT NULL,
	XH INT NOT NULL,
	FIELD VARCHAR(200),
	XSMC VARCHAR(100),
	COMBOX_BH VARCHAR(50),
	SFHJ VARCHAR(10),
	SFXSHJ VARCHAR(10),
	PRIMARY KEY (ID, XH)
);

CREATE TABLE REPORT_QUERY (
	ID VARCHAR(50) NOT NULL,
	XH INT NOT NULL,
	FIELD VARCHAR(200),
	QUERYNAME VARCHAR(100),
	LX VARCHAR(10),
	PPFS VARCHAR(10),
	MASK VARCHAR(50),
	EXTRA VARCHAR(500),
	COMBOX_BH VARCHAR(50),
	ISDEFAULTSELECTED VARCHAR(10),
	ISHORIZON VARCHAR(10),
	SZLS VARCHAR(10),
	COM_WHERE VARCHAR(1000),
	COM_GROUP VARCHAR(1000),
	PRIMARY KEY (ID, XH)
);

-- report and ticket models: lx = kind ('rm' report, 'tm' ticket: the RMAccesser classes), mc = name,
-- nr = the serialized model (FrameServer op 3/4, tools.sreport/tm.server.RMAccesser)
CREATE TABLE ReportMapper (
	lx VARCHAR(20) NOT NULL,
	mc VARCHAR(200) NOT NULL,
	nr VARBINARY,
	PRIMARY KEY (lx, mc)
);

-- ==========================================================================================
-- Tables of the data tools
-- ==========================================================================================

-- bill of materials (BOM): cpbh = the product, zxwl = a material it is made of
CREATE TABLE wlqd (
	cpbh VARCHAR(50) NOT NULL,
	zxwl VARCHAR(50) NOT NULL,
	PRIMARY KEY (cpbh, zxwl)
);

-- ==========================================================================================
-- Seed data: the licence row without a key, the user admin, the system modules
-- ==========================================================================================

INSERT INTO lisence (ID, lisence, zckey, sysname, name, times) VALUES ('00000001', '00000001', NULL, 'Solrinix ERP', '', 0);

-- admin's password: the client sends the default password "admin" as it is
INSERT INTO ZC_YHXX (YHM, XM, MM, SFKY, BZ) VALUES ('admin', '系统管理员', 'admin', 1, '');

INSERT INTO ZC_YHZ (YHZBM, YHZMC) VALUES ('01', '系统管理员');
INSERT INTO ZC_YHYHZXX (YHM, YHZBM) VALUES ('admin', '01');

INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('01', NULL, '系统管理', 0, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0101', '01', '用户组管理', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0102', '01', '用户管理', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0103', '01', '系统日志', 1, 1, '', '', '');

INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('01', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0101', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0101', '增加', 2);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0101', '修改', 4);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0101', '删除', 8);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '增加', 2);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '修改', 4);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '删除', 8);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0103', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0103', '增加', 2);

INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('01', '01', 1);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0101', '01', 15);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0102', '01', 15);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0103', '01', 3);

INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('01', 'admin', 1);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0101', 'admin', 15);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0102', 'admin', 15);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0103', 'admin', 3);

INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('01', NULL, '系统管理', '01', '0', '', '', '', 1, 1);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0101', '01', '用户组管理', '0101', '1', '', 'com.solrinix.purview.client.UserGroupPane', '', 1, 2);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0102', '01', '用户管理', '0102', '1', '', 'com.solrinix.purview.client.UserPane', '', 1, 3);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0103', '01', '系统日志', '0103', '1', '', 'com.solrinix.purview.client.SysLogPane', '', 1, 4);

-- picture numbers (FrameServer op 2)
INSERT INTO zc_sequence (sequencename, currentvalue, minvalue, maxvalue, digit, appendix1) VALUES ('pic', 1, 1, 999999999, 10, '');

-- ==========================================================================================
-- Seed data of the module panes
-- ==========================================================================================

-- rights on modules, option lists, reports; a second user group
INSERT INTO ZC_YHZ (YHZBM, YHZMC) VALUES ('02', '普通用户');

INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0104', '01', '用户组模块权限', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0105', '01', '用户模块权限', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0106', '01', '可选项', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('02', NULL, '报表', 0, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0201', '02', '用户清单', 1, 1, '', '', '');
INSERT INTO ZC_MODULE (MKBM, SJMKBM, MKMC, MKLX, MKZT, BLSX1, BLSX2, BZ) VALUES ('0202', '02', '操作次数统计', 1, 1, '', '', '');

INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '查询', 16);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0102', '打印', 32);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0103', '查询', 16);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0103', '打印', 32);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0103', '查看历史日志', 128);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0104', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0104', '增加', 2);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0104', '删除', 8);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0105', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0105', '增加', 2);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0105', '删除', 8);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0106', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('02', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0201', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0201', '查询', 16);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0201', '打印', 32);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0202', '使用', 1);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0202', '查询', 16);
INSERT INTO ZC_MODULEQX (MKBM, QXMC, QXID) VALUES ('0202', '打印', 32);

UPDATE ZC_YHZMKQX SET QX = 179 WHERE MKBM = '0103' AND YHZBM = '01';
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0104', '01', 11);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0105', '01', 11);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0106', '01', 1);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('02', '01', 1);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0201', '01', 49);
INSERT INTO ZC_YHZMKQX (MKBM, YHZBM, QX) VALUES ('0202', '01', 49);

UPDATE ZC_YHMKQX SET QX = 179 WHERE MKBM = '0103' AND YHM = 'admin';
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0104', 'admin', 11);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0105', 'admin', 11);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0106', 'admin', 1);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('02', 'admin', 1);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0201', 'admin', 49);
INSERT INTO ZC_YHMKQX (MKBM, YHM, QX) VALUES ('0202', 'admin', 49);

INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0104', '01', '用户组模块权限', '0104', '1', '', 'com.solrinix.purview.client.ModuleUserGroupPane', '', 1, 5);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0105', '01', '用户模块权限', '0105', '1', '', 'com.solrinix.purview.client.ModuleUserPane', '', 1, 6);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0106', '01', '可选项', '0106', '1', '', 'com.solrinix.frame.client.XzsrxPane', '', 1, 7);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('02', NULL, '报表', '02', '0', '', '', '', 1, 8);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0201', '02', '用户清单', '0201', '2', 'YHQD', '', '', 1, 9);
INSERT INTO ZC_MODULE_CONF (BH, SJBH, MC, MKBM, LX, REPORTID, PATH, IMGPATH, SFYX, XH) VALUES ('0202', '02', '操作次数统计', '0202', '2', 'CZCS', '', '', 1, 10);

-- option lists of XzsrxPane
INSERT INTO Xzsrx (sbm, xx) VALUES ('单位', '个');
INSERT INTO Xzsrx (sbm, xx) VALUES ('单位', '箱');

-- a list report (LX 0: the columns of YSQL, SFKY summed) and a cross report (LX 1: users by module)
INSERT INTO REPORT_MAIN (ID, REPORTNAME, LX, XSQL, YSQL, INITFILTER, DEFAULTFILTER, ORDERFILTER, GROUPFILTER, COLUMNNAME, COLUMNNAE_COM, SUBTITLE, OTHER, STARTINDEX, XHJ, YHJ, BORDERNAME, QPSHOWNTYPE) VALUES ('YHQD', '用户清单', '0', '', 'ZC_YHXX', '1=1', '', 'ORDER BY YHM', '', '', '', '', '', '4', '0', '0', '用户', '0');
INSERT INTO REPORT_COLUMN (ID, XH, FIELD, XSMC, COMBOX_BH, SFHJ, SFXSHJ) VALUES ('YHQD', 1, 'YHM', '用户名', '', '0', '0');
INSERT INTO REPORT_COLUMN (ID, XH, FIELD, XSMC, COMBOX_BH, SFHJ, SFXSHJ) VALUES ('YHQD', 2, 'XM', '姓名', '', '0', '0');
INSERT INTO REPORT_COMBOX (BH, LX, DETAIL) VALUES ('SFKY', '1', '{1,是}{0,否}');
INSERT INTO REPORT_COLUMN (ID, XH, FIELD, XSMC, COMBOX_BH, SFHJ, SFXSHJ) VALUES ('YHQD', 3, 'SFKY', '可用', 'SFKY', '1', '1');
INSERT INTO REPORT_QUERY (ID, XH, FIELD, QUERYNAME, LX, PPFS, MASK, EXTRA, COMBOX_BH, ISDEFAULTSELECTED, ISHORIZON, SZLS, COM_WHERE, COM_GROUP) VALUES ('YHQD', 1, 'YHM', '用户名', '2', '3', '', '', '', '1', '0', '1', '', '');

INSERT INTO REPORT_MAIN (ID, REPORTNAME, LX, XSQL, YSQL, INITFILTER, DEFAULTFILTER, ORDERFILTER, GROUPFILTER, COLUMNNAME, COLUMNNAE_COM, SUBTITLE, OTHER, STARTINDEX, XHJ, YHJ, BORDERNAME, QPSHOWNTYPE) VALUES ('CZCS', '操作次数统计', '1', 'SELECT MKBM, MKMC FROM ZC_MODULE ORDER BY MKBM', 'SELECT mkbm, yhm, CAST(COUNT(*) AS VARCHAR(10)) FROM syslog WHERE {CUS_yhm} AND {CUS_mkbm} GROUP BY yhm, mkbm ORDER BY yhm', '', '', '', '', '用户', '', '次数', '', '1', '1', '1', '操作次数', '1');
INSERT INTO REPORT_QUERY (ID, XH, FIELD, QUERYNAME, LX, PPFS, MASK, EXTRA, COMBOX_BH, ISDEFAULTSELECTED, ISHORIZON, SZLS, COM_WHERE, COM_GROUP) VALUES ('CZCS', 1, 'yhm', '用户', '2', '3', '', '', '', '1', '0', '1', '', '');
-- the modules as a cached option list (ISCACHE 1: kept by the client until 清除缓存)
INSERT INTO REPORT_COMBOX (BH, LX, TABLENAME, FIELD, OTHERFILTER, ISCACHE) VALUES ('MKBM', '0', 'ZC_MODULE', 'MKBM,MKMC', 'ORDER BY MKBM', 1);
INSERT INTO REPORT_QUERY (ID, XH, FIELD, QUERYNAME, LX, PPFS, MASK, EXTRA, COMBOX_BH, ISDEFAULTSELECTED, ISHORIZON, SZLS, COM_WHERE, COM_GROUP) VALUES ('CZCS', 2, 'mkbm', '模块', '0', '0', '', '', 'MKBM', '0', '0', '1', '', '');
