/*
 * Splash screen that asks for external-storage write permission with request code 100 as soon as
 * it is created. The AndPermission library reports the result to the private methods annotated
 * with code 100, because callback(this) hands it this activity. A grant opens StartActivity, and a
 * denial calls jumpMessage. When the library asks for a rationale, a dialog lets the user either
 * resume the request or cancel it.
 */
package com.galvono.code.UI;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.code.Base.BwhbBaseActivity;

import java.util.List;

/**
 * <pre>
 *     desc   :闪屏
 * </pre>
 */
public class LoadingActivity extends BwhbBaseActivity {

    public LoadingActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理正常流程
        requestPermissions();
    }

    /**
     * The annotation code must equal the requestCode given in requestPermissions, or this method
     * is never matched to the result.
     */
    @PermissionYes(100)
    private void onPermissionGranted(List<String> permissions) {
        startActivity(StartActivity.class, true);
    }

    @PermissionNo(100)
    private void onPermissionDenied(List<String> permissions) {
        jumpMessage();
    }


    /**
     * The library calls this when it decides a rationale is needed. The Rationale object carries
     * the pending request, so the dialog buttons resume or cancel it.
     */
    private RationaleListener permissionListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(LoadingActivity.this)
                    .setTitle("友好提醒")
                    .setMessage("请打开相应的权限,才能获取更好的体验")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // resume() lets the library go on and ask the system for the
                            // permission again.
                            rationale.resume();

                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // cancel() abandons the pending request and hands control back to the
                            // permission library.
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    };

    private void requestPermissions() {
        // Requests only WRITE_EXTERNAL_STORAGE, tagged with code 100, and attaches the rationale
        // listener and this activity as the result target.
        AndPermission.with(LoadingActivity.this)
                .requestCode(100)
                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .rationale(permissionListener)
                .callback(this).send();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
