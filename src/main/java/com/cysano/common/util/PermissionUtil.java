/*
 * Requests one runtime permission through RxPermissions and reports the outcome to a ResultChecker
 * along with the caller's request code. If the permission is already granted, true is reported at
 * once with no UI. The first checkAndRequestPermissions overload requests immediately. The second
 * first shows a non-cancelable MessageDialog with the caller's tip message and requests only when
 * its button is tapped. On denial, a boolean preference keyed by the permission name decides
 * between reporting false directly and showing showDiolog, whose checkbox can set that preference.
 */
package com.cysano.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.kongzue.dialog.v2.MessageDialog;
import com.cysano.common.CommonConfig;
import com.cysano.common.R;
import com.cysano.common.check.ResultChecker;
import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @描述：权限统一处理工具.
 */
public class PermissionUtil {
    /**
     * 申请权限
     * @param context
     * @param permission 权限
     * @param REQUEST_PERMISSIONS_CODE 其他业务requestCode
     * @param resultListener 结果监听
     * @param shouldShowTip 是否需要提示
     */
    public static void checkAndRequestPermissions(@NonNull FragmentActivity context,
                                                  @NonNull String permission,
                                                  final int REQUEST_PERMISSIONS_CODE,
                                                  final ResultChecker resultListener,
                                                  final boolean shouldShowTip) {
        // Anything other than PERMISSION_GRANTED, including a permission not declared by the app,
        // goes down the request path.
        int permissionState = ActivityCompat.checkSelfPermission(context, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            //动态申请权限
            RxPermissions rxPermissions = new RxPermissions(context);
            // The consumer receives true when the user grants the permission and false when it is
            // denied.
            rxPermissions.request(permission)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean grant) throws Exception {
                            if (!grant) {
                                // True only after an earlier showDiolog saved its tip checkbox as
                                // ticked for this permission; false by default, so a first denial
                                // reaches the dialog.
                                boolean isAdviceShow = (boolean) Preferences.getInstance().get(permission, false);
                                if (isAdviceShow) {
                                    // 拒绝授权，并且不再提示
                                    if (resultListener != null) {
                                        resultListener.checkResult(false,REQUEST_PERMISSIONS_CODE);
                                    }
                                }else {
                                    // The dialog's buttons, not this callback, decide what the
                                    // listener receives.
                                    showDiolog(context,permission,REQUEST_PERMISSIONS_CODE,resultListener,shouldShowTip);
                                }
                            }else{
                                if (resultListener != null) {
                                    resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
                                }
                            }
                        }
                    });
        }else {
            // 授权
            if (resultListener != null) {
                resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * 权限未开启提示框
     * @param context
     * @param permission
     * @param REQUEST_PERMISSIONS_CODE
     * @param resultListener
     * @param shouldShowTip
     */
    private static void showDiolog(@NonNull final Activity context,
                                   @NonNull String permission,
                                   final int REQUEST_PERMISSIONS_CODE,
                                   final ResultChecker resultListener,
                                   final boolean shouldShowTip) {
        // Fallback text for any permission not matched by the switch below.
        String msg = "使用该功能需要开启该权限，请前往系统设置开启权限以正常使用该功能";

        // getAppName returns null on failure, and concatenating null into the phone-state or
        // storage message inserts the text "null".
        String appName = PermissionUtil.getAppName(context);

        // A String switch matches with equals; the two storage permissions fall through to one
        // shared message.
        switch (permission) {
            case Manifest.permission.READ_SMS:
                msg = "使用该功能需要读取短信/彩信权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.CAMERA:
                msg = "使用该功能需要拍照权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.RECORD_AUDIO:
                msg = "使用该功能需要麦克风权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                msg = "使用该功能需要定位权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_CONTACTS:
                msg = "使用该功能需要访问联系人权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_CALENDAR:
                msg = "使用该功能需要访问日历权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.BODY_SENSORS:
                msg = "使用该功能需要访问运动传感器权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "\t\t" + appName + "需要使用电话权限以确定设备、系统版本和产品使用情况来提供不同的功能和体验，并帮助我们不断改进产品功能。";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "请在设置中开启存储空间权限，以正常使用" + appName + "功能";
                break;
            default:
                break;
        }

        ApplyPermissionDialog.Builder builder = new ApplyPermissionDialog.Builder(context)
                .setCancelable(false)
                .setBottomStyle(true)
                .setShowTip(shouldShowTip)
                .setMessage(msg)
                .setCancelButton("取消", new ApplyPermissionDialog.ButtonListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String cancelString) {
                        // Both the preference write and the false result are skipped when
                        // resultListener is null.
                        if (resultListener != null){
                            if (shouldShowTip) {
                                // Once saved as true, later denials of this permission skip this
                                // dialog and report false directly.
                                Preferences.getInstance().put(permission, dialog.isTipChecked());
                            }
                            resultListener.checkResult(false,REQUEST_PERMISSIONS_CODE);
                        }
                    }
                })
                .setOkButton("去设置", new ApplyPermissionDialog.ButtonListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String okString) {
                        // No result is reported on this path; instead the user is sent to system
                        // settings, except in the xiaomi market, where nothing further happens
                        // here.
                        if (shouldShowTip) {
                            Preferences.getInstance().put(permission, dialog.isTipChecked());
                        }
                        // Compared case-insensitively, so any casing of xiaomi skips opening
                        // settings; the checkbox state has already been saved above.
                        if (!CommonConfig.sharedCommonConfig.market.equalsIgnoreCase("xiaomi")) { //小米弹出框禁用引导
                            toSettingPermission(context);
                        }
                    }
                });
        // show is the last step; the listeners above run later, on button taps.
        builder.show();
    }

    /**
     * 到设置界面
     * @param activity
     */
    public static void toSettingPermission(Activity activity){
        // Opens this app's details page in system settings, identified by a package: URI built
        // from the activity's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }


    /**
     * 获得应用名称
     *
     * @param context 上下文
     * @return 应用名称
     */
    public synchronized static String getAppName(Context context) {
        // Stays null if any step throws, for example when the label resource cannot be loaded; the
        // exception is only printed.
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // labelRes is the string resource id of the application label, resolved here through
            // the context's resources.
            applicationName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }


    /**
     * 申请权限
     * @param context
     * @param permission 权限
     * @param REQUEST_PERMISSIONS_CODE 其他业务requestCode
     * @param resultListener 结果监听
     * @param shouldShowTip 是否需要提示
     */
    public static void checkAndRequestPermissions(@NonNull FragmentActivity context,
                                                  @NonNull String permission,
                                                  int REQUEST_PERMISSIONS_CODE,
                                                  String tipMsg,
                                                  final ResultChecker resultListener,
                                                  final boolean shouldShowTip) {
        // Same grant handling as the first overload, but the request waits behind an explanatory
        // MessageDialog built from tipMsg and localized title and button strings.
        int permissionState = ActivityCompat.checkSelfPermission(context, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            //动态申请权限

            MessageDialog messageDialog = MessageDialog.show(context, context.getString(R.string.dialog_permission_name), tipMsg,
                    context.getString(R.string.dialog_permission_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request starts only here, after the dialog button is tapped; a
                            // new RxPermissions is created for the same activity.
                            RxPermissions rxPermissions = new RxPermissions(context);
                            rxPermissions.request(permission)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean grant) throws Exception {
                                            if (!grant) {
                                                // Same decision as the first overload: report false
                                                // if the no-reminder preference is set, otherwise
                                                // show the settings dialog.
                                                boolean isAdviceShow = (boolean) Preferences.getInstance().get(permission, false);
                                                if (isAdviceShow) {
                                                    // 拒绝授权，并且不再提示
                                                    if (resultListener != null) {
                                                        resultListener.checkResult(false, REQUEST_PERMISSIONS_CODE);
                                                    }
                                                }else {
                                                    showDiolog(context,permission,REQUEST_PERMISSIONS_CODE,resultListener,shouldShowTip);
                                                }
                                            }else{
                                                if (resultListener != null) {
                                                    resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
                                                }
                                            }
                                        }
                                    });
                        }
                    });
            // Applied to the returned dialog so it cannot be cancelled without the button, which
            // is the only path that starts the request.
            messageDialog.setCanCancel(false);
        }else {
            // 授权
            if (resultListener != null) {
                resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
            }
        }
    }
}
