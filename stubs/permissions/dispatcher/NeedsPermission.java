// Stand-in for the PermissionsDispatcher library's annotation (no registry serves that library).
// The app's own *PermissionsDispatcher classes do the work; this only marks the handler methods.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
