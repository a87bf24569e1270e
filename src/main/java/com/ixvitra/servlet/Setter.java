package com.ixvitra.servlet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Setter overrides the type used to convert the request parameter of a field
 * and to look up the field's setter method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Setter {
    /**
     * The setter is looked up with this exact parameter type, and cast must be able to convert to
     * it.
     */
    public Class<?> value();
}
