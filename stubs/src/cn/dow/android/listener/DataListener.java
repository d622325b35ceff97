/* Stand-in for the Domob offer-wall SDK's list callback (not served by any registry). */
package cn.dow.android.listener;

public interface DataListener {
    void onResponse(Object... objects);

    void onError(String error);
}
