/*
 * Lists withdrawal records. The balance text comes from the "blanne" extra, and the RecyclerView
 * and adapter are set up once in onCreate. Every onResume refetches the records and either hands
 * them to the adapter or shows the empty view, so returning to the screen shows fresh data.
 */
package com.galvono.code.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galvono.bwhb.R;
import com.galvono.code.Adapter.PresentRecordAdapter;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.PresentRecordModel;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.IOC.annotation.event.OnClick;
import com.galvono.lib.util.MyLogger;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   :提现金记录
 * </pre>
 */
@ContentView(R.layout.activity_present_record)
public class PresentRecordActivity extends BwhbBaseActivity {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView recordList;
    @ViewInject(R.id.balance)
    private TextView balanceView;
    @ViewInject(R.id.money_title)
    private TextView moneyTitleView;
    @ViewInject(R.id.present_return)
    private TextView returnView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.null_data)
    private LinearLayout emptyView;
    String balanceText;
    PresentRecordAdapter adapter;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The key must match the one PayChannelActivity writes when it opens this screen.
        balanceText = intent.getStringExtra("blanne");
        setSupportActionBar(toolbar);
        // Hides the toolbar's default title, so only the layout's own views show.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A missing extra is shown as "0".
        balanceView.setText(balanceText == null ? "0" : balanceText);

        adapter = new PresentRecordAdapter(this);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(adapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
    }

    @OnClick({R.id.back, R.id.present_return})
    public void setonclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.present_return:
                // Opens HomeActivity without finishing this screen.
                startActivity(HomeActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the list updates after returning from other screens.
        loadRecords();
    }

    private void loadRecords() {
        ApiRequest.getExchangeReport(new ResponseCallback() {
            @Override
            public void onDataReceived(Map datas) {
                MyLogger.d("兑换记录:" + datas.toString());
                // The "jrecord" entry must be a fastjson JSONArray. It is re-serialized and parsed
                // into PresentRecordModel items.
                List<PresentRecordModel> records = JSONArray.parseArray(((JSONArray) datas.get("jrecord")).toJSONString(), PresentRecordModel.class);
                // A null or empty list goes to the else branch. There the money title keeps
                // whatever visibility it already had.
                if (records != null && records.size() > 0) {
                    moneyTitleView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    //        返回记录列表
                    adapter.setRecords(records);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }
}
