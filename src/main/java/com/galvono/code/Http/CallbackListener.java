package com.galvono.code.Http;

public interface CallbackListener {
    public void onResult(int code);

    public void onDone();
}
