/*
 * Holds the company and personal contribution rates for one insurance type, with no logic beyond
 * accessors.
 */
package com.qualazo.shebao.data.model;

import unnamed.BaseModel;

public class ShebaoScaleBeen extends BaseModel {
    private String type_str;
    private double company_scale;
    private double self_scale;

    public ShebaoScaleBeen() {
    }

    /**
     * The argument order is company_scale then self_scale, the reverse of ShebaoResultBeen's
     * self-then-company order, so check positions when calling.
     */
    public ShebaoScaleBeen(String type_str, double company_scale, double self_scale) {
        this.type_str = type_str;
        this.company_scale = company_scale;
        this.self_scale = self_scale;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public double getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(double company_scale) {
        this.company_scale = company_scale;
    }

    public double getSelf_scale() {
        return self_scale;
    }

    public void setSelf_scale(double self_scale) {
        this.self_scale = self_scale;
    }
}
