/*
 * Listener contract: update receives a value, and logout runs instead when no value is given.
 */
package com.albevik.o2o.ui.user.comm;

public interface Observer<T> {
    void update(T t);
    void logout();
}
