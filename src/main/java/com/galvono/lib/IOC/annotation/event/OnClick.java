/*
 * Marks a method taking a View as the click handler for every listed view id. ViewUtils reads it
 * at runtime.
 */
package com.galvono.lib.IOC.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注解: a click on any of the views calls the method with the view
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
