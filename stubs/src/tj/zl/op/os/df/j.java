/*
 * Stand-in for the Youmi offer-wall SDK's offer manager (not served by any registry; short names
 * are the SDK's own): lists come from the "youmi" part of the offers file named by the system
 * property stubs.offers, keyed by show type ("4" normal, "6" depth; none: no offers); a download
 * answers the registered listeners with progress 100 and done.
 */
package tj.zl.op.os.df;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.galvono.stub.OffersFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j {
    private static final j instance = new j();
    private final List<i> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    public static j a(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void a() {
    }

    public void a(int showType, int page, int size, h callback) {
        AppSummaryObjectList list = new AppSummaryObjectList();
        JSONArray offers = OffersFile.list("youmi", String.valueOf(showType));
        for (int n = 0; n < offers.size(); n++) list.add(new AppSummaryObject(offers.getJSONObject(n)));
        callback.a(context, list);
    }

    public void a(Context context, AppSummaryObject offer) {
        for (i listener : listeners) {
            listener.a(offer.getAdId(), 100, 100, 100, 0);
            listener.a(offer.getAdId());
        }
    }

    public void a(i listener) {
        listeners.add(listener);
    }

    public void b(i listener) {
        listeners.remove(listener);
    }
}
