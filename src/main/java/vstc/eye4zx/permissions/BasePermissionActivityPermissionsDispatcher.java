/*
 * Runs the runtime-permission flow for BasePermissionActivity, one path for each of seven
 * permission groups, with request codes 0 to 6. A getXWithCheck method calls the activity's getX
 * method straight away when every permission in its group is held. Otherwise it hands the
 * activity's showX method a request object for explaining the need, or it asks the platform
 * directly. The platform's answer comes back only through onRequestPermissionsResult, which the
 * activity must forward together with its request code. That method uses the code to pick the
 * group and calls getX, the denied callback or the never-ask callback. The request objects hold
 * the activity weakly and, once a choice is made, either repeat the platform request or report a
 * denial.
 */
package vstc.eye4zx.permissions;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * A holder of static helpers only; the private constructor below keeps it from being instantiated,
 * and it keeps no state between calls apart from the constant tables.
 */
final class BasePermissionActivityPermissionsDispatcher {

    /**
     * Each permission array is paired with the request code that follows it, and the pair must
     * stay matched in the check method, the result switch and the request class of the same group.
     */
    private static final String[] PERMISSION_GETSINGLEEXSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The request codes 0 to 6 must stay distinct, because onRequestPermissionsResult tells the
     * groups apart by code alone.
     */
    private static final int REQUEST_GETSINGLEEXSTORAGE = 0;

    private static final String[] PERMISSION_GETSINGLEPHONESTATE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_GETSINGLEPHONESTATE = 1;

    private static final String[] PERMISSION_GETSINGLECALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    private static final int REQUEST_GETSINGLECALLPHONE = 2;

    private static final String[] PERMISSION_GETSINGLERECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_GETSINGLERECORDAUDIO = 3;

    private static final String[] PERMISSION_GETSINGLECAMERA = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_GETSINGLECAMERA = 4;

    /**
     * The group asks for more than storage: phone state is included, so getMultiStorage runs only
     * when all three of these permissions are granted.
     */
    private static final String[] PERMISSION_GETMULTISTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_GETMULTISTORAGE = 5;

    /**
     * Both location levels form one group, so holding only coarse location still counts as not
     * granted and leads to the rationale or request path.
     */
    private static final String[] PERMISSION_GETLOCATIONAUTO = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_GETLOCATIONAUTO = 6;

    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * The three branches are tried in order: the permission is already held, so run now; the user
     * denied it before, so let the activity explain through showSingleExStorage; or ask the
     * system. Either later branch finishes asynchronously, either through the request object or
     * through onRequestPermissionsResult.
     */
    static void getSingleExStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            target.getSingleExStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
            // A new request object is made for each call, and the activity decides when to call
            // proceed or cancel on it, for example from a dialog.
            target.showSingleExStorage(new GetSingleExStoragePermissionRequest(target));
        } else {
            // The result comes back to the activity with code 0, and the activity must pass it to
            // onRequestPermissionsResult for getSingleExStorage to run.
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEEXSTORAGE, REQUEST_GETSINGLEEXSTORAGE);
        }
    }

    /**
     * Same three-step flow for read-phone-state, using code 1 and the activity's
     * showSinglePhoneState for the explanation.
     */
    static void getSinglePhoneStateWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.getSinglePhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
            target.showSinglePhoneState(new GetSinglePhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLEPHONESTATE, REQUEST_GETSINGLEPHONESTATE);
        }
    }

    /**
     * Same flow for placing calls, using code 2.
     */
    static void getSingleCallPhoneWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECALLPHONE)) {
            target.getSingleCallPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
            target.showSingleCallPhone(new GetSingleCallPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECALLPHONE, REQUEST_GETSINGLECALLPHONE);
        }
    }

    /**
     * Same flow for audio recording, using code 3.
     */
    static void getSingleRecordAudioWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.getSingleRecordAudio();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
            target.showSingleRecordAudio(new GetSingleRecordAudioPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLERECORDAUDIO, REQUEST_GETSINGLERECORDAUDIO);
        }
    }

    /**
     * Same flow for the camera, using code 4.
     */
    static void getSingleCameraWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSINGLECAMERA)) {
            target.getSingleCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
            target.showSingleCamera(new GetSingleCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETSINGLECAMERA, REQUEST_GETSINGLECAMERA);
        }
    }

    /**
     * With a group, hasSelfPermissions needs every member held. For example, if storage write and
     * read are granted but phone state is not, the code still takes the rationale or request path
     * for all three.
     */
    static void getMultiStorageWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTISTORAGE)) {
            target.getMultiStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
            // The explanation hook for this group is named showMuStorage rather than following the
            // getX naming used by the other groups.
            target.showMuStorage(new GetMultiStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTISTORAGE, REQUEST_GETMULTISTORAGE);
        }
    }

    /**
     * Same flow for both location permissions, using code 6.
     */
    static void getLocationAutoWithCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATIONAUTO)) {
            target.getLocationAuto();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONAUTO)) {
            target.showLocationAuto(new GetLocationAutoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONAUTO, REQUEST_GETLOCATIONAUTO);
        }
    }

    /**
     * grantResults must be the array from the activity's own result callback, in the order the
     * permissions were requested, and requestCode selects which group's callbacks run.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        // Each case returns right away, so exactly one of getX, the denied callback or the
        // never-ask callback runs for a known code.
        switch (requestCode) {
            case REQUEST_GETSINGLEEXSTORAGE /*0*/:
                // Success requires every entry to be granted. For code 5, results of granted,
                // granted and denied fail the check and move on to the rationale test.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleExStorage();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEEXSTORAGE)) {
                    target.ExStorageDenied();
                    return;
                } else {
                    // No rationale after a denial means the system will no longer prompt,
                    // typically because the user chose not to be asked again, so the activity is
                    // told through the never-ask callback instead.
                    target.ExStorageNeverAsk();
                    return;
                }
            // Code 1 follows the same granted, denied and never-ask split as the cases above.
            case REQUEST_GETSINGLEPHONESTATE /*1*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSinglePhoneState();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLEPHONESTATE)) {
                    target.PhoneStateDenied();
                    return;
                } else {
                    target.PhoneStateNeverAsk();
                    return;
                }
            case REQUEST_GETSINGLECALLPHONE /*2*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCallPhone();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECALLPHONE)) {
                    target.CallPhoneDenied();
                    return;
                } else {
                    target.CallPhoneNeverAsk();
                    return;
                }
            case REQUEST_GETSINGLERECORDAUDIO /*3*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleRecordAudio();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLERECORDAUDIO)) {
                    target.RecordAudioDenied();
                    return;
                } else {
                    target.RecordAudioNeverAsk();
                    return;
                }
            // For code 4 the denied callback is CameraAudioDenied, and the rationale path's cancel
            // method below calls the same method.
            case REQUEST_GETSINGLECAMERA /*4*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getSingleCamera();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSINGLECAMERA)) {
                    target.CameraAudioDenied();
                    return;
                } else {
                    target.CameraNeverAsk();
                    return;
                }
            // Code 5 checks the whole three-permission storage group, so one ungranted entry sends
            // the flow to muStorageDenied or muStorageNeverAsk.
            case REQUEST_GETMULTISTORAGE /*5*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMultiStorage();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTISTORAGE)) {
                    target.muStorageDenied();
                    return;
                } else {
                    target.muStorageNeverAsk();
                    return;
                }
            // Code 6 uses the lowercase locationAuto callbacks, and the same names are used by
            // GetLocationAutoPermissionRequest.
            case REQUEST_GETLOCATIONAUTO /*6*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocationAuto();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATIONAUTO)) {
                    target.locationAutoDenied();
                    return;
                } else {
                    target.locationAutoNeverAsk();
                    return;
                }
            // Codes outside 0 to 6 are ignored, so the activity can use other codes for its own
            // requests without this method reacting to them.
            default:
                return;
        }
    }

    /**
     * A request object is given to the activity's show method. Calling proceed repeats the system
     * request with the same code, so the answer still arrives through onRequestPermissionsResult.
     * Calling cancel reports a plain denial.
     */
    private static final class GetSingleExStoragePermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a dialog that keeps this object does not keep a finished activity
         * in memory.
         */
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleExStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, the get call returns null and both
            // proceed and cancel do nothing.
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETSINGLEEXSTORAGE, BasePermissionActivityPermissionsDispatcher.REQUEST_GETSINGLEEXSTORAGE);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                // Cancel always leads to the denied callback, never to the never-ask one, because
                // it means the user turned down the explanation, not the system prompt.
                target.ExStorageDenied();
            }
        }
    }

    /**
     * Same proceed and cancel pair for phone state; proceed reuses code 1.
     */
    private static final class GetSinglePhoneStatePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSinglePhoneStatePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETSINGLEPHONESTATE, BasePermissionActivityPermissionsDispatcher.REQUEST_GETSINGLEPHONESTATE);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.PhoneStateDenied();
            }
        }
    }

    /**
     * Same pair for placing calls; cancel reports CallPhoneDenied.
     */
    private static final class GetSingleCallPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleCallPhonePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETSINGLECALLPHONE, BasePermissionActivityPermissionsDispatcher.REQUEST_GETSINGLECALLPHONE);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.CallPhoneDenied();
            }
        }
    }

    /**
     * Same pair for audio recording; proceed reuses code 3.
     */
    private static final class GetSingleRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleRecordAudioPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETSINGLERECORDAUDIO, BasePermissionActivityPermissionsDispatcher.REQUEST_GETSINGLERECORDAUDIO);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.RecordAudioDenied();
            }
        }
    }

    /**
     * Same pair for the camera; cancel calls CameraAudioDenied, the same callback used for code 4
     * above.
     */
    private static final class GetSingleCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetSingleCameraPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETSINGLECAMERA, BasePermissionActivityPermissionsDispatcher.REQUEST_GETSINGLECAMERA);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.CameraAudioDenied();
            }
        }
    }

    /**
     * Same pair for the three-permission storage group; proceed asks for all three again, even
     * ones already granted.
     */
    private static final class GetMultiStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetMultiStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETMULTISTORAGE, BasePermissionActivityPermissionsDispatcher.REQUEST_GETMULTISTORAGE);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.muStorageDenied();
            }
        }
    }

    /**
     * Same pair for the location group; proceed asks for fine and coarse location together with
     * code 6.
     */
    private static final class GetLocationAutoPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private GetLocationAutoPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_GETLOCATIONAUTO, BasePermissionActivityPermissionsDispatcher.REQUEST_GETLOCATIONAUTO);
            }
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target != null) {
                target.locationAutoDenied();
            }
        }
    }
}
