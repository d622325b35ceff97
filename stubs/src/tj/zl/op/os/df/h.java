/* Stand-in for the Youmi offer-wall SDK's list callback (not served by any registry; short names are the SDK's own). */
package tj.zl.op.os.df;

import android.content.Context;

public interface h {
    /** The offers. */
    void a(Context context, AppSummaryObjectList list);

    /** Network failure. */
    void a();

    /** Error code. */
    void a(int errorCode);
}
