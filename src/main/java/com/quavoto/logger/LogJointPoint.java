/*
 * Tags a method with a type string and an on/off flag, kept for runtime reflection.
 */
package com.quavoto.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogJointPoint {
    String type() default "";
    /**
     * True when the annotation omits this element.
     */
    boolean open() default true;
}
