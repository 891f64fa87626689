/*
 * Runs six permission-gated actions of BasePermissionFragmentActivity: storage, phone state,
 * camera, a storage-plus-camera group, location with camera, and location alone. Each WithCheck
 * method runs the action at once if the permissions are held. Otherwise it either passes a
 * PermissionRequest object to the activity's rationale method or asks the system directly under a
 * fixed request code. onRequestPermissionsResult must receive the system's answer to map that code
 * back to the action, or to a denied or never-ask callback. Each request code must stay paired
 * with the same permission array across the check methods, the result switch and the request
 * classes.
 */
package vstc.eye4zx.permissions;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Holds only static members, and its private constructor blocks instances, so callers use the
 * class name directly.
 */
final class BasePermissionFragmentActivityPermissionsDispatcher {

    /**
     * Request codes 7 through 12 are the case labels in onRequestPermissionsResult, so each must
     * stay distinct. A result with any other code falls to the default branch and is dropped.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 7;

    private static final int REQUEST_GETSINGLEPHONESTATE = 8;

    private static final int REQUEST_GETSINGLECAMERA = 9;

    private static final int REQUEST_GETMULTI = 10;

    private static final int REQUEST_GETLOCATION = 11;

    private static final int REQUEST_GETLOCATIONAUTO = 12;

    /**
     * Each array is passed whole to the grant check, the rationale check and the system request,
     * so one action's permissions are always checked and asked for together.
     */
    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[] {"android.permission.CAMERA"};

    /**
     * With three entries, the action runs on the direct path only when every one is held, and one
     * missing permission sends the flow to the rationale or request branch.
     */
    private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Camera is listed with both location permissions, so getLocation also waits on camera access,
     * unlike the set used by getLocationAuto.
     */
    private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA"};

    private static final String[] PERMISSION_GETLOCATIONAUTO = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private BasePermissionFragmentActivityPermissionsDispatcher() {
    }

    /**
     * Picks one of three outcomes. Granted runs the action now. A needed rationale hands control
     * to the activity's showSingleExStorage. Otherwise it asks the system, and the outcome arrives
     * later through onRequestPermissionsResult under code 7.
     */
    static void getSingleExStorageWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            // The action is neither run nor requested here. The activity must call proceed or
            // cancel on the passed object to continue the flow.
            target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
        } else {
            // The call returns before the user answers, so getSingleExStorage is not called on
            // this path until the result comes back.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }
    }

    /**
     * Follows the same three-way check as the storage method, with the phone-state array and code
     * 8.
     */
    static void getSinglePhoneStateWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.getSinglePhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }
    }

    /**
     * Same three-way check for the camera alone, under code 9.
     */
    static void getSingleCameraWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }
    }

    /**
     * Checks three permissions as one group. The rationale goes to showRationale, and the result
     * comes back under code 10.
     */
    static void getMultiWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
            target.showRationale(new GetMultiPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    /**
     * Gates getLocation on both location permissions and camera. The rationale goes to
     * showLocationMix, and the result comes back under code 11.
     */
    static void getLocationWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
            target.getLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
            target.showLocationMix(new GetLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }
    }

    /**
     * Same check for location alone. The rationale goes to showLocationAuto, and the result uses
     * code 12.
     */
    static void getLocationAutoWithCheck(BasePermissionFragmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONAUTO)) {
            target.getLocationAuto();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONAUTO)) {
            target.showLocationAuto(new GetLocationAutoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONAUTO, REQUEST_GETLOCATIONAUTO);
        }
    }

    /**
     * Handles the system's answer to any request sent from this class, whether sent directly or
     * via proceed. For example, code 9 with a granted result calls getSingleCamera. A denial with
     * no rationale now shown calls CameraNeverAsk, and a denial with rationale still shown calls
     * CameraAudioDenied.
     */
    static void onRequestPermissionsResult(BasePermissionFragmentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE:
                // The action runs only when verifyPermissions accepts the whole grantResults
                // array, so one denied entry counts as a denial of the action.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                } else {
                    // The rationale flag is read again after the dialog has closed. A denial with
                    // the flag false is sent to the never-ask callback, and a denial with it true
                    // is sent to the plain denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                        target.ExStorageNeverAsk();
                    } else {
                        target.ExStorageDenied();
                    }
                }
                break;

            case REQUEST_GETSINGLEPHONESTATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSinglePhoneState();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
                        target.PhoneStateNeverAsk();
                    } else {
                        target.PhoneStateDenied();
                    }
                }
                break;

            case REQUEST_GETSINGLECAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                        target.CameraNeverAsk();
                    } else {
                        // Camera denial is reported through CameraAudioDenied, the same callback
                        // the camera request's cancel uses.
                        target.CameraAudioDenied();
                    }
                }
                break;

            case REQUEST_GETMULTI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else {
                    // For the group request, the never-ask branch is taken only when the rationale
                    // check on the whole group comes back false after the denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                        target.multiNeverAsk();
                    } else {
                        target.multiDenied();
                    }
                }
                break;

            case REQUEST_GETLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                } else {
                    // Uses the three-permission location array, so the branch matches the set that
                    // was requested under code 11.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                        target.locationMixNeverAsk();
                    } else {
                        target.locationMixDenied();
                    }
                }
                break;

            case REQUEST_GETLOCATIONAUTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocationAuto();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONAUTO)) {
                        target.locationAutoNeverAsk();
                    } else {
                        target.locationAutoDenied();
                    }
                }
                break;

            // Codes that are not listed here produce no callback at all.
            default:
                break;
        }
    }

    /**
     * Given to the activity's rationale method. proceed sends the system request, and cancel
     * reports a denial without asking.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {

        /**
         * A weak reference does not keep the activity alive, so a request object held after the
         * activity is gone does not pin it in memory.
         */
        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the activity has been collected, proceed does nothing, so no request is sent and
            // no callback follows.
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Reuses code 7, so the answer is handled by the same storage case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Cancel always reports a plain denial and never the never-ask callback, because no
            // system dialog was shown.
            target.ExStorageDenied();
        }
    }

    /**
     * Same proceed and cancel pair for phone state. Proceed requests under code 8, and cancel
     * calls PhoneStateDenied.
     */
    private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {

        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSinglePhoneStatePermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.PhoneStateDenied();
        }
    }

    /**
     * Camera version. Proceed requests under code 9, and cancel calls CameraAudioDenied.
     */
    private static final class GetSingleCameraPermissionRequest implements PermissionRequest {

        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetSingleCameraPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.CameraAudioDenied();
        }
    }

    /**
     * Group version. Proceed asks for all three permissions under code 10, and cancel calls
     * multiDenied.
     */
    private static final class GetMultiPermissionRequest implements PermissionRequest {

        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetMultiPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.multiDenied();
        }
    }

    /**
     * Location-with-camera version. Proceed uses code 11 with the three-permission array, and
     * cancel calls locationMixDenied.
     */
    private static final class GetLocationPermissionRequest implements PermissionRequest {

        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetLocationPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.locationMixDenied();
        }
    }

    /**
     * Location-only version. Proceed uses code 12, and cancel calls locationAutoDenied. Like the
     * others, both methods do nothing once the activity has been collected.
     */
    private static final class GetLocationAutoPermissionRequest implements PermissionRequest {

        private final WeakReference<BasePermissionFragmentActivity> weakTarget;

        private GetLocationAutoPermissionRequest(BasePermissionFragmentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONAUTO, REQUEST_GETLOCATIONAUTO);
        }

        @Override
        public void cancel() {
            BasePermissionFragmentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // This callback is shared with the rationale-still-shown branch of code 12, so the
            // activity sees the same callback whether the user declines the rationale or the
            // system dialog.
            target.locationAutoDenied();
        }
    }
}
