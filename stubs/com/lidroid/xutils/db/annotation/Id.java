// Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Id (not served by any registry): marks the
// field that is an entity's primary key when it is not named "id"; the DbUtils stand-in reads it.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
