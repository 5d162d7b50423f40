/*
 * Keeps a single process-wide list of observers and pushes a value to each of them. A null value
 * makes every observer run logout instead of update. getInstance creates the one instance lazily
 * with double-checked locking on the volatile field.
 */
package com.albevik.o2o.ui.user.comm;

import java.util.ArrayList;
import java.util.List;

public class UserObserver<T> implements Subject<T> {
    private static volatile UserObserver userObserver;
    private List<Observer<T>> observers = new ArrayList<>();

    public static UserObserver getInstance() {
        if (userObserver == null) {
            synchronized (UserObserver.class) {
                if (userObserver == null) {
                    userObserver = new UserObserver();
                }
            }
        }
        return userObserver;
    }

    private UserObserver() {
    }

    @Override
    public void registerObserver(Observer<T> o) {
        // The contains check uses equals, so registering the same observer twice still gives one
        // notification per call.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    @Override
    public void removeObserver(Observer o) {
        observers.remove(o);
    }

    @Override
    public void notifyObservers(T t) {
        for (Observer<T> observer : observers) {
            // The null check is made for each observer, so with a null value every registered
            // observer gets logout and none gets update.
            if (t != null) {
                observer.update(t);
            } else {
                observer.logout();
            }

        }
    }

}
