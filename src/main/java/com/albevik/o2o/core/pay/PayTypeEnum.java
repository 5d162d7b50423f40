package com.albevik.o2o.core.pay;

/**
 * How an order was paid: wallet balance, Alipay or WeChat Pay.
 */
public enum PayTypeEnum {
    Local, AliPay, WxPay
}
