package com.galvono.lib.base;

import android.content.Intent;

/**
 * startActivityForResult 回调接口 （实现可选择性的回调方法）
 */
public abstract class ActivityResultCallback {

    /**
     * 结果为 RESULT_OK 时回调
     */
    public abstract void onResultOK(Intent data);

    /**
     * 结果不为 RESULT_OK 时回调
     */
    public void onResult(int resultCode, Intent data) {
    }

}
