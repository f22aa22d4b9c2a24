/*
 * Lists the logged-in user's saved addresses, read from the user held by UserDataUtils. Adding
 * opens ConsigneeAddress with ISADD "add". Tapping a row opens it with ISADD "edit" and that row's
 * POSITION. A SendAddressListChange event reloads the list through updataList. Whenever the list
 * is null or empty, the empty-state layout is shown and GoBackEvent is posted.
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
import com.example.baoli.yibeis.adapter.EditAddressAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendAddressListChange;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_edit_address)
public class EditAddress extends BaseFragment  implements View.OnClickListener {
    @ViewInject(R.id.iv_editaddress_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_editaddress_right)
    private TextView textRight;
    @ViewInject(R.id.lv_edit_address)
    private ListView listView;
    @ViewInject(R.id.tv_add_address)
    private TextView addAddress;
    @ViewInject(R.id.ll_no_address)
    private LinearLayout noAddress;
    private EditAddressAdapter adapter;
    /**
     * Assigned only by initList; updataList reads its own local copy and leaves this field
     * unchanged.
     */
    private List<User.ContentEntity.AddrListEntity> list;

    @Override
    protected void init() {
        // Registration is needed for onEventMainThread to receive SendAddressListChange events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // When logged out, list and adapter stay null; updataList then builds the adapter.
        if(AppUtils.isLogin()){
            initList();
        }
    }

    /**
     * A null list and an empty list are handled the same way: the no-address layout is shown and
     * GoBackEvent is posted. Otherwise a new adapter is built over the stored list.
     */
    private void initList() {
        list = UserDataUtils.getUser().getContent().getAddrList();
        if(list!=null){
            if (list.size()==0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new GoBackEvent());
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                adapter = new EditAddressAdapter(list);
                listView.setAdapter(adapter);
            }
        }else {
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new GoBackEvent());
        }


    }

    @Override
    protected void initListener() {
        textRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        // The tapped row's position is passed as POSITION together with ISADD "edit".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION",position);
                bundle.putString("ISADD","edit");
                ConsigneeAddress consigneeAddress = new ConsigneeAddress();
                NavFragmentEvent event = new NavFragmentEvent(consigneeAddress, bundle);
                EventBus.getDefault().post(event);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_editaddress_back:
                EventBus.getDefault().post(new GoBackEvent());
                break;
            // The right-hand text and the back icon both just post GoBackEvent.
            case R.id.tv_editaddress_right:
                EventBus.getDefault().post(new GoBackEvent());
                break;
            case R.id.tv_add_address:
                // No POSITION is put in the bundle, so ConsigneeAddress gets only ISADD "add".
                Bundle  bundle = new Bundle();
                bundle.putString("ISADD","add");
                ConsigneeAddress consigneeAddress = new ConsigneeAddress();
                NavFragmentEvent event = new NavFragmentEvent(consigneeAddress, bundle);
                EventBus.getDefault().post(event);
                break;
        }

    }

    /**
     * Runs on the main thread, so updataList can safely change view visibility and the adapter.
     */
    public void onEventMainThread(SendAddressListChange event) {
        Log.d("EditAddress","sengchange");
        updataList();
    }

    /**
     * This reloads the addresses from the stored user and refills the adapter, building it when
     * initList did not (the list was empty or the user logged out on first load).
     */
    private void updataList() {
        List<User.ContentEntity.AddrListEntity> list = UserDataUtils.getUser().getContent().getAddrList();
        if(list!=null){
            if(list.size()==0){
                listView.setVisibility(View.INVISIBLE);
                noAddress.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new GoBackEvent());
            }else {
                listView.setVisibility(View.VISIBLE);
                noAddress.setVisibility(View.INVISIBLE);
                if (adapter == null) {
                    adapter = new EditAddressAdapter(list);
                    listView.setAdapter(adapter);
                } else {
                    // An existing adapter is refilled in place: cleared, given the new list, then
                    // told to redraw.
                    adapter.clearDatas();
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            listView.setVisibility(View.INVISIBLE);
            noAddress.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new GoBackEvent());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so a destroyed fragment no longer receives
        // SendAddressListChange events.
        EventBus.getDefault().unregister(this);
    }

}
