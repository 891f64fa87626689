/*
 * Marker annotation with no elements; reflection can detect its presence on methods at runtime.
 */
package com.quavoto.logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReleaseJointPoint {

}
