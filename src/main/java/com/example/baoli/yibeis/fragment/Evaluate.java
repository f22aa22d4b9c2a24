/*
 * Shows the newest comments for one product in a list, with a footer that opens the full comment
 * screen. onGetBunndle reads the product id from the arguments and starts a single POST for the
 * first ten comments sorted by crDateTime descending. The JSON reply is parsed with Gson and
 * either fills the list or swaps it for the no-data layout. The footer click posts a
 * NavFragmentEvent carrying the same id under "GOODID", so init must have inflated the footer
 * before initListener attaches its click listener.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.EvaluteAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Comment1;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_comm_evaluate)
public class Evaluate extends BaseFragment {
    @ViewInject(R.id.lv_evalute)
    private ListView listView;
    @ViewInject(R.id.ll_no_date)
    private LinearLayout nodate;
    /**
     * Holds the last parsed page; each successful reply replaces it.
     */
    private List<Comment1.ContentEntity> list;
    //商品id
    private int goodId;
    private EvaluteAdapter adapter;
    private TextView toDetail;
    private View view;

    //初始化数据，其中的findviewbyid在此完成
    @Override
    protected void init() {
//加载底部的查看更多视图，找到其中的toDetail控件，并添加到列表底部
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_to_evalute, null);
        toDetail = (TextView) view.findViewById(R.id.tv_todetail);
        // The footer belongs to the ListView itself, so it stays under whatever adapter onSuccess
        // sets later.
        listView.addFooterView(view);
    }

    //设置监听
    @Override
    protected void initListener() {
        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//跳转更多评论，传入商品id，供评论查询
                EvaluateDeatail deatail = new EvaluateDeatail();
                Bundle bundle = new Bundle();
                // Uses the same "GOODID" key that EvaluateDeatail.onGetBunndle reads back.
                bundle.putInt("GOODID",goodId);
                NavFragmentEvent event = new NavFragmentEvent(deatail, bundle);
                EventBus.getDefault().post(event);

            }
        });
    }

    @Override
    protected void initData() {


    }


    //获取商品的id
    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        if (arguments != null) {
           // Without arguments goodId keeps its default 0, and the query below still runs with
           // goodsId "0".
           goodId = arguments.getInt("GOODID");
        }
        Log.d("Evaluate", "goodId:" + goodId);
        //查询
        initList(goodId);
    }
    //查询评论

    private void initList(int goodid) {
        Log.d("Evaluate", "goodid:"+goodid);
        String URL = PathContent.getCommentList();
        RequestParams params = new RequestParams(URL);

        params.addBodyParameter("goodsId", goodid+"");
        params.addBodyParameter("orderby", "crDateTime");
        params.addBodyParameter("ascOrDesc", "desc");
        // Always the first page: offset 0 and limit 10 give at most the ten newest comments;
        // further pages are loaded only on the detail screen.
        params.addBodyParameter("offset", "0");
        params.addBodyParameter("limit", "10");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Evaluate111", result);
                Gson gson = new Gson();
                Comment1 bean = gson.fromJson(result, Comment1.class);
                list = bean.getContent();
                // A missing content field and an empty array both take the else branch, which
                // hides the list and shows the no-data layout.
                if (list!=null&&list.size() != 0) {
                    // A new adapter is built on every success rather than an existing one being
                    // updated.
                    adapter = new EvaluteAdapter(list, getContext());
                    listView.setAdapter(adapter);
                    nodate.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }else{
//                    显示暂无评论
                    nodate.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
