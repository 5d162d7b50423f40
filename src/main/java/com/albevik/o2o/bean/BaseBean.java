package com.albevik.o2o.bean;

/**
 * Empty class with no fields or methods, so it carries no data.
 */
public class BaseBean {

}
