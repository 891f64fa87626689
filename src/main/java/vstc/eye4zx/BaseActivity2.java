package vstc.eye4zx;

import vstc.eye4zx.permissions.BasePermissionFragmentActivity;

/**
 * Plain base of the screens that need none of BaseActivity's own layout, exit broadcast or lock;
 * they ask for permissions with reqPermission.
 */
public class BaseActivity2 extends BasePermissionFragmentActivity {
}
