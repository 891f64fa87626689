// Stand-in for the PermissionsDispatcher library's PermissionRequest (no registry serves that
// library): handed to a rationale handler, which calls proceed() to ask the system or cancel().
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
