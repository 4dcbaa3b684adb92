/*
 * Integer identifiers for business modules, all distinct, declared as interface constants so
 * implementing classes can use them unqualified.
 */
package com.solrinix.app.data;

public interface AppConstant {
    int YEWU_FRAME = 999999;
    int YEWU_PURVIEW = 1001;
    int YEWU_OA = 2001;
    int YEWU_NOTICE=9001;
    int YEWU_EXCEL_IMPORT=1002;//excel导入测试业务标识
    int YEWU_DOC=1003;
    int YEWU_LCSP=1004;//业务审批模块
    int YEWU_HR=1005;//人力资源模块
    int YEWU_OA_IM=1006;
    int YEWU_SCRIPT=1007;//SQL脚本执行(ScriptExecuteProxy)
}
