/*
 * Lists the signed-in user's saved addresses, read from the user object returned by UserDataUtils,
 * and lets the user pick one, add one or go to the edit page. Picking a row posts its position in
 * a SendAddressPosition event and then leaves the page. Each SendAddressListChange event makes it
 * read the list again and set a new adapter. The page is subscribed to EventBus from init until
 * onDestroy.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.TakeAddressAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendAddressListChange;
import com.example.baoli.yibeis.event.SendAddressPosition;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_take_address)
public class TakeAddress extends BaseFragment implements View.OnClickListener{


    @ViewInject(R.id.iv_takeaddress_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_takeaddress_right)
    private TextView textRight;
    @ViewInject(R.id.tv_add_address)
    private TextView addAddress;
    @ViewInject(R.id.lv_take_address)
    private ListView listView;
    private  TakeAddressAdapter adapter;
    @ViewInject(R.id.ll_no_address)
    private LinearLayout noAddress;
    /**
     * Holds the list object that the user data returns, and the adapter reads it directly.
     */
    private List<User.ContentEntity.AddrListEntity> list;
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // When not logged in, neither the list nor the empty panel is touched here, so both keep
        // the visibility set in the layout.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    /**
     * A null list and an empty list are handled the same way: the list is hidden and the
     * no-address panel is shown. INVISIBLE keeps the hidden view's space in the layout.
     */
    private void initList() {

        list = UserDataUtils.getUser().getContent().getAddrList();
        if (list != null){
            if (list.size() == 0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                adapter = new TakeAddressAdapter(list);
                listView.setAdapter(adapter);
            }
        }else{
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        textRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // POSITION is the row index in the adapter's list, for example 0 for the first
                // address.
                bundle.putInt("POSITION",position);
                SendAddressPosition sendAddressPosition = new SendAddressPosition(bundle);
                // Posted before GoBackEvent. When greenrobot EventBus is posted to from the main
                // thread, it calls main-thread subscribers at once, so they get the choice before
                // the page is left.
                EventBus.getDefault().post(sendAddressPosition);

                EventBus.getDefault().post(new GoBackEvent());

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_add_address:
                // Only the ISADD flag is passed; no address data goes to ConsigneeAddress.
                Bundle bundle = new Bundle();
                bundle.putString("ISADD","add");
                ConsigneeAddress consigneeAddress = new ConsigneeAddress();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(consigneeAddress,bundle);
                EventBus.getDefault().post(navFragmentEvent);
                break;
            case R.id.iv_takeaddress_back:
                EventBus.getDefault().post(new GoBackEvent());
                break;
            case R.id.tv_takeaddress_right:

                EditAddress editAddress = new EditAddress();
                NavFragmentEvent navFragmentEvent1 = new NavFragmentEvent(editAddress,null);
                EventBus.getDefault().post(navFragmentEvent1);

                break;
        }

    }

    /**
     * Rebuilds the list from the user data each time a SendAddressListChange arrives.
     */
    public void onEventMainThread(SendAddressListChange event) {
        Log.d("EditAddress","sengchange1");
        updataList();

    }

    /**
     * Follows the same steps as initList, but it runs without the AppUtils.isLogin() check and
     * reads UserDataUtils.getUser() directly.
     */
    private void updataList() {
        list = UserDataUtils.getUser().getContent().getAddrList();
        if (list != null){

            if (list.size() == 0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                adapter = new TakeAddressAdapter(list);
                listView.setAdapter(adapter);
            }
        }else{
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so that the bus drops this fragment.
        EventBus.getDefault().unregister(this);
    }
}
