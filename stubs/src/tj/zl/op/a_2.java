/* Stand-in for the Youmi offer-wall SDK's setup class (not served by any registry; short names are the SDK's own): settings are ignored. */
package tj.zl.op;

import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a(Context context) {
        return instance;
    }

    public void a(String appId, String appSecret, boolean b1, boolean b2) {
    }

    public void a(boolean b) {
    }

    public void b(boolean b) {
    }
}
