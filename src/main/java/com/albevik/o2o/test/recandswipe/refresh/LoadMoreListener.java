/*
 * Callback with one method, onLoadMore, taking no arguments and returning nothing.
 */
package com.albevik.o2o.test.recandswipe.refresh;

public interface LoadMoreListener {
    void onLoadMore();
}
