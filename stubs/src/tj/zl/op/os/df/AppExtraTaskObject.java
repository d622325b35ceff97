/* Stand-in for the Youmi offer-wall SDK's extra (depth) task of an offer (not served by any registry): read from its offers-file entry. */
package tj.zl.op.os.df;

import com.alibaba.fastjson.JSONObject;

public class AppExtraTaskObject {
    private final JSONObject json;

    AppExtraTaskObject(JSONObject json) {
        this.json = json;
    }

    public String getAdText() {
        return json.getString("adText");
    }

    public int getPoints() {
        return json.getIntValue("points");
    }

    public int getStatus() {
        return json.getIntValue("status");
    }
}
