package com.albevik.o2o.core.pay;

/**
 * Outcome of a payment: status 200 means paid.
 */
public class PayResult {
    public int status;
    public PayTypeEnum type;

    public PayResult(int status, PayTypeEnum type) {
        this.status = status;
        this.type = type;
    }
}
