/*
 * Marks a method with a debug flag and a file name and path, readable at runtime through
 * reflection.
 */
package com.quavoto.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InitJointPoint {
    /**
     * Both string elements below default to empty when omitted.
     */
    boolean isDebug() default false;
    String mFileName() default "";

    String mFilePath() default "";
}
