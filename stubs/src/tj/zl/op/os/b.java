/* Stand-in for the Youmi offer-wall SDK's user settings (not served by any registry; short names are the SDK's own): settings are ignored. */
package tj.zl.op.os;

import android.content.Context;

public class b {
    private static final b instance = new b();

    public static b a(Context context) {
        return instance;
    }

    public void a(String userId) {
    }

    public void a(boolean b) {
    }
}
