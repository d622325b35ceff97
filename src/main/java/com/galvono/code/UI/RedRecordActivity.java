/*
 * Shows the user's red packet records in a list, switching to an empty-data layout when the server
 * returns none. onCreate wires the back button and adapter first. loadRecords then requests the
 * current page and appends the parsed records to the list the adapter holds.
 */
package com.galvono.code.UI;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvono.bwhb.R;
import com.galvono.code.Adapter.RedRecordAdapter;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.RedRcordModle;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_red_record)
public class RedRecordActivity extends BwhbBaseActivity {

    private String recordTitle;

    @ViewInject(R.id.record_my_recycler)
    private RecyclerView recyclerView;

    @ViewInject(R.id.null_data)
    private LinearLayout emptyLayout;
    /**
     * Page index sent with each request; nothing in this class changes it, so loadRecords always
     * asks for page 0.
     */
    private int page = 0;
    private List<RedRcordModle> records = new ArrayList<>();
    RedRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadRecords because the response callback uses adapter,
        // recyclerView and emptyLayout.
        initViews();
        loadRecords();
    }


    private void initViews() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedRecordActivity.this.finish();
            }
        });

        adapter = new RedRecordAdapter(this, records);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    public void loadRecords() {

        ApiRequest.getTaskRecord(page, new ResponseCallback() {

            @Override
            public void onDataReceived(Map result) {

                MyLogger.d("红包记录数据:" + result.toString());

                // The datas array is re-serialized to a string and parsed into RedRcordModle
                // objects.
                JSONArray datas = (JSONArray) result.get("datas");
                List<RedRcordModle> redRcordModles = JSON.parseArray(datas.toJSONString(), RedRcordModle.class);

                // A non-empty result is appended rather than replacing rows, so a second
                // loadRecords call adds to the existing list. An empty result hides the list and
                // shows emptyLayout even if earlier rows exist.
                if (redRcordModles.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    records.addAll(redRcordModles);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorCode(int errorCode) {
            }
        });


    }


}
