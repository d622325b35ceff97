/* Stand-in for the Youmi offer-wall SDK's offer (not served by any registry): read from its offers-file entry, keys as the getters. */
package tj.zl.op.os.df;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppSummaryObject {
    private final JSONObject json;

    AppSummaryObject(JSONObject json) {
        this.json = json;
    }

    public int getAdId() {
        return json.getIntValue("adId");
    }

    public String getAppName() {
        return json.getString("appName");
    }

    public String getPackageName() {
        return json.getString("packageName");
    }

    public int getVersionCode() {
        return json.getIntValue("versionCode");
    }

    public String getIconUrl() {
        return json.getString("iconUrl");
    }

    public String getAdSlogan() {
        return json.getString("adSlogan");
    }

    public String getAppSize() {
        return json.getString("appSize");
    }

    public int getPoints() {
        return json.getIntValue("points");
    }

    public String getPointsUnit() {
        return json.getString("pointsUnit");
    }

    public int getAdTaskStatus() {
        return json.getIntValue("adTaskStatus");
    }

    public int getAdDownloadStatus() {
        return json.getIntValue("adDownloadStatus");
    }

    public String getTaskSteps() {
        return json.getString("taskSteps");
    }

    public AppExtraTaskObjectList getExtraTaskList() {
        AppExtraTaskObjectList list = new AppExtraTaskObjectList();
        JSONArray tasks = json.getJSONArray("extraTaskList");
        if (tasks != null) {
            for (int n = 0; n < tasks.size(); n++) list.add(new AppExtraTaskObject(tasks.getJSONObject(n)));
        }
        return list;
    }

    public int getAdForm() {
        return json.getIntValue("adForm");
    }

    public String getUrl() {
        return json.getString("url");
    }

    public int getRewardsCount() {
        return json.getIntValue("rewardsCount");
    }
}
