/*
 * Shows one posted review: a header view with nickname, time, text and avatar above a list of its
 * pictures. init inflates that header and finds its views by hand. onGetBunndle relies on init
 * having done this, because it fills those views from the Comment under COMMENT. initList then
 * attaches the header and a BaskAdapter over the comment's picture list.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.BaskAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Comment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.TimeUtils;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.weight.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_basksingle)
public class BaskSingleDetail extends BaseFragment {


    @ViewInject(R.id.tob_baskdetail)
    private TobView tobView;


    /**
     * These four views live in the header layout inflated in init, not in the fragment's own
     * layout, so they are looked up there rather than injected.
     */
    private TextView nickName;
    private TextView time;
    private TextView content;
    private List<String> picList;
    private View view;
    @ViewInject(R.id.lv_bask_detail)
    private ListView listView;
    private Comment comment;
    private CircleImageView imgeHead;


    @Override
    protected void init() {
        picList=new ArrayList<>();
        tobView.setTitle("晒单详情页");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // Inflated with no parent so it can be attached later as the list header.
        view= LayoutInflater.from(getContext()).inflate(R.layout.view_bask_single,null);
        nickName=(TextView)view.findViewById(R.id.tv_nickName);
        time=(TextView)view.findViewById(R.id.tv_time);
        content=(TextView)view.findViewById(R.id.tv_content);
        imgeHead=(CircleImageView)view.findViewById(R.id.cus_civlogin_head);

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
        // Without arguments the header stays empty and no adapter is set.
        if (arguments!=null) {
            comment= (Comment) arguments.getSerializable("COMMENT");
            nickName.setText(comment.getNickName());
            // The creation time is turned into a long and formatted by TimeUtils.
            time.setText(TimeUtils.forMatTime(Long.valueOf(comment.getCrDateTime())));
            content.setText(comment.getContent());
            // The avatar is loaded only when a URL is present; otherwise the view keeps what its
            // layout gives it.
            if (comment.getHeadImg()!=null) {
                x.image().bind(imgeHead, comment.getHeadImg());
            }
            initList();
        }

    }

    /**
     * 初始化ListView
     */
    private void initList() {
        picList=comment.getPictures();
        // The header is added before setAdapter, the order that older ListView versions require.
        listView.addHeaderView(view);
        BaskAdapter adapter=new BaskAdapter(picList);
        listView.setAdapter(adapter);

    }

}
