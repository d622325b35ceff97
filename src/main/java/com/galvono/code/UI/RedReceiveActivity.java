/*
 * Shows a red packet amount passed in by the starting Intent, together with a list of receiver
 * records. readIntent stores the amount and its type, and initViews then fills the list in one of
 * two ways. For type 1 it adds a single local entry and writes the title itself. Otherwise it asks
 * the server, and receiversCallback appends the returned records and sets the title. The records
 * list is shared by reference with the adapter, so each change is followed by
 * notifyDataSetChanged.
 */
package com.galvono.code.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.Adapter.RedPacketUserAdapter;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.RedPacketUserTmpModle;
import com.galvono.code.Model.ShareModle;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.util.MyLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_red_receive)
public class RedReceiveActivity extends BwhbBaseActivity {

    @ViewInject(R.id.tv_extract)
    public TextView extractButton;

    @ViewInject(R.id.back)
    public FrameLayout backButton;

    @ViewInject(R.id.receive_my_recycler)
    private RecyclerView recyclerView;

    @ViewInject(R.id.receive_my_money)
    private TextView moneyText;

    @ViewInject(R.id.receive_money_title)
    public TextView moneyTitle;
    private String money;
    private int moneyType;

    @ViewInject(com.galvono.lib.R.id.title)
    public TextView titleText;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    RedPacketUserAdapter adapter;
    private List<RedPacketUserTmpModle> records = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent runs before initViews because initViews reads money and moneyType, which stay
        // null and 0 until the extras are read.
        readIntent();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bindListeners();
        initViews();

    }

    public void readIntent() {

        Intent intent = getIntent();
        money = intent.getStringExtra("page_money");
        // A missing extra gives 0, which sends initViews down the server-loading path.
        moneyType = intent.getIntExtra("page_money_type", 0);
        toolbar.setTitle("");
    }

    private void initViews() {
        moneyText.setText(money);

        records = new ArrayList<RedPacketUserTmpModle>();

        if (moneyType == 1) {
            RedPacketUserTmpModle redPacketUserTmpModle = new RedPacketUserTmpModle();
            redPacketUserTmpModle.setHeadimg("");
            // Converts the amount string into whole hundredths: "1.25" gives 125. money must parse
            // as a number here, or parseFloat throws NumberFormatException.
            redPacketUserTmpModle.setMonney(Math.round(Float.parseFloat(money) * 100));
            redPacketUserTmpModle.setNickname("我");
            redPacketUserTmpModle.setTime((new Date()).getTime());
            records.add(0, redPacketUserTmpModle);
            moneyTitle.setText("已领取一个红包，共" + money + "元");
        }

        adapter = new RedPacketUserAdapter(RedReceiveActivity.this, records);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Only pages that are not type 1 fetch receivers, and their records are appended to the
        // list the adapter already holds.
        if (moneyType != 1) {
            ApiRequest.getRedPacketUserTmp(receiversCallback);
        }

    }

    /**
     * Handles the receivers response: the title string goes straight to moneyTitle, and the
     * jusertmp array is re-serialized and parsed into RedPacketUserTmpModle objects.
     */
    private ResponseCallback receiversCallback = new ResponseCallback() {

        @Override
        public void onDataReceived(Map result) {

            MyLogger.d("首页加载:" + result.toString());

            String title = (String) result.get("title");
            JSONArray jusertmp = (JSONArray) result.get("jusertmp");

            moneyTitle.setText(title);

            List<RedPacketUserTmpModle> redPacketUserTmpModles = JSON.parseArray(jusertmp.toJSONString(), RedPacketUserTmpModle.class);

            // A null or empty list leaves records untouched, so the list stays empty but the
            // server title is still shown.
            if (redPacketUserTmpModles != null && redPacketUserTmpModles.size() > 0) {

                records.addAll(redPacketUserTmpModles);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onErrorCode(int errorCode) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogger.d("result", "onActivityResult");
    }


    private void bindListeners() {
        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping extract requests the share configuration and parses its datas object
                // into a ShareModle; an error code leaves the screen as it is.
                ApiRequest.getShareConfig(new ResponseCallback() {

                    @Override
                    public void onDataReceived(Map result) {

                        MyLogger.d("分享配置:" + result.toString());

                        JSONObject datas = (JSONObject) result.get("datas");
                        ShareModle shareModle = JSON.parseObject(datas.toJSONString(), ShareModle.class);

                    }

                    @Override
                    public void onErrorCode(int errorCode) {

                    }
                });


            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RedReceiveActivity.this.finish();
            }
        });

    }


}
