/*
 * Marks an activity class with the layout resource id that ViewUtils.inject sets as its content,
 * read at runtime.
 */
package com.galvono.lib.IOC.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局注解: the activity's layout, set by ViewUtils.inject
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
