/*
 * Base activity that subclasses extend to request Android runtime permissions through the
 * PermissionsDispatcher library, and to receive outcomes through the overridable reqSuccess and
 * reqFail hooks. A caller passes reqPermission either a single manifest permission name or one of
 * two group keys, "custom_exstorage_mix" or "location_auto". One of three check methods decides
 * whether a request is needed, and only then is the matching generated ...WithCheck dispatcher
 * method called. The dispatcher then invokes the annotated callbacks: the @NeedsPermission method
 * once granted, a rationale dialog whose answer proceeds or cancels the request, and a settings
 * prompt after "never ask again". onRequestPermissionsResult must forward system results to the
 * dispatcher, or none of these callbacks fire after the system dialog.
 */
package vstc.eye4zx.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.common.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.dialog.NetWorkErrDialog;
import vstc.eye4zx.permissions.console.PermissionManager;
import vstc.eye4zx.permissions.utils.PermissionTool;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.widgets.common.ExitLoginDialog;

import java.util.Locale;

/**
 * 申请权限
 */

@RuntimePermissions
public class BasePermissionActivity extends Activity{
    /**
     * Last key passed to reqPermission; it selects both the check method and the dispatcher call.
     */
    private String permissionApply;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 申请权限，仅在权限需要申请时发起请求，否则返回 false
     * @param permissions
     */
    public boolean reqPermission(String permissions){
        permissionApply = permissions;
        // The argument must be non-null, because toUpperCase runs before any null check. Routing
        // is by substring of the upper-cased key: anything containing CUSTOM goes to
        // checkPermissionMix, anything containing LOCATION goes to checkPermissionMixLocation, and
        // everything else goes to checkPermission. Any result other than 1 (0 when already
        // applied, -1 when not applicable) returns false without a request.
        if (permissionApply.toUpperCase(Locale.ROOT).indexOf("CUSTOM") != -1) {
            if (checkPermissionMix(permissionApply) != 1) {
                return false;
            }
        } else if (permissionApply.toUpperCase(Locale.ROOT).indexOf("LOCATION") != -1){
            // Example: ACCESS_FINE_LOCATION contains "LOCATION", so it lands here.
            // checkPermissionMixLocation returns -1 for any key except exactly "location_auto", so
            // reqPermission returns false for it.
            if (checkPermissionMixLocation(permissionApply) != 1) {
                return false;
            }
        }else{
            if (checkPermission(permissionApply) != 1) {
                return false;
            }
        }

        // Reached only when a check returned 1. Each ...WithCheck call lets the library show a
        // rationale, show the system request, or call the @NeedsPermission method directly if
        // already granted. The outcome is reported later through the callbacks below, not through
        // the true returned here.
        if(permissionApply.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //权限检查
            BasePermissionActivityPermissionsDispatcher.getSingleExStorageWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.RECORD_AUDIO)){
            BasePermissionActivityPermissionsDispatcher.getSingleRecordAudioWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.CAMERA)){
            BasePermissionActivityPermissionsDispatcher.getSingleCameraWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
        }else if(permissionApply.equals(Manifest.permission.CALL_PHONE)){
            BasePermissionActivityPermissionsDispatcher.getSingleCallPhoneWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals(Manifest.permission.READ_PHONE_STATE)){
            BasePermissionActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals("custom_exstorage_mix")) {
            BasePermissionActivityPermissionsDispatcher.getMultiStorageWithCheck(BasePermissionActivity.this);
        }else if(permissionApply.equals("location_auto")){
            BasePermissionActivityPermissionsDispatcher.getLocationAutoWithCheck(BasePermissionActivity.this);
        }
        return true;
    }

    /**
     * 检查组合权限
     * @param permission1
     * @return -1 不适用，0 已授权，1 需要申请
     */
    public int checkPermissionMix(String permission1){
        int ret = -1;
        // -1 is returned for null or empty input, when either PermissionTool gate is false, and
        // for any key other than "custom_exstorage_mix".
        if (permission1 == null || permission1.isEmpty()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckPermission()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckTarget(BasePermissionActivity.this)) {
            ret = -1;
            return ret;
        }
        if (permission1.equals("custom_exstorage_mix")) {
            ret = -1;
            // The loop only tests whether PermissionTool.specialPermission lists at least one of
            // the three storage or phone permissions. Its 0 is a marker that is overwritten below.
            for (String item: PermissionTool.specialPermission) {
                if (item.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        item.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        item.equals(Manifest.permission.READ_PHONE_STATE)) {
                    ret = 0;
                    break;
                }
            }
            if(ret == -1) {
                return ret;
            }
            boolean ex_storage = PermissionManager.getInstance().
                    isAppliedPermission(BasePermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean read_ex_storage = PermissionManager.getInstance().
                    isAppliedPermission(BasePermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean phone = PermissionManager.getInstance().
                    isAppliedPermission(BasePermissionActivity.this, Manifest.permission.READ_PHONE_STATE);
            // All three must be applied to give 0. Example: both storage permissions applied but
            // READ_PHONE_STATE not gives 1, and reqPermission then requests all three as one
            // group.
            if (ex_storage && read_ex_storage && phone) {
                ret = 0;
            }else{
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * 定位权限检查
     * @param permission
     * @return -1 不适用，0 已授权，1 需要申请
     */
    public int checkPermissionMixLocation(String permission){
        int ret = -1;
        if (permission == null || permission.isEmpty()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckPermission()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckTarget(BasePermissionActivity.this)) {
            ret = -1;
            return ret;
        }
        // Same gating as checkPermissionMix: -1 unless the key is exactly "location_auto" and
        // specialPermission lists fine or coarse location.
        if (permission.equals("location_auto")) {
            ret = -1;
            for (String item: PermissionTool.specialPermission) {
                if (item.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                        item.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ret = 0;
                    break;
                }
            }
            if(ret == -1) {
                return ret;
            }
            boolean fine_location = PermissionManager.getInstance().
                    isAppliedPermission(BasePermissionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarse_location = PermissionManager.getInstance().
                    isAppliedPermission(BasePermissionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Fine and coarse must both be applied to give 0; either one alone gives 1.
            if (fine_location && coarse_location) {
                ret = 0;
            }else{
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * 检查单个权限
     * @param permission
     * @return -1 不适用，0 已授权，1 需要申请
     */
    public int checkPermission(String permission){
        int ret = -1;
        if (permission == null || permission.isEmpty()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckPermission()) {
            ret = -1;
            return ret;
        }
        if(!PermissionTool.reqCheckTarget(BasePermissionActivity.this)) {
            ret = -1;
            return ret;
        }
        ret = -1;
        // Only names listed in PermissionTool.specialPermission are checked further. Any other
        // name gives -1, so reqPermission skips the request for it.
        for (String item: PermissionTool.specialPermission) {
            if (item.equals(permission)) {
                ret = 0;
                break;
            }
        }
        if(ret == -1) {
            return ret;
        }
        // 1 means not yet applied and a request is needed; 0 means already applied.
        if(!PermissionManager.getInstance().isAppliedPermission(BasePermissionActivity.this, permission)){
            ret = 1;
        }else{
            ret = 0;
        }
        return ret;
    }

    /**
     * Called by the generated dispatcher once storage write is granted, either at once or after
     * the system dialog.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage() {
        reqSuccess();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(PermissionRequest request) {
        // messageResId is a format string; its placeholder is filled with the permission
        // description text.
        showRationaleDialog(R.string.permission_dialog_title, request,
                R.string.permission_exstorage);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageDenied() {

    }

    /**
     * Runs after the user chose "never ask again", when the system dialog can no longer be shown,
     * so the prompt offers the app settings page instead.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState() {

    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request,
                R.string.permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateDenied() {

    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_phone);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void getSingleCallPhone() {

    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showSingleCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request,
                        R.string.permission_phone);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void CallPhoneDenied() {

    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    public void CallPhoneNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_phone);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void getSingleRecordAudio() {

    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showSingleRecordAudio(PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request,
                R.string.permission_record);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void RecordAudioDenied() {

    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void RecordAudioNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_record);
    }

    /**
     * Camera is a single permission that reports both outcomes: reqSuccess here and reqFail on
     * denial.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getSingleCamera() {
        reqSuccess();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showSingleCamera(PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request,
                        R.string.permission_camera);
    }

    /**
     * Reached on a system denial, or when the rationale dialog calls cancel().
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void CameraAudioDenied() {
        reqFail();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void CameraNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context,
                        R.string.permission_camera);
    }

    /**
     * The three permissions are requested as one group, and this runs only when all of them are
     * granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void getMultiStorage() {
        reqSuccess();
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showMuStorage(PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request,
                        R.string.permission_exstorage_phone);
    }

    /**
     * Fires when the group request is not fully granted, including a cancel from the rationale
     * dialog.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void muStorageDenied() {
        reqFail();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void muStorageNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context,
                        R.string.permission_exstorage_phone);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getLocationAuto() {

    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationAuto(PermissionRequest request) {
        // The location rationale uses the permission_exstorage_camera2 description text.
        showRationaleDialog(R.string.permission_dialog_title, request,
                        R.string.permission_exstorage_camera2);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void locationAutoDenied() {

    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void locationAutoNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context,
                        R.string.permission_exstorage_camera2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the dispatcher is what routes grant, denial and never-ask results to the
        // annotated methods; without it none of them run after the system dialog.
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(BasePermissionActivity.this, requestCode, grantResults);
    }

    /**
     * Builds the rationale text and ties the dialog's answer to the pending PermissionRequest.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request, @StringRes int permissionId){
            String str = String.format(getString(messageResId), getString(permissionId));
            ExitLoginDialog dialog = new ExitLoginDialog(BasePermissionActivity.this);
            dialog.setExitLoginCallback(new ExitLoginCallBack() {
                @Override
                public void exitLogin(int type, int state) {
                    // Callback type 2 calls proceed(), which shows the system request. Any other
                    // type calls cancel(), which ends the request through the denied callback. The
                    // state argument is not read.
                    if (type == 2) {
                        request.proceed();
                    } else {
                        request.cancel();
                    }
                }
            });
            dialog.showDialog(12, str);
    }

    private void askRationaleDialog(@StringRes int messageResId, @StringRes int permissionId){
        String str = String.format(getString(messageResId), getString(permissionId));
        final NetWorkErrDialog mNetWorkErrDialog = new NetWorkErrDialog(BasePermissionActivity.this,
                getString(R.string.permission_dialog_set), str);
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean aBoolean) {
                // Confirming dismisses the dialog and opens the app settings page. Declining
                // dismisses it and reports reqFail, so a "never ask again" case ends in failure
                // unless the user goes to settings.
                if (aBoolean) {
                    mNetWorkErrDialog.dismiss();
                    settingPermissionActivity();
                } else {
                    mNetWorkErrDialog.dismiss();
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    private void settingPermissionActivity() {
        // The action string is the platform's application details settings screen, and the
        // "package:<name>" URI targets this app's own entry.
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // This class has no onActivityResult, so returning from settings calls neither hook here;
        // a later reqPermission call re-checks the grant.
        startActivityForResult(intent, 4578);
    }

    /**
     * Empty hooks for subclasses to override. reqSuccess comes from the storage, camera and
     * grouped storage grants. reqFail comes from camera and grouped storage denials and from
     * declining the settings prompt.
     */
    public void reqSuccess(){};
    public void reqFail(){};
}
