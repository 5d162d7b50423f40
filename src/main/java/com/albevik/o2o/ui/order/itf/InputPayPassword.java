/*
 * Single-method callback that is handed a payment password string.
 */
package com.albevik.o2o.ui.order.itf;

public interface InputPayPassword {

    void finish(String payPassword);

}
