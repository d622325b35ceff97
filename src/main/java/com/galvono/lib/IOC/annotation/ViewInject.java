/*
 * Marks a field to receive the view with the given id. It is kept at runtime so ViewUtils can find
 * it by reflection.
 */
package com.galvono.lib.IOC.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注解: the field gets findViewById(value)
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
