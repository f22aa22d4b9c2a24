/*
 * Loads the user's orders in state "10" and shows all of their order items in one list, with three
 * check boxes acting as tabs. On success each order's items are copied into allItems, which the
 * list then shows. The tabs filter allItems into all items, items with no comment and items that
 * have a comment. Checking a box unchecks the other two and moves an underline TextView, and the
 * box's click listener rebuilds the adapter. An EvaluteChange event runs init and initListener
 * again, which reloads everything.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ToEvaluateAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.EvaluteChange;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_look_orders)
public class ToEvaluate extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.cus_tob_look_order)
    private TobView tobView;
    @ViewInject(R.id.rg_evalute)
    private RadioGroup radioGroup;
    @ViewInject(R.id.rb_01)
    private CheckBox checkBox1;
    @ViewInject(R.id.rb_02)
    private CheckBox checkBox2;
    @ViewInject(R.id.rb_03)
    private CheckBox checkBox3;
    @ViewInject(R.id.tv_tiao01)
    private TextView view01;
    @ViewInject(R.id.tv_tiao02)
    private TextView view02;
    @ViewInject(R.id.tv_tiao03)
    private TextView view03;
    /**
     * Underline views in tab order: indexes 0, 1 and 2 belong to rb_01, rb_02 and rb_03.
     */
    private List<TextView> listText;
    @ViewInject(R.id.lv_to_evalute)
    private ListView listview;
    @ViewInject(R.id.ll_main)
    private LinearLayout llmain;

    @ViewInject(R.id.ll_no_date)
    private LinearLayout nodate;
    private List<Order.ContentEntity> list;
    /**
     * Holds the item list of the order last visited in the loop; it is used only inside onSuccess.
     */
    private List<Order.ContentEntity.OrderItemsEntity> orderItems;
    private Order order;
    private ToEvaluateAdapter adapter;
    private List<Order.ContentEntity.OrderItemsEntity> shownItems;
    /**
     * All items from every loaded order. shownItems is set to this same list object after loading, and
     * the tab filters read it.
     */
    private List<Order.ContentEntity.OrderItemsEntity> allItems;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        shownItems = new ArrayList<>();
        allItems = new ArrayList<>();
        // This adapter is never attached to listview; the adapter set in onSuccess takes its
        // place.
        adapter = new ToEvaluateAdapter(shownItems);

        listText = new ArrayList<>();
        listText.add(view01);
        listText.add(view02);
        listText.add(view03);
        tobView.setTitle("待评价");
        tobView.getBackView().setImageResource(R.mipmap.back_left);

        // init runs again on each EvaluteChange, and each run creates a new allItems, so items from
        // an earlier load are not repeated.
        initData();
        initList();

    }

    private void initList() {

        LoadPopuUtils.showPopu(llmain,getContext());
        RequestParams requestParams = new RequestParams(PathContent.getOrderList());
        // Asks for orders in state "10", sorted by orderDateTime in descending order.
        requestParams.addBodyParameter("state","10");
        requestParams.addBodyParameter("ascOrDesc","desc");
        requestParams.addBodyParameter("orderby","orderDateTime");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ToEvaluate",result);
                LoadPopuUtils.diss();
                 // A null getContent() or a null item list throws in the loops below, and xUtils
                 // hands that to onError.
                 order = new Gson().fromJson(result, Order.class);
                list = order.getContent();
                // For example, two orders with 2 items and 1 item give an allItems of 3, kept in
                // the order of the response.
                for (int i=0;i<list.size();i++){
                        orderItems = list.get(i).getOrderItems();
                    for (int j=0;j<orderItems.size();j++){
                        allItems.add(orderItems.get(j));
                    }
                    // Clears the order's own item list after copying. The items stay in allItems, but
                    // the Order object no longer holds them.
                    orderItems.clear();
                }
                            // From here shownItems and allItems are one list object.
                            shownItems =allItems;
                setVisibEmpty(shownItems.size());
                adapter = new ToEvaluateAdapter(shownItems);
                listview.setAdapter(adapter);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadPopuUtils.diss();
                Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initListener() {

        // Click listeners choose the data, and the check listeners below keep only one box checked
        // and move the underline. A CheckBox toggles, and so calls its change listener, before its
        // click listener runs.
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }
            @Override
            public void onRightClick() {
            }
        });

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An uncheck is ignored. Clicking the box that is already checked clears its check
                // but leaves the underline in place, and its click still reloads tab 1.
                if (isChecked){
                    // Unchecking the other boxes calls their listeners with false, and those do
                    // nothing, so the calls cannot loop.
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                    setvisib(0);
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBox1.setChecked(false);
                    checkBox3.setChecked(false);
                    setvisib(1);
                }
            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBox2.setChecked(false);
                    checkBox1.setChecked(false);
                    setvisib(2);
                }
            }
        });
    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
    }

    @Override
    protected void initData() {

    }

    /**
     * index must be 0, 1 or 2, the indexes into listText.
     */
    private void  setvisib(int index){
        for (int i =0 ;i<listText.size();i++){
            listText.get(i).setVisibility(View.INVISIBLE);
        }
            listText.get(index).setVisibility(View.VISIBLE);
    }
    private void upList( int tab){
        List<Order.ContentEntity.OrderItemsEntity> list = new ArrayList<>();
        // For example, items whose comments are null, "good" and null give 2 rows on tab 2 and 1
        // row on tab 3.
        if (tab==1){
            // Shares allItems itself, not a copy, so the "all" tab shows the loaded items directly.
            list=allItems;
            setVisibEmpty(list.size());
            adapter = new ToEvaluateAdapter(list);
            listview.setAdapter(adapter);
        }else if (tab == 2){
            for (int j =0;j<allItems.size();j++){
                if (allItems.get(j).getComment() == null) {
                   list.add(allItems.get(j));
                }
            }
            setVisibEmpty(list.size());
            adapter = new ToEvaluateAdapter(list);
            listview.setAdapter(adapter);
        }else {
            for (int j =0;j<allItems.size();j++){
                if (allItems.get(j).getComment() != null){
                    list.add(allItems.get(j));
                }
            }
            setVisibEmpty(list.size());
            adapter = new ToEvaluateAdapter(list);
            listview.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.rb_01:
                upList(1);
                break;
            case R.id.rb_02:
                upList(2);
                break;
            case R.id.rb_03:
                upList(3);
                break;

        }
    }

    /**
     * A size of 0 or less shows the empty panel. GONE takes the hidden view out of the layout.
     */
    public void setVisibEmpty(int listsiez){
        if (listsiez>0){
            listview.setVisibility(View.VISIBLE);
            nodate.setVisibility(View.GONE);
        }else {
            nodate.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * unregister comes first because init registers again, and greenrobot EventBus throws when a
     * subscriber registers twice. initListener then sets every listener again, replacing the old
     * ones; the underline and the check states are not reset.
     */
    public void onEventMainThread(EvaluteChange evaluteChange){
        EventBus.getDefault().unregister(this);
        init();
        initListener();
    }
}
