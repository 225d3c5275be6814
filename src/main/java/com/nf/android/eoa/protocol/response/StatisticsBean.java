package com.nf.android.eoa.protocol.response;

/**
 * Counts, rates and amounts are all held as strings, so any arithmetic on them needs parsing
 * first.
 */
public class StatisticsBean {
	public String approvePrice;//已经批准通过的报销总金额
	public String readCount;//已读 
	public String baoXiaoRate;//报销提交率
	public String passMoney;//已通过金额
	public String totalUserNum;//员工总数
	public String commitRate;//日志提交率
	public String allTaskNum;//全部商机任务
	public String leave;//本月请假异常次数
	public String proPassHalf;//研发部门考勤半数通过
	public String allLeave;//本月请假总次数
	public String workPassHalf;//行政部门考勤半数通过
	public String reportCount;//日志提交数量
	public String workOverTime;//超员工超出工作时间
	public String emp;//离职员工
	public String addUserNum;//本月新增员工
	public String inProgressTaskNum;//进行中的商机任务
	public String unReadCount;//未读
	public String quitPerson;//离职人数
	public String normal;//本月销售人均业绩
	public String readCountRate;//日志阅读率
	public String allBaoXiaoNum;//报销单总数
	public String allPrice;//报销单总金额
	public String unPassMoney;//已拒绝金额
	public String commitTaskNum;//已完成商机任务
}
