/*
 * Subject side of the pair: observers are added, removed, and all notified with one value.
 */
package com.albevik.o2o.ui.user.comm;

public interface Subject<T> {
    void registerObserver(Observer<T> o);

    void removeObserver(Observer<T> o);

    void notifyObservers(T t);
}
