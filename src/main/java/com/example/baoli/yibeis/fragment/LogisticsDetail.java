/*
 * Shows a parcel's tracking history. init inflates a header with three text views and adds it to
 * the list, and onGetBunndle fills that header from the bundle's NAME, NUMBER and Logister state
 * and then sets a LogisticsAdpater over the Logister's data. The back button posts GoBackEvent.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.LogisticsAdpater;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Logister;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 物流详情
 */
@ContentView(R.layout.fragment_logistics_detail)
public class LogisticsDetail extends BaseFragment {
    @ViewInject(R.id.cus_tob_logistics)
    private TobView tobView;
    @ViewInject(R.id.lv_logistics_detail)
    private ListView listView;

    private LayoutInflater inflater;
    private View view;
    private TextView orderFrom,
            orderNum,
            orderStatus;

    private String name, number;

    private Logister logister;
    private LogisticsAdpater adpater;

    @Override
    protected void init() {
        // The header is inflated with no parent and the AppUtils context, and is kept in fields so
        // onGetBunndle can fill it later.
        inflater = LayoutInflater.from(AppUtils.getContext());
        view = inflater.inflate(R.layout.view_tou_logistics, null);
        orderFrom = (TextView) view.findViewById(R.id.tv_logister_toufrom);
        orderNum = (TextView) view.findViewById(R.id.tv_logister_tounum);
        orderStatus = (TextView) view.findViewById(R.id.tv_logister_toustatus);

        // The header is added here, before onGetBunndle sets the adapter, as older ListView
        // versions require.
        listView.addHeaderView(view);

        tobView.setTitle("物流详情");
        tobView.getBackView().setImageResource(R.mipmap.back_left);

    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        // Uses the header views created in init, so init must run first; a null bundle leaves the
        // header empty and the list without an adapter.
        if (arguments != null) {
            logister = (Logister) arguments.getSerializable("LOGISTER");
            name = arguments.getString("NAME");
            number = arguments.getString("NUMBER");
            //首部设置
            orderFrom.setText(name);
            orderNum.setText(number);

            // State strings "0" to "3" map to labels, so "3" shows 已签收; any other state leaves the
            // status text unchanged. A null Logister leaves name and number set but no rows.
            if (logister != null) {
                if (logister.getState().equals("0")) {
                    orderStatus.setText("在途中");
                } else if (logister.getState().equals("1")) {
                    orderStatus.setText("已揽收");
                } else if (logister.getState().equals("2")) {
                    orderStatus.setText("疑难件");
                } else if (logister.getState().equals("3")) {
                    orderStatus.setText("已签收");
                }

                adpater = new LogisticsAdpater(logister.getData());
                listView.setAdapter(adpater);
            }
        }

    }


}
