/*
 * Runs Android runtime permission requests through the PermissionsDispatcher annotation library,
 * for subclasses to use. reqPermission maps a key to a status check (a camera group, a location
 * group or a single permission) that returns -1, 0 or 1. Only when the status is 1 does it call
 * the matching generated WithCheck method. The generated dispatcher then calls the annotated
 * methods here: rationale methods show an ExitLoginDialog that proceeds or cancels the request,
 * and never-ask-again methods show a NetWorkErrDialog that can open the app's system settings
 * page. Results reach those callbacks only because onRequestPermissionsResult forwards them to the
 * dispatcher, and subclasses override reqSuccess and reqFail to react.
 */
package vstc.eye4zx.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import java.util.Locale;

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

/**
 * 权限基类-FragmentActivity,<br>
 * ========
 * ★请注意申请权限流程：<br>
 * 1.必须在子视图初始化权限申请，或者在权限全部通过成功后再申请权限。<br>
 * 2.防止频繁申请权限导致的系统bug，必须先判断权限是否已经全部开启，判断方法封装在<br>
 * boolean reqPermission(String reqPermissionConsole)函数中，<br>
 * 如果reqPermissionConsole传入的权限组逻辑为true时，则允许申请，判断通过后申请<br>
 * 如果传入的权限不存在或者已开启，则跳过申请；<br>
 * ========
 * */
@RuntimePermissions
public class BasePermissionFragmentActivity extends FragmentActivity {
    /* 上下文引用 */
    private Context mContext;
    /* 申请权限 */
    private String permissionApply;
    /* 退出登录弹窗 */
    private ExitLoginDialog mExitLoginDialog;
    /* 提示申请权限弹窗 */
    private NetWorkErrDialog mNetWorkErrDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = BasePermissionFragmentActivity.this;
    }

    /**
     * 根据传入的权限,申请权限
     * 例如reqPermissionConsole参数传入"custom_camera_mix"
     *
     * @param reqPermissionConsole 申请的权限
     * @return 需要申请时返回true，否则返回false
     */
    public boolean reqPermission(String reqPermissionConsole) {
        // The key is kept in a field and replaced on every call. A null key throws
        // NullPointerException at the toUpperCase call below, before any null guard in the check
        // methods runs.
        permissionApply = reqPermissionConsole;
        /* 校验 */
        if (permissionApply.toUpperCase(Locale.ROOT).indexOf("CUSTOM") != -1) {
            /* 针对多个权限CAMERA设置 */
            if (checkPermissionMix(permissionApply) != 1) {
                // The match on CUSTOM ignores case because both sides are upper case, so
                // "custom_camera_mix" comes here. A status of 0 (already granted) or -1
                // (unsupported key or gate failed) both end the call with false and no request.
                return false;
            }
        } else if (permissionApply.toUpperCase(Locale.ROOT).indexOf("LOCATION") != -1) {
            /* 针对多个地理位置权限设置 */
            if (checkPermissionMixLocation(permissionApply) != 1) {
                // "location_mix" and "location_auto" both contain LOCATION once upper-cased, so
                // they are routed to the location group check.
                return false;
            }
        } else {
            // Any other key is treated as one permission name and must match an entry of
            // PermissionTool.specialPermission exactly to get a status of 1.
            if (checkPermission(permissionApply) != 1) {
                return false;
            }
        }
        /* 权限未完全开启，发起申请 */
        if (permissionApply.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Each generated WithCheck method runs the matching NeedsPermission method if the
            // permissions are already granted. Otherwise it shows the rationale callback or the
            // system prompt, so this method never waits for the outcome.
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleExStorageWithCheck(BasePermissionFragmentActivity.this);
        } else if (permissionApply.equals(android.Manifest.permission.CAMERA)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSingleCameraWithCheck(BasePermissionFragmentActivity.this);
        } else if (permissionApply.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
        } else if (permissionApply.equals(android.Manifest.permission.READ_PHONE_STATE)) {
            BasePermissionFragmentActivityPermissionsDispatcher.getSinglePhoneStateWithCheck(BasePermissionFragmentActivity.this);
        } else if (permissionApply.equals("custom_camera_mix")) {
            /* 混合权限 */
            BasePermissionFragmentActivityPermissionsDispatcher.getMultiWithCheck(BasePermissionFragmentActivity.this);
        } else if (permissionApply.equals("location_mix")) {
            /* 混合权限 */
            BasePermissionFragmentActivityPermissionsDispatcher.getLocationWithCheck(BasePermissionFragmentActivity.this);
        } else if (permissionApply.equals("location_auto")) {
            /* 混合权限 */
            BasePermissionFragmentActivityPermissionsDispatcher.getLocationAutoWithCheck(BasePermissionFragmentActivity.this);
        }
        // True only says the status was 1 and a branch was tried. The grant or denial arrives
        // later through the annotated callbacks and reqSuccess or reqFail.
        return true;
    }

    /**
     * 判断多个摄像头相关权限是否已经开启,只作判断
     * include <br>
     * WRITE_EXTERNAL_STORAGE，READ_EXTERNAL_STORAGE,CAMERA,
     *
     * @param reqPermissionConsole 申请的权限组,
     *                             "custom_camera_mix"--三个权限放入包括存储,读取数据,和摄像头权限,
     * @return
     * -1--参数错误或不支持的权限组
     * 0--全部通过
     * 1--申请权限，权限没有完全开启
     */
    public int checkPermissionMix(String reqPermissionConsole) {
        // Status codes: -1 means bad or unsupported input or a failed gate, 0 means all granted, 1
        // means something is missing and a request is needed.
        int flag = -1;
        /* 参数校验 */
        if (reqPermissionConsole == null || reqPermissionConsole.isEmpty()) {
            return flag;
        }
        /* 目标手机开启权限检查功能 */
        if (!PermissionTool.reqCheckPermission()) {
            // If either PermissionTool gate fails, the result is -1, the same as bad input, so
            // callers cannot tell the two cases apart.
            return flag;
        }
        /* 检查targetSdkVersion */
        if (!PermissionTool.reqCheckTarget(this)) {
            return flag;
        }
        /* 多个摄像头权限设置 */
        if (reqPermissionConsole.equals("custom_camera_mix")) {
            flag = -1;
            // The group counts as supported as soon as any one of its three permissions appears in
            // PermissionTool.specialPermission. All three do not have to be listed.
            for (String permissionConsole : PermissionTool.specialPermission) {
                if (permissionConsole.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || permissionConsole.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        || permissionConsole.equals(android.Manifest.permission.CAMERA)) {
                    /* 传入参数code可以跟权限对应,判断3个权限是否都开启 */
                    flag = 0;
                    break;
                }
            }
            /* 参数不在权限组以内 */
            if (flag == -1) {
                return flag;
            }
            // Each of the three is checked separately. For example, storage granted but camera not
            // makes the negation true and gives 1.
            if (!(PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.CAMERA))) {
                flag = 1;
            } else {
                flag = 0;
            }
            return flag;
        }
        // Any key other than "custom_camera_mix" that gets past the gates returns -1.
        return flag;
    }

    /**
     * 判断多个地理位置权限是否已经开启,只作判断
     *
     * @param reqPermissionConsole 申请的权限组,
     *                             "location_mix"-地址权限--两个地址权限和一个摄像头权限,
     *                             "location_auto"--两个地址权限,
     * @return
     * -1--参数错误或不支持的权限组
     * 0--全部通过
     * 1--申请权限，权限没有完全开启
     */
    public int checkPermissionMixLocation(String reqPermissionConsole) {
        int flag = -1;
        /* 参数校验 */
        if (reqPermissionConsole == null || reqPermissionConsole.isEmpty()) {
            return flag;
        }
        /* 目标手机开启权限检查功能 */
        if (!PermissionTool.reqCheckPermission()) {
            return flag;
        }
        /* 检查targetSdkVersion */
        if (!PermissionTool.reqCheckTarget(this)) {
            return flag;
        }
        /* 综合判断是否开启授权 */
        if (reqPermissionConsole.equals("location_mix")) {
            flag = -1;
            // For "location_mix" the group is supported if fine location, coarse location or
            // camera appears in specialPermission, and any one is enough.
            for (String permissionConsole : PermissionTool.specialPermission) {
                if (permissionConsole.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                        || permissionConsole.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        || permissionConsole.equals(android.Manifest.permission.CAMERA)) {
                    /* 传入参数code可以跟权限对应,判断3个权限是否都开启 */
                    flag = 0;
                    break;
                }
            }
            /* 参数不在权限组以内 */
            if (flag == -1) {
                return flag;
            }
            // The status is 0 only when all three are applied. For example, fine and coarse
            // granted with camera missing gives 1.
            if (PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.CAMERA)) {
                flag = 0;
            } else {
                flag = 1;
            }
         } else if (reqPermissionConsole.equals("location_auto")){
            flag = -1;
            // tag records whether the group is supported, while flag stays -1, so an unsupported
            // "location_auto" group returns -1.
            int tag = -1;
            for (String permissionConsole : PermissionTool.specialPermission) {
                if (permissionConsole.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    || permissionConsole.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                tag = 0;
                break;
                }
            }
            /* 参数不在权限组以内 */
            if (tag == -1) {
                return flag;
            }
            // Only the two location permissions are checked here, with no camera, which matches
            // the set on the location_auto callbacks.
            if (PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionManager.getInstance().isAppliedPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                flag = 0;
            } else {
                flag = 1;
            }
        }
        // Keys other than the two location group names keep the starting -1.
        return flag;
    }

    /**
     * 判断单个权限是否已经开启,只作判断
     * <br>
     * 1.WRITE_EXTERNAL_STORAGE<br>
     * 2.CAMERA<br>
     * 3.ACCESS_FINE_LOCATION<br>
     *
     * @param reqPermissionConsole 申请的权限
     * @return
     * -1--参数错误或权限不在申请范围内
     * 0--已开启
     * 1--申请权限，权限没有开启
     */
    public int checkPermission(String reqPermissionConsole) {
        int flag = -1;
        /* 参数校验 */
        if (reqPermissionConsole == null || reqPermissionConsole.isEmpty()) {
            return flag;
        }
        /* 目标手机开启权限检查功能 */
        if (!PermissionTool.reqCheckPermission()) {
            return flag;
        }
        /* 检查targetSdkVersion */
        if (!PermissionTool.reqCheckTarget(this)) {
            return flag;
        }
        /* 判断是否是必须申请的权限 */
        flag = -1;
        // The single key must equal an entry of specialPermission exactly. A permission the app
        // never lists gives -1 even if it is not granted.
        for (String permissionConsole : PermissionTool.specialPermission) {
            if (permissionConsole.equals(reqPermissionConsole)) {
                /* 传入参数code可以跟权限对应 */
                flag = 0;
                break;
            }
        }
        /* 未知权限 */
        if (flag == -1) {
            return flag;
        }
        /* 判断权限 */
        if (PermissionManager.getInstance().isAppliedPermission(this, reqPermissionConsole)) {
            flag = 0;
        } else {
            flag = 1;
        }
        return flag;
    }

    /**
     * 单个权限-读取本地文件
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSingleExStorage(final PermissionRequest request) {
        // Runs when the system says a rationale should be shown for storage. The shared dialog
        // resumes or drops the pending request through the PermissionRequest.
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_exstorage);
    }

    /**
     * 单个权限-读取本地文件
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageNeverAsk() {
        // Runs after the user chose not to be asked again for storage. The only way forward is the
        // settings screen offered by askRationaleDialog.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void ExStorageDenied() {
    }

    /* 需要单个权限 WRITE_EXTERNAL_STORAGE */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void getSingleExStorage() {
    }

    /**
     * 单个权限-READ_PHONE_STATE
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showSinglePhoneState(final PermissionRequest request) {
        // Rationale for the phone state request started by getSinglePhoneStateWithCheck.
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_phone);
    }

    /**
     * 单个权限-READ_PHONE_STATE
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateNeverAsk() {
        // Never-ask-again for phone state, which leads to the settings dialog using the phone
        // message text.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_phone);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void PhoneStateDenied() {
    }

    /* 需要单个权限 getSinglePhoneState */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void getSinglePhoneState() {
    }

    /**
     * 单个权限-摄像头权限
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showSingleCamera(final PermissionRequest request) {
        // Rationale for the single camera request started by getSingleCameraWithCheck.
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_camera);
    }

    /**
     * 单个权限-摄像头权限
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void CameraNeverAsk() {
        // Never-ask-again for the camera, which leads to the settings dialog using the camera
        // message text.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_camera);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void CameraAudioDenied() {
    }

    /* 需要单个权限 CAMERA摄像头权限 */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void getSingleCamera() {
    }

    /**
     * 多个权限-读取本地文件、拍照权限
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale({
            // The dispatcher pairs callbacks with a request by their permission set. These three
            // values must stay identical to those on getMulti, multiNeverAsk and multiDenied.
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    })
    void showRationale(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_exstorage_camera);
    }

    /**
     * 多个权限-读取本地文件、拍照权限
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain({
            // Must match the same storage and camera set as getMulti for the dispatcher to call
            // it.
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    })
    public void multiNeverAsk() {
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage_camera);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    })
    public void multiDenied() {
    }


    /* 需要多个权限 WRITE_EXTERNAL_STORAGE，READ_EXTERNAL_STORAGE,CAMERA */
    @NeedsPermission({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    })
    public void getMulti() {
    }

    /**
     * 地址权限
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    })
    void showLocationMix(final PermissionRequest request) {
        // Rationale for the "location_mix" request, covering fine location, coarse location and
        // camera.
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_exstorage_camera2);
    }

    /**
     * 多个权限权限
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    })
    public void locationMixNeverAsk() {
        // Never-ask-again for the location_mix set, which leads to the same settings dialog using
        // its own message.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_exstorage_camera2);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    })
    public void locationMixDenied() {
    }

    /* 需要多个权限 ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION,CAMERA */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    })
    public void getLocation() {
    }

    /**
     * 地址权限
     * 重复申请权限
     * 重复点击了禁止再提示，回调函数，回调后执行需要的权限申请
     */
    @OnShowRationale({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    void showLocationAuto(final PermissionRequest request) {
        // Rationale for the "location_auto" request, which covers only the two location
        // permissions.
        showRationaleDialog(R.string.permission_dialog_title, request, R.string.permission_location);
    }

    /**
     * 多个权限权限
     * 断然拒绝后回调，页面跳转,打开应用详情权限select list界面，手动开启权限
     */
    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    public void locationAutoNeverAsk() {
        // Never-ask-again for the two location permissions. If the user then declines the settings
        // dialog, reqFail is called from there.
        askRationaleDialog(R.string.permission_dialog_context, R.string.permission_location);
    }

    /* 拒绝后回调 */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    public void locationAutoDenied() {
        // Denial, including a cancel from the rationale dialog, reports failure to the subclass.
        reqFail();
    }

    /* 需要多个权限 ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    })
    public void getLocationAuto() {
        // Runs once both location permissions are granted, either straight from the WithCheck call
        // or after the system prompt.
        reqSuccess();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to the generated dispatcher is what triggers the NeedsPermission,
        // OnPermissionDenied or OnNeverAskAgain method. Without it, no callback above would run
        // after the system prompt.
        BasePermissionFragmentActivityPermissionsDispatcher.onRequestPermissionsResult(BasePermissionFragmentActivity.this, requestCode, grantResults);
    }

    /* 成功回调 */
    public void reqSuccess() {
    }

    /* 失败回调 */
    public void reqFail() {
    }

    /**
     * 权限申请说明提示
     *
     * @param dialogTitle 权限申请提示标题
     * @param request     权限请求数据
     * @param dialogText  提醒展示消息
     */
    private void showRationaleDialog(@StringRes int dialogTitle,
                                     final PermissionRequest request, @StringRes int dialogText) {
        // The title resource is used as a format template, and the resolved message text is
        // inserted into it as its argument.
        String exTAG = String.format(getString(dialogTitle),
                getString(dialogText));
        // Any earlier rationale dialog is cancelled and dropped first, so at most one is held and
        // shown at a time.
        if (mExitLoginDialog != null) {
            if (mExitLoginDialog.isShowing()) {
                mExitLoginDialog.cancel();
            }
            mExitLoginDialog = null;
        }
        mExitLoginDialog = new ExitLoginDialog(BasePermissionFragmentActivity.this);
        mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int tag, int code) {
                // Only tag 2 resumes the request with proceed(), which shows the system prompt.
                // Any other tag cancels it, and the dispatcher then calls the OnPermissionDenied
                // method for that set.
                if (tag == 2) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
        mExitLoginDialog.showDialog(12, exTAG);
    }

    /**
     * 申请权限失败后提示设置当前页面
     *
     * @param dialogTitle 标题
     * @param dialogText  展示消息
     */
    private void askRationaleDialog(@StringRes int dialogTitle, @StringRes int dialogText) {
        // The text is built the same way as the rationale text, with the message inserted into the
        // title template.
        String exTAG = String.format(getString(dialogTitle),
                getString(dialogText));
        // Replaces any earlier settings dialog so two cannot stack on screen.
        if (mNetWorkErrDialog != null) {
            if (mNetWorkErrDialog.isShowing()) {
                mNetWorkErrDialog.cancel();
            }
            mNetWorkErrDialog = null;
        }
        // The positive button is labelled with the permission_dialog_set string, and the formatted
        // text is the message.
        mNetWorkErrDialog = new NetWorkErrDialog(BasePermissionFragmentActivity.this,
                getString(R.string.permission_dialog_set), exTAG);
        /* 弹窗结果回调 */
        mNetWorkErrDialog.setOkListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean flag) {
                // True means the user accepted. The dialog is dismissed before the settings screen
                // opens, so it is not left behind when the user returns.
                if (flag) {
                    mNetWorkErrDialog.dismiss();
                    /* 跳转当前界面信息 */
                    settingPermissionActivity();
                } else {
                    mNetWorkErrDialog.dismiss();
                    // Declining ends the flow as a failure for every permission set that uses this
                    // dialog, not only location.
                    reqFail();
                }
            }
        });
        mNetWorkErrDialog.show();
    }

    /**
     * 拒绝后获取系统权限
     */
    private void settingPermissionActivity() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        /* 打开本应用的详情页 */
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 4578 marks the return from the settings screen in onActivityResult.
        startActivityForResult(intent, 4578);
    }
}
