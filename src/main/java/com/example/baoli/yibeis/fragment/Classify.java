/*
 * Browses categories on two levels: a ListView menu of top categories and a GridView of the
 * selected category's children. init registers on EventBus, requests the top list with id 0 and
 * posts a TabHostEvent selecting tab 0. When the top list arrives, the first category's children
 * fill the grid. A menu tap or a TobSkip event then reloads the grid for the chosen category's id.
 * The first two requests run only when write-storage permission is granted; otherwise permission
 * is requested, and a later PermissionChange or NetConect event re-runs init and initListener.
 * Grid and search taps open other fragments by posting NavFragmentEvent, with titleName and
 * subCategoryList shared across these steps.
 */
package com.example.baoli.yibeis.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ClassGridViewAdapter;
import com.example.baoli.yibeis.adapter.ClassilyMuneAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.MainClassify;
import com.example.baoli.yibeis.bean.MainClassifyGrivd;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.NetConect;
import com.example.baoli.yibeis.event.PermissionChange;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.event.TobSkip;
import com.example.baoli.yibeis.utils.utils.HttpUtils1;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_classify)
public class Classify extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_classily_title)
    private TextView titleView;
    /**
     * Controls the loading popup in loadDatalist. init resets it to false, so the top-list load
     * started by init, including a re-init, shows no popup. The first response then sets it to
     * true.
     */
    private boolean isshow = true;
    @ViewInject(R.id.list_classily)
    private ListView listView;
    @ViewInject(R.id.gv_classily)
    private GridView gridView;
    private ClassilyMuneAdapter adapter;
    private List<MainClassify.ContentEntity> categoryList;
    private List<MainClassifyGrivd.ContentEntity> subCategoryList;
    private List<String> list;
    private int tag;
    /**
     * Passed as "TITLE" to the detail fragment. It keeps this default until a menu item is chosen
     * or a TobSkip arrives.
     */
    private String titleName = "女性用品";
    private Gson gson;
    @ViewInject(R.id.ll_search)
    private LinearLayout llsearch;
    private ClassGridViewAdapter gridViewAdapter;
    /**
     * Request code passed with the storage permission request.
     */
    private int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;

    @Override
    protected void init() {
        // Every call of init registers again. The PermissionChange and NetConect handlers
        // therefore unregister first, so the instance is never registered twice.
        EventBus.getDefault().register(this);
        isshow = false;
        gson = new Gson();
        // Id 0 asks for the top-level list. Child lists are requested with a category's own id.
        String url = PathContent.getClassifyList(0);
        loadDatalist(url);
        Bundle bundle = new Bundle();
        bundle.putInt("TAB", 0);
        TabHostEvent tabHostEvent = new TabHostEvent(bundle);
        EventBus.getDefault().post(tabHostEvent);
    }

    @Override
    protected void initListener() {
        llsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search search = new Search();
                NavFragmentEvent event = new NavFragmentEvent(search, null);
                EventBus.getDefault().post(event);
            }
        });
        listView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The detail fragment gets the whole current grid list plus the tapped index, not
                // just the tapped item.
                bundle.putSerializable("PARENTLIST", (Serializable) subCategoryList);
                bundle.putInt("POSITION", position);
                bundle.putString("TITLE", titleName);
                ClassilyDetail4 classilyDetail4 = new ClassilyDetail4();
                NavFragmentEvent event = new NavFragmentEvent(classilyDetail4, bundle);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // changItem and titleName both use the same index, so the grid, header text and title
        // passed on stay in step.
        changItem(position);
        titleName = categoryList.get(position).getCatName();
    }

    private void changItem(int position) {
        Log.d("Classifyjuuju", "changItem" + position);
        // The tapped row is highlighted. The old grid items are cleared right away, so they do not
        // linger while the new request is pending.
        adapter.setSelectItem(position);
        adapter.notifyDataSetChanged();
        if (gridViewAdapter != null) {
            gridViewAdapter.clearDatas();
        }
        // The tapped category's id selects which child list is requested. For example, a category
        // with id 12 loads PathContent.getClassifyList(12).
        int parentid = categoryList.get(position).getId();
        titleView.setText(categoryList.get(position).getCatName());
        String url = PathContent.getClassifyList(parentid);
        Log.d("Classify", url);
        upDateUI(url);
    }

    private void loadData(String url) {
        LoadPopuUtils.showPopu(ll_main, getContext());
        // Without write-storage permission no request is made here; only the permission dialog is
        // shown.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
            HttpUtils1.getJsonData(url, String.class, new HttpUtils1.OnCallBack() {
                @Override
                public void getJson(Object bean, String url) {
                    // The callback's bean is turned back into the JSON string and parsed as the
                    // grid response.
                    String json = bean.toString();
                    Log.d("Classify111111", json);
                    MainClassifyGrivd mainClassifyGrivd = gson.fromJson(json, MainClassifyGrivd.class);
                    subCategoryList = mainClassifyGrivd.getContent();
                    // A new grid adapter is built here; upDateUI later reuses it through upData
                    // (and builds it only when no grid response came before).
                    gridViewAdapter = new ClassGridViewAdapter(subCategoryList);
                    gridView.setAdapter(gridViewAdapter);
                    LoadPopuUtils.diss();
                }
            });
        }
    }

    private void upDateUI(String url) {
        LoadPopuUtils.showPopu(ll_main, getContext());
        HttpUtils1.getJsonData(url, String.class, new HttpUtils1.OnCallBack() {
            @Override
            public void getJson(Object bean, String url) {
                String json = bean.toString();
                Log.d("Classify1111112", json);
                MainClassifyGrivd mainClassifyGrivd = gson.fromJson(json, MainClassifyGrivd.class);
                subCategoryList = mainClassifyGrivd.getContent();
                // A menu tap before the first grid response (or after it failed) finds no adapter
                // yet; it is then built here as loadData does.
                if (gridViewAdapter == null) {
                    gridViewAdapter = new ClassGridViewAdapter(subCategoryList);
                    gridView.setAdapter(gridViewAdapter);
                }
                // upData swaps the grid contents into the existing adapter instead of building a
                // new one.
                gridViewAdapter.upData(subCategoryList);
                LoadPopuUtils.diss();
            }
        });
    }

    private void loadDatalist(String url) {
        // The popup is skipped on the first load after init and shown on later calls.
        if (isshow) {
            LoadPopuUtils.showPopu(ll_main, getContext());
        }

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        } else {
            HttpUtils1.getJsonData(url, String.class, new HttpUtils1.OnCallBack() {
                @Override
                public void getJson(Object bean, String url) {

                    // The popup is dismissed only if this call showed it. The flag is then set, so
                    // the next call will show it.
                    if (isshow) {
                        LoadPopuUtils.diss();
                    }
                    isshow = true;

                    String json = bean.toString();
                    MainClassify classify = gson.fromJson(json, MainClassify.class);
                    categoryList = classify.getContent();
                    // With an empty top list, neither the first grid request nor the menu adapter
                    // is set up.
                    if (categoryList.size() > 0) {
                        int firstId = categoryList.get(0).getId();
                        // The first category's children load as the default grid, while the menu
                        // adapter is built from the same list.
                        loadData(PathContent.getClassifyList(firstId));
                        adapter = new ClassilyMuneAdapter(categoryList);
                        listView.setAdapter(adapter);
                    }

                }
            });
        }
    }

    public void onEventMainThread(TobSkip event) {
        // The event's position counts from 1, while the list counts from 0. For example, position
        // 3 becomes tag 2, the third category. This needs categoryList to be loaded already.
        tag = event.bundle.getInt("position") - 1;
        Log.d("Classify", "tag:" + tag);
        changItem(tag);
        titleName = categoryList.get(tag).getCatName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init, so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PermissionChange permissionChange) {
        // Unregistering before init lets init register again cleanly. The whole setup, including
        // the top-list request, then runs again after the permission change.
        EventBus.getDefault().unregister(this);
        init();
        initListener();
    }

    //网络
    public void onEventMainThread(NetConect netConect) {
        // Same restart as after a permission change: unregister, then run the full setup again.
        EventBus.getDefault().unregister(this);
        init();
        initListener();
    }
}
