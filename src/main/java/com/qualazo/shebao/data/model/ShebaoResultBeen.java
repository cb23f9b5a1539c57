/*
 * Holds one line of a social-insurance payment result: a type label with the personal, company and
 * total amounts as doubles. It is a plain holder with no logic of its own.
 */
package com.qualazo.shebao.data.model;

import unnamed.BaseModel;

public class ShebaoResultBeen extends BaseModel {
    private String type_str;// 社保类型
    //个人支付
    private double self_pay;
    //单位支付
    private double company_pay;
    //总支付
    private double all_pay;

    public ShebaoResultBeen() {
    }

    /**
     * all_pay is stored as given and is not computed from self_pay and company_pay, so a caller
     * that wants them to agree must pass the sum.
     */
    public ShebaoResultBeen(String type_str, double self_pay, double company_pay, double all_pay) {
        this.type_str = type_str;
        this.self_pay = self_pay;
        this.company_pay = company_pay;
        this.all_pay = all_pay;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public double getSelf_pay() {
        return self_pay;
    }

    public void setSelf_pay(double self_pay) {
        this.self_pay = self_pay;
    }

    public double getCompany_pay() {
        return company_pay;
    }

    public void setCompany_pay(double company_pay) {
        this.company_pay = company_pay;
    }

    public double getAll_pay() {
        return all_pay;
    }

    public void setAll_pay(double all_pay) {
        this.all_pay = all_pay;
    }
}
