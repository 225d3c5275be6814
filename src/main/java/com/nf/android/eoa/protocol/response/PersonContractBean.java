package com.nf.android.eoa.protocol.response;

/**
 * 
 * @description: 劳务合同实体bean
 */
public class PersonContractBean {
    /**
     * Pay amounts, month counts and dates are all Strings, so parse them before doing arithmetic
     * or comparisons. accountType picks which kind of account the account field holds.
     */
    public  String  id;
    public  String  companyName;          //企业名称
    public  String  entrustingparty;      //委托方：即派出方
    public  String  probatcionpayroll;    //试用期工资
    public  String  contractpayroll;      //合同期工资
    public  String  dispatchpost;         //派往岗位
    public  String  eagreeConBegindate;   //劳务合同期限开始日期
    public  String  eagreeConEnddate;     //劳务合同期限结束日期
    public  String  probationmonths;      //试用期月数
    public  String  workinghours;         //工时制
    public  String  taxType;              //纳税类型
    public  String  accountType;          //收款账号类型：1微信，2银行卡，3支付宝
    public  String  account;              //银行卡、微信号、支付宝账号
    public  String  accountName;          //银行账号户名
    public  String  bankName;             //银行名称
    public  String  bankAddress;          //开户行
    public  String  bankRegionCode;       //开户行地区编码
    public  String  accountCertificateType; //银行卡类型
    public  String  accountCertificateCode; //银行卡编号
}
