/*
 * Keeps one list of payment result observers for the whole app. Screens register, a payment
 * reports a PayResult through notifyObservers, and every observer registered at that moment
 * receives it, in registration order.
 */
package com.albevik.o2o.core.pay.observer;

import com.albevik.o2o.core.pay.PayResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that passes payment results to the registered observers. Not generic, so
 * getInstance().registerObserver(Observer&lt;PayResult&gt;) type-checks.
 */
public class PayObserver {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static PayObserver instance;
    private List<Observer<PayResult>> observers = new ArrayList<>();

    private PayObserver() {
    }

    public static PayObserver getInstance() {
        if (instance == null) {
            synchronized (PayObserver.class) {
                if (instance == null) {
                    instance = new PayObserver();
                }
            }
        }
        return instance;
    }

    public void registerObserver(Observer<PayResult> o) {
        // Duplicates by equals are skipped, so one observer is notified once.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public void removeObserver(Observer<PayResult> o) {
        observers.remove(o);
    }

    public void notifyObservers(PayResult result) {
        // Iterates a copy, so an observer can remove itself during notification without a
        // ConcurrentModificationException.
        for (Observer<PayResult> o : new ArrayList<>(observers)) {
            o.notification(result);
        }
    }
}
