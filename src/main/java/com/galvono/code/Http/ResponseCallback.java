/*
 * Interprets a server reply string before subclasses see it. An HTML page reports -1. JSON with
 * code 0 goes to onDataReceived, and any other code goes to onErrorCode, followed by a toast of
 * the server's msg.
 */
package com.galvono.code.Http;

import com.alibaba.fastjson.JSON;
import com.galvono.code.message.UserSession;
import com.galvono.lib.http.nohttp.DefaultCallback;
import com.galvono.lib.util.ShowToast;

import java.util.Map;

public abstract  class ResponseCallback<T> extends DefaultCallback<T> {


    @Override
    public void onSucceed(String result) {
        super.onSucceed(result);
        // A body containing !DOCTYPE is treated as an HTML page and reports -1 without a toast, so
        // a server code of -1 and an HTML reply look the same to onErrorCode.
        if(result.contains("!DOCTYPE")){
            //说明返回的不是一段正确的json数据
            onErrorCode(-1);
        }else{
            Map<String, Object> data = JSON.parseObject(result);
            // The code field is cast to Integer, so it has to arrive as a JSON integer.
            int code = (Integer) data.get("code");
            if (code == 0){
                onDataReceived(data);
            }else {
                // onErrorCode runs before the session is cleared and the toast is shown; e.g.
                // {"code":-4,"msg":"..."} calls onErrorCode(-4), clears the stored user id, then
                // toasts msg.
                onErrorCode(code);
                if(code == -4){
                    //用户信息已经过期
                    UserSession.getInstance().clearUserId();
                }
                ShowToast.show((String) data.get("msg"));
            }
        }
    }

    /**
     * 状态码出现异常时调用此方法
     */
    public abstract void onErrorCode(int code);

    /**
     * 有正常数据返回时调用此方法
     */
    public abstract void onDataReceived(Map<String, Object> data);
}
