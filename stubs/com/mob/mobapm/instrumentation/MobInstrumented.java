// Stand-in for MobSDK APM's com.mob.mobapm.instrumentation.MobInstrumented (not served by any
// registry): the marker its build step puts on the classes it instruments. It marks and does
// nothing.
package com.mob.mobapm.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MobInstrumented {
}
