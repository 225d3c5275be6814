/*
 * Lists thirteen record kinds with Chinese labels and codes 0 to 12 in declaration order, so each
 * code equals the constant's ordinal. Only the code is exposed; the label is stored without a
 * getter.
 */
package com.nf.android.eoa.ui.eventtype;

public enum DataTypeEnums {
    ask_for_leave("请假", 0),    //0:请假
    re_punch_in("补卡", 1),      //1:补卡
    reimbursement("报销", 2),    //2:报销
    overtime("加班", 3),         //3:加班
    report("汇报", 4),           //4:汇报
    notice("公告", 5),           //5:公告
    custom("客户", 6),           //6:客户
    autoPunchCard("自动打卡", 7), //7:自动打卡
    task("任务", 8),             //8:任务
    business("业务办理", 9),      //9:业务办理
    PunchCard("考勤", 10),       //10:考勤
    OutPunchCard("外出", 11),     //11:外出
    Postion("签到", 12);         //12:签到


    private String codeName;
    private int codeValue;

    DataTypeEnums(String codeName, int codeValue) {
        this.codeName = codeName;
        this.codeValue = codeValue;
    }

    public int getCodeValue() {
        return codeValue;
    }


}
