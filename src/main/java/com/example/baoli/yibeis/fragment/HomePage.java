/*
 * Builds the home tab: a list whose header holds an image carousel and five shortcut buttons,
 * whose footer leads to another tab, and whose rows come from a JSON layout fetched from the
 * server. init() checks the app version, inflates and attaches the header and footer, then loads
 * the layout only when external storage write permission is already granted; otherwise it requests
 * permission, and a later PermissionChange event calls upDataHomePage() to load. Navigation is
 * never done here directly: carousel taps, push messages and buttons post EventBus events
 * (TabHostEvent, TobSkip, NavFragmentEvent) for other components to act on. The fragment registers
 * with EventBus in init() and unregisters in onDestroy().
 */
package com.example.baoli.yibeis.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.TabHomeAdapter;
import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GoodsBean;
import com.example.baoli.yibeis.bean.JpushBean;
import com.example.baoli.yibeis.bean.JpushBean2;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.SingleBean;
import com.example.baoli.yibeis.bean.TabDataBean;
import com.example.baoli.yibeis.bean.Version;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.Asking;
import com.example.baoli.yibeis.event.JpushEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.NetBreak;
import com.example.baoli.yibeis.event.NetConect;
import com.example.baoli.yibeis.event.PermissionChange;
import com.example.baoli.yibeis.event.RefreshHomPage;
import com.example.baoli.yibeis.event.ShowViewPager;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.event.TobSkip;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.HttpConnectionUtils;
import com.example.baoli.yibeis.utils.utils.HttpUtils1;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils2;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.VersionUtils;
import com.example.baoli.yibeis.weight.ImageCycleView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The ViewInject fields are bound from fragment_page by xUtils injection, and init() and
 * initListener() use listView, ll_main and swipeRefreshLayout, so they must be bound before either
 * runs.
 */
@ContentView(R.layout.fragment_page)
public class HomePage extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_tab_page)
    private ListView listView;

    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;

    @ViewInject(R.id.id_swipe_ly)
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabHomeAdapter adapter;
    private ImageCycleView imageCycleView;

    private View view;
    private ImageOptions imageOptions;
    private AbsListView.LayoutParams layoutParams;
    private View viewFoot;
    private TextView footTextView;
    /**
     * Stays true until the first load whose response has content; while it is true a load also
     * builds the carousel, so later loads replace only the list adapter.
     */
    private boolean firstLoad=true;
    private TextView btn01;
    private TextView btn02;
    private TextView btn03;
    private TextView btn04;
    private TextView btn05;
    /**
     * Last shortcut position passed to toMessage().
     */
    private int tag = 0;
    /**
     * Set from the version response just before dialog() opens, so the confirm button reads the
     * address that triggered the prompt.
     */
    private String upUrl="";

    protected void init() {
        /***********************版本更新**********************************/
        RequestParams params2 = new RequestParams(PathContent.getBuyKey());
        params2.addBodyParameter("key", "versions");
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The response's content field is itself a JSON string, so it is parsed a second
                // time into Version.
                Result result = new Gson().fromJson(s, Result.class);
                Version version = new Gson().fromJson(result.getContent(),Version.class);
                Log.d("HomePage","versiom"+version.getAndroid().getVersion());
                Log.d("HomePage","VersionUtils.getLocalVersion(getContext()):"+ VersionUtils.getLocalVersion(getContext()));
                // The prompt appears only when the server's Android version, parsed as an int, is
                // greater than the local one: local 3 with server "4" opens the dialog, while
                // equal or lower values do nothing. A non-numeric server value makes parseInt
                // throw inside this callback.
                if (VersionUtils.getLocalVersion(getContext())<Integer.parseInt(version.getAndroid().getVersion())){
                    upUrl=version.getAndroid().getUrl();
                    dialog();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
            }
            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });

        /***********************版本更新**********************************/
        if(HttpConnectionUtils.getActiveNetwork(getContext())==null){
            Toast.makeText(getContext(), "没有网络连接。请链接网络", Toast.LENGTH_SHORT).show();
        }
         imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.jiajiazhong)
                .setLoadingDrawableId(R.mipmap.jiajiazhong2)
                .build();
        // Header rows inside a ListView need AbsListView params: full width, with height following
        // the content. They are applied to the header at the line before addHeaderView.
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
         // Registration lets the onEventMainThread handlers below receive posted events; it is
         // undone in onDestroy().
         EventBus.getDefault().register(this);

        viewFoot = LayoutInflater.from(getContext()).inflate(R.layout.view_footor, null);
         footTextView = (TextView) viewFoot.findViewById(R.id.tv_foot_text);
         footTextView.setText("查看更多");
        view = LayoutInflater.from(BaseApplication.context).inflate(R.layout.view_tob_tou, null);

        // The footer posts TabHostEvent with TAB 1, which HomeTabFragment handles by selecting the
        // tab at index 1.
        viewFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("TAB", 1);
                /*********************************刷新title***************************/
                TabHostEvent tabHostEvent = new TabHostEvent(bundle);
                EventBus.getDefault().post(tabHostEvent);
            }
        });
        imageCycleView = (ImageCycleView) view.findViewById(R.id.cus_icv);
        imageCycleView.setNestedpParent((ViewGroup) imageCycleView.getParent());
        imageCycleView.setIndicationStyle(ImageCycleView.IndicationStyle.COLOR, getResources().getColor(R.color.tabSelectNo), getResources().getColor(R.color.listBg), 0.5f);
        /********************main********************************/
        btn01 = (TextView) view.findViewById(R.id.butt01);
        btn02 = (TextView) view.findViewById(R.id.butt02);
        btn03 = (TextView) view.findViewById(R.id.butt03);
        btn04 = (TextView) view.findViewById(R.id.butt04);
        btn05 = (TextView) view.findViewById(R.id.butt05);

        btn01.setOnClickListener(this);
        btn02.setOnClickListener(this);
        btn03.setOnClickListener(this);
        btn04.setOnClickListener(this);
        btn05.setOnClickListener(this);
        /********************main********************************/
        view.setLayoutParams(layoutParams);
        // Header and footer are added before setAdapter runs in the load callback, because older
        // Android releases reject addHeaderView and addFooterView after an adapter is set.
        listView.addHeaderView(view);
        listView.addFooterView(viewFoot);
        Bundle bundle = new Bundle();
        bundle.putInt("TAB",1);
        /*********************************刷新title***************************/
        TabHostEvent tabHostEvent = new TabHostEvent(bundle);
        EventBus.getDefault().post(tabHostEvent);
        params = new RequestParams(PathContent.getByKey());
        params.addBodyParameter("key", "layout.home.data");
        // url is the address both init() and upDataHomePage() request; params is built here but
        // those loads use only url.
        url = PathContent.getByKeyurl();
     // Without write permission the layout is not loaded here. The request code is
     // MY_PERMISSIONS_REQUEST_WRITE_STORAGE, and the load waits for a PermissionChange or
     // NetConect event to call upDataHomePage().
     if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
         Log.d("HomePage","no");
            // 有权限，进行正常操作。
            HttpUtils1.getJsonData(url, String.class, new HttpUtils1.OnCallBack() {
                @Override
                public void getJson(Object bean, String url) {
                    String string = bean.toString();
                    Log.d("HomePage3232323",string);
                    Result result = new Gson().fromJson(string, Result.class);
                    // A response with null content leaves the list and the carousel as they were.
                    if (result.getContent()!=null) {
                        TabDataBean tabDataBean = new Gson().fromJson(result.getContent(), TabDataBean.class);

                        groupList = tabDataBean.getGroups();
                        imageList = tabDataBean.getSlide().getImages();
                        // Each load builds a new adapter from groupList instead of updating the
                        // old one. ll_main is handed to the adapter.
                        adapter = new TabHomeAdapter(groupList, getContext(), ll_main);

                        // Checked before firstLoad is cleared, so only the first successful load
                        // builds the carousel here.
                        if (firstLoad) {
                            initimageCycleView();
                        }
                        listView.setAdapter(adapter);
                        firstLoad = false;

                    }
                }
            });
        }
        // When AppUtils reports a logged-in state, the login is run again through LoginUtils each
        // time the page initialises.
        if (AppUtils.isLogin()) {
            LoginUtils.Login();
            Log.d("HomePagefesafs","fjiesjofijsdoifjoridsLogin");
        }
    }

    /**
     * Confirm opens upUrl with ACTION_VIEW so the system chooses an app to handle the address;
     * cancel only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("有新版本了，请更新？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(upUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void initHomePage() {
    }

    /**
     * Reload used by pull-to-refresh, reconnection and permission events: it uses the same
     * permission gate and parsing as init(), and also shows a loading popup over ll_main.
     */
    private void upDataHomePage() {
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
        LoadPopuUtils2.showPopu(ll_main, getContext());
        HttpUtils1.getJsonData(url, String.class, new HttpUtils1.OnCallBack() {
            @Override
            public void getJson(Object bean, String url) {
                String string = bean.toString();
                Result result = new Gson().fromJson(string, Result.class);
                if (result.getContent() != null) {
                    TabDataBean tabDataBean = new Gson().fromJson(result.getContent(), TabDataBean.class);
                    groupList = tabDataBean.getGroups();
                    imageList = tabDataBean.getSlide().getImages();
                    adapter = new TabHomeAdapter(groupList, getContext(), ll_main);
                    if (firstLoad) {
                        initimageCycleView();
                    }
                    listView.setAdapter(adapter);
                    firstLoad = false;
                }
                // The popup and the swipe spinner are cleared on success, on empty content and in
                // onFail, so a finished request never leaves the refresh indicator running.
                LoadPopuUtils2.diss();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String url) {
                LoadPopuUtils2.diss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }}

    /**
     * Wraps each slide image in an ImageInfo that carries its picture address plus the entity
     * itself as value; the page click listener casts value back to ImagesEntity. A null imageList
     * leaves the carousel unchanged.
     */
    private void initimageCycleView() {
        if (imageList != null) {
            list = new ArrayList<>();
            for (int x = 0; x < imageList.size(); x++) {
                list.add(new ImageCycleView.ImageInfo(imageList.get(x).getPic(), "", imageList.get(x)));
            }
            imageCycleView.loadData(list, new ImageCycleView.LoadImageCallBack() {
                @Override
                public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                    // Pages are created on demand, and xUtils loads each picture into its
                    // ImageView using the placeholders from imageOptions set in init().
                    ImageView imageView = new ImageView(AppUtils.getContext());
                    x.image().bind(imageView, imageInfo.image.toString(), imageOptions);
                    return imageView;
                }
            });
        }

    }

    private String url;
    private List<ImageCycleView.ImageInfo> list;
    private List<TabDataBean.GroupsEntity> groupList;
    private List<TabDataBean.GroupsEntity.ImagesEntity> imageList;
    private RequestParams params;
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    protected void initListener() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a warning: the refresh goes ahead either way, and upDataHomePage() stops
                // the spinner when its request ends.
                if(HttpConnectionUtils.getActiveNetwork(getContext())==null){
                    Toast.makeText(getContext(), "没有网络连接。请链接网络", Toast.LENGTH_SHORT).show();
                }
                    upDataHomePage();

            }
        });
        imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
                // value holds the entity stored by initimageCycleView(), so this cast relies on
                // the carousel having been filled there.
                final TabDataBean.GroupsEntity.ImagesEntity data = (TabDataBean.GroupsEntity.ImagesEntity) imageInfo.value;
                int goodsId = data.getGoodsId();
                int catId = data.getCatId();
                String url = data.getUrl();
                // Targets are tried in order goodsId, catId, url. A nonzero goodsId fetches goods
                // details and opens CommodityDetail. A nonzero catId or a non-empty url only shows
                // a toast with that value; for example, goodsId 0 and catId 12 shows "catId=12".
                // With none of them set, a toast says no link is set.
                if(goodsId!=0 && (goodsId+"")!=null){
                    RequestParams params = new RequestParams(PathContent.getById(goodsId));
                    LoadPopuUtils2.showPopu(ll_main,getContext());
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LoadPopuUtils2.diss();
                            GoodsBean goodsBean = new Gson().fromJson(s, GoodsBean.class);//去详情数据解析
                            Bundle bundle = new Bundle();
                            // The goods content is passed as a Serializable under "GOODS"; the
                            // event's receiver is expected to show the fragment.
                            bundle.putSerializable("GOODS",goodsBean.getContent());
                            CommodityDetail commodityDetail = new CommodityDetail();
                            NavFragmentEvent navFragmentEvent = new NavFragmentEvent(commodityDetail,bundle);
                            /*****************开启fragment事件**************************/
                            EventBus.getDefault().post(navFragmentEvent);
                        }
                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // The popup is dismissed on both success and error, so a failed lookup
                            // does not leave it covering the page.
                            LoadPopuUtils2.diss();
                            Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancelled(CancelledException e) {
                        }
                        @Override
                        public void onFinished() {
                        }
                    });
                }else if(catId !=0 && (catId+"")!=null){
                    Toast.makeText(AppUtils.getContext(),"catId="+catId,Toast.LENGTH_SHORT).show();
                }else if(!url.equals("")){
                    Toast.makeText(AppUtils.getContext(),"url="+url,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(AppUtils.getContext(),"还没添加超链接",Toast.LENGTH_SHORT).show();
                }
            }
        });




    }

    @Override
    protected void initData() {
        initHomePage();
    }

    /*****************************************谁问我，就跳转到一个界面*****************************************/
    public void onEventMainThread(Asking asking) {
        // Forwards the adapter's current tag as the position of a TobSkip event; adapter exists
        // only after a load has shown content.
        int position = adapter.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        TobSkip tobSkip = new TobSkip(bundle);
        EventBus.getDefault().post(tobSkip);
    }

    public void onEventMainThread(RefreshHomPage refreshHomPage) {

    }

    /**
     * Opens the goods, category or web page named in a push message.
     */
    public void onEventMainThread(final JpushEvent event) {

        Bundle bundle = event.bundle;
        String jpush = bundle.getString("JPUSH");
        String title = bundle.getString("TITLE");
        String title1 = bundle.getString("TITLE1");
        Log.d("HomePageniderainfens",title);
        Log.d("HomePageniderainfens",title1);
        Log.d("HomePageniderainfens",jpush);
        // An empty JPUSH string means there is nothing to open. The payload is nested:
        // customizedTarget is itself JSON and is parsed again into JpushBean2. Targets are tried
        // in the same order as the carousel, but a category opens ClassilyDetail3 and a url opens
        // WebView1 instead of only showing a toast.
        if (!jpush.equals("")) {
            Log.d("HomePage","ainideresa");
            JpushBean jpushBean = new Gson().fromJson(jpush, JpushBean.class);
           JpushBean2 jpushBean2 = new Gson().fromJson(jpushBean.getCustomizedTarget(), JpushBean2.class);
            int goodsId = jpushBean2.getGoodsId();
            int catId = jpushBean2.getCatId();
            String url = jpushBean2.getUrl();
            if (goodsId!=0 && (goodsId+"")!=null){
                toDetail(goodsId);
                Log.d("HomePage",goodsId+"");
            }else if(catId !=0 && (catId+"")!=null){
                toClassDetail(catId);
            }else if(!url.equals("")){
                Toast.makeText(AppUtils.getContext(),"url="+url,Toast.LENGTH_SHORT).show();
                toWebView("本色堂",url);
            }

        }
    }

    /**
     * Opens the web page fragment by posting NavFragmentEvent with the page title and address
     * under "TITLE" and "URL".
     */
    private void toWebView(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE",title);
        bundle.putString("URL",url);
        WebView1 webView = new WebView1();
        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(webView,bundle);
      EventBus.getDefault().post(navFragmentEvent);
    }

    public void onEventMainThread(final ShowViewPager event) {
        // Rebuilds the carousel from the latest imageList whatever the value of firstLoad, so
        // pictures from later loads can reach the carousel this way.
        initimageCycleView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each header button passes a fixed position to toMessage(); for example, butt04 sends
        // position 1.
        switch (v.getId()) {
            case R.id.butt01:
                toMessage(7);
                break;
            case R.id.butt02:
                toMessage(5);
                break;
            case R.id.butt03:
                toMessage(2);
                break;
            case R.id.butt04:
                toMessage(1);
                break;
            case R.id.butt05:
                toMessage(3);
                break;

            default:
                break;
        }
    }

    /**
     * Opens ClassilyDetail with the given title. The one-argument overload opens ClassilyDetail3
     * with a fixed title instead.
     */
    private void toClassDetail(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARENTID",id);
        bundle.putString("TITLE",title);
        ClassilyDetail classilyDetail = new ClassilyDetail();
        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(classilyDetail,bundle);
        /*****************开启fragment事件**************************/
        EventBus.getDefault().post(navFragmentEvent);
    }

    /**
     * Fetches url parsed straight into SingleBean and only logs the size of its data list.
     */
    private void loadData(String url) {
        HttpUtils1.getJsonData(url, SingleBean.class, new HttpUtils1.OnCallBack() {
            @Override
            public void getJson(Object bean, String url) {
                SingleBean singleBean = (SingleBean) bean;
                Log.d("jujuthis", singleBean.getData().size()+"===========" + url);
            }
        });

    }


    public void onEventMainThread(NetBreak netBreak) {
        // A lost connection only shows a notice; the list keeps its last loaded content.
        showDialog();

    }

    public void onEventMainThread(NetConect netConect) {
        // Reconnection and a permission change both trigger a full reload; when permission is
        // still missing, upDataHomePage() requests it again.
        upDataHomePage();
    }

    public void onEventMainThread(PermissionChange permissionChange) {
        upDataHomePage();
    }

    /**
     * Both buttons only close the dialog; nothing is retried from here.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("网络已断开请链接网络");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Posts two events in this order: TabHostEvent first makes HomeTabFragment select the tab at
     * index 1, then TobSkip carries position i. i is also stored in tag.
     */
    private void toMessage(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("TAB", 1);
        /*********************************刷新title***************************/
        TabHostEvent tabHostEvent = new TabHostEvent(bundle);
        EventBus.getDefault().post(tabHostEvent);

        this.tag = i;
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", i);
        TobSkip tobSkip = new TobSkip(bundle1);
        EventBus.getDefault().post(tobSkip);
      }

    private void toClassDetail(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt("PARENTID",i);
                        bundle.putString("TITLE","商品列表");
        ClassilyDetail3 classilyDetail = new ClassilyDetail3();
        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(classilyDetail,bundle);
        /*****************开启fragment事件**************************/
        EventBus.getDefault().post(navFragmentEvent);
        }

    /**
     * Same goods lookup as a carousel tap, but the bundle also carries TAG 1. The loading popup is
     * shown before the request and dismissed on both success and error.
     */
    private void toDetail(int id) {
        LoadPopuUtils2.showPopu(ll_main,getContext());
        RequestParams params = new RequestParams(PathContent.getById(id));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadPopuUtils2.diss();
                GoodsBean goodsBean = new Gson().fromJson(s, GoodsBean.class);

                Bundle bundle = new Bundle();
                bundle.putInt("TAG",1);
                bundle.putSerializable("GOODS",goodsBean.getContent());
                CommodityDetail commodityDetail = new CommodityDetail();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(commodityDetail,bundle);
                /*****************开启fragment事件**************************/
                EventBus.getDefault().post(navFragmentEvent);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadPopuUtils2.diss();
                Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
        }
    }
