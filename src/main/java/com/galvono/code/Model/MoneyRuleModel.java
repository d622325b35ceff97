/*
 * Holds one rule record: a long id, a long tpoints value and two double values, exp and sign. Each
 * is read and written through its own accessor with no validation.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class MoneyRuleModel implements Serializable{

    private long id;
    private long tpoints;
    /**
     * A double, so fractional values such as 0.5 are kept as set, unlike the long tpoints.
     */
    private double exp;
    private double sign;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTpoints() {
        return tpoints;
    }

    public void setTpoints(long tpoints) {
        this.tpoints = tpoints;
    }

    public double getExp() {
        return exp;
    }

    public void setExp(double exp) {
        this.exp = exp;
    }

    public double getSign() {
        return sign;
    }

    public void setSign(double sign) {
        this.sign = sign;
    }
}
