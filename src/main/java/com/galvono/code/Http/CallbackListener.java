/*
 * Callback pair that reports progress through onResult and completion through onDone.
 */
package com.galvono.code.Http;

public interface CallbackListener {
    public void onResult(int progress);

    public void onDone();
}
