/*
 * Base activity that gives subclasses toast helpers, a waiting dialog and runtime permission
 * checks, each check answered through the one-method OnBooleanListener. The listener is kept in a
 * field so that onRequestPermissionsResult, which the system calls later, can answer a request
 * started by permissionRequests with request code 1. The showDialog overloads replace the stored
 * dialog, and dismissDialog acts on the latest one.
 */
package com.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.common.view.BaseTitle;
import com.common.view.dialog.WaitingDialog;

public class BaseAcActivity extends AppCompatActivity
{
    /**
     * Both permission methods overwrite this field on each call, so only the most recent caller
     * receives the later system answer.
     */
    private OnBooleanListener onPermissionListener;

    public interface OnBooleanListener
    {
        void onClick(boolean bool);
    }

    private Context context;

    public BaseTitle toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog helpers use this field, so a showDialog call before onCreate does nothing.
        context = this;

    }

    /**
     * show a toast
     *
     * @param message
     */
    public void showMessage(String message)
    {
        ToastUtils.showShort(message);
    }

    /**
     * show a toast
     *
     * @param message
     */
    public void showMessage(int message)
    {
        ToastUtils.showShort(message);
    }

    private WaitingDialog mDialog;

    public void showDialog()
    {
        if (context != null)
        {
            // Each call builds a fresh dialog and replaces mDialog, so dismissDialog can only
            // reach the most recent one.
            mDialog = new WaitingDialog(context);
            mDialog.show();
        }
    }


    public void showDialog(String text)
    {
        if (context != null)
        {
            mDialog = new WaitingDialog(context, text);
            mDialog.show();
        }
    }

    public void dismissDialog()
    {
        // Dismissal is skipped once the activity is finishing.
        if (isValidContext(context))
        {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    private boolean isValidContext(Context c)
    {
        // The cast holds here because onCreate stores this activity as the context.
        Activity a = (Activity) c;
        if (a.isFinishing())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 检查并申请单个权限
     */
    public void permissionRequests(Activity mContext, String permission, OnBooleanListener onPermissionListener)
    {
        int checkCallPhonePermission;
        this.onPermissionListener = onPermissionListener;
        checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, permission);
        // If the permission is already granted, the listener hears true at once. If the rationale
        // flag is set, it hears false without any prompt. Otherwise the system prompt opens and
        // the answer arrives in onRequestPermissionsResult under code 1.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED)
        {
            // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission))
            {
                this.onPermissionListener.onClick(false);
            }
            else
            {
                //申请权限
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, 1);
            }
        }
        else
        {
            if (this.onPermissionListener != null)
                this.onPermissionListener.onClick(true);
        }
    }


    public void permissionCheck(Activity mContext, OnBooleanListener onPermissionListener, String... permission)
    {
        this.onPermissionListener = onPermissionListener;
        // Stops and reports false at the first permission that is not granted, and reports true
        // only on reaching the last element. For (CAMERA granted, RECORD_AUDIO denied) the
        // listener hears false once. With no permissions passed, no callback happens.
        for (String per : permission)
        {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, per);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED)
            {
                this.onPermissionListener.onClick(false);
                break;
            }

            if (per.equals(permission[permission.length - 1]))
            {
                this.onPermissionListener.onClick(true);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Only the first grant result decides the answer, and an empty array from a cancelled
            // prompt counts as false. Codes other than 1 fall through to super.
            case 1:
                // If request is cancelled, the result arrays are empty.
                //请求权限被授予
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (this.onPermissionListener != null)
                        this.onPermissionListener.onClick(true);

                }
                else
                {
                    if (this.onPermissionListener != null)
                        this.onPermissionListener.onClick(false);

                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
