// Stand-in for the PermissionsDispatcher library's annotation (no registry serves that library).
// It marks an activity whose *PermissionsDispatcher class routes its permission requests.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
