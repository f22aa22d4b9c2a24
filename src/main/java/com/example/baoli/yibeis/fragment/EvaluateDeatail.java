package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.EvaluteAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Comment1;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Paged comment list for one item; pulling up loads the next page of limit rows, newest first.
 */
@ContentView(R.layout.fragment_evalute_deatail)
public class EvaluateDeatail extends BaseFragment {
    @ViewInject(R.id.lv_evalute_detail)
    private PullToRefreshListView listView;
    @ViewInject(R.id.tob_evalute)
    private TobView tobView;
    private List<Comment1.ContentEntity> list;
    //商品id
    private int goodId;
    private EvaluteAdapter adapter;
    /**
     * offset is the index of the first row of the page last requested; a page that fails to load
     * is taken back (a failed first page leaves -limit), so the next pull asks for it again.
     */
    private int offset=0;
    private int limit=10;
    //初始化数据，其中的findviewbyid在此完成
    @Override
    protected void init() {
        tobView.setTitle("评价详情列表");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
    }

    //设置监听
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
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                   // The offset advances before the request; onError takes a failed page back,
                   // an empty one stays skipped. With limit 10, pulls ask for 10, 20, 30 and so on.
                   offset=offset+limit;
                upDate();

            }
        });
    }

    private void upDate() {
        //        加载下一页评论
        String URL = PathContent.getCommentList();
        RequestParams params = new RequestParams(URL);

        params.addBodyParameter("goodsId", goodId+"");
        params.addBodyParameter("orderby", "crDateTime");
        params.addBodyParameter("ascOrDesc", "desc");
        params.addBodyParameter("offset", offset+"");
        params.addBodyParameter("limit", limit+"");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Evaluate111", result);
                Gson gson = new Gson();
                Comment1 bean = gson.fromJson(result, Comment1.class);
                list = bean.getContent();
                if (list!=null&&list.size() != 0) {
                    // No adapter yet if the first page was empty or failed: this page starts it.
                    if (adapter == null) {
                        adapter = new EvaluteAdapter(list, getContext());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addData(list);
                    }
                }else{
//                    没有更多评论
                    Toast.makeText(getContext(),"该商品没有更多的评论了",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                offset=offset-limit;
                Toast.makeText(AppUtils.getContext(),"加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-up spinner after success and failure alike.
                listView.onRefreshComplete();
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
            // Expects the "GOODID" key that Evaluate puts in the bundle.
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
        // offset is 0 here unless a pull-up has already run, so this loads the first page.
        params.addBodyParameter("offset",offset+"");
        params.addBodyParameter("limit", limit+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("Evaluate111", result);
                Gson gson = new Gson();
                Comment1 bean = gson.fromJson(result, Comment1.class);
                list = bean.getContent();
                // On an empty first page no adapter is made; upDate makes it from a later page.
                if (list!=null&&list.size() != 0) {
                    adapter = new EvaluteAdapter(list, getContext());
                    listView.setAdapter(adapter);
                }else{
//                    显示暂无评论
                    Toast.makeText(getContext(),"该商品还没有评论",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The first page is taken back, so the next pull asks for it.
                offset=offset-limit;
                Toast.makeText(AppUtils.getContext(),"加载失败",Toast.LENGTH_SHORT).show();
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
