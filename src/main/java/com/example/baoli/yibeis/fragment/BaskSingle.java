/*
 * Lets the user rate an order item, write a review and attach up to three photos, then post it.
 * init sets up the title bar and a horizontal thumbnail row. onGetBunndle fills the item header
 * and keeps orderItemId. Picker results are appended to selectedPhotos. With text present, submit
 * either calls upEvalute directly or runs a chain: getUpPictureUrl asks for one upload URL per
 * photo, upPic PUTs each photo on a pool thread, and then upEvalute runs back on the UI thread.
 * upPicUrlList is shared across these steps, and ratetag is set by the radio group.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ListAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.EvaluteChange;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.ThreadPoolUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_bask_single)
public class BaskSingle extends BaseFragment {


    /**
     * Request code passed to startActivityForResult in selectPicture; onActivityResult acts only
     * on results that carry it back.
     */
    private static final int REQUEST_IMAGE = 2;

    @ViewInject(R.id.tob_bask_single)
    private TobView tobView;
    @ViewInject(R.id.recycler_bask_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.iv_select_pic)
    private ImageView selectPic;
    @ViewInject(R.id.ratingBar)
    private RatingBar star;
    @ViewInject(R.id.edt_content)
    private EditText content;
    @ViewInject(R.id.tv_submit)
    private TextView submit;
    @ViewInject(R.id.rg_rate)
    private RadioGroup rate;
    @ViewInject(R.id.cb_anonymous)
    private CheckBox anonymous;
    @ViewInject(R.id.rb_00)
    RadioButton radioButton0;
    @ViewInject(R.id.rb_01)
    RadioButton radioButton1;
    @ViewInject(R.id.rb_02)
    RadioButton radioButton2;
    /**
     * Paths of every picked photo in pick order; the ListAdapter is built over this list in init,
     * so appending here and notifying the adapter shows new thumbnails.
     */
    private ArrayList<String> selectedPhotos=new ArrayList<>();
    @ViewInject(R.id.iv_item_toevalute)
    private ImageView imageView;
    @ViewInject(R.id.tv_item_ordertitle)
    private TextView title;
    @ViewInject(R.id.tv_price)
    private TextView price;
    @ViewInject(R.id.tv_item_ordernumber)
    private TextView number;
    /**
     * Paths from the latest picker result only; it is replaced on each return and then appended to
     * selectedPhotos.
     */
    private ArrayList<String> mSelectPath;
    /**
     * How many more photos the picker may return: 3 minus those already picked.
     */
    private int picNumber = 5;
    private ListAdapter adapter;//显示图片的adapter
    /**
     * Built anew by getUpPictureUrl and filled by its callbacks in arrival order; upPic then
     * replaces it with the URLs whose PUT succeeded, and upEvalute serialises it as the pictures
     * field.
     */
    private List<String> upPicUrlList;//上传图片的地址列表
    private RequestParams params1;
    /**
     * Stream over the JPEG bytes of the photo being sent; set once per photo inside upPic's worker
     * loop.
     */
    private InputStream is;
    /**
     * Id of the order item under review, taken from the bundle and sent as orderItemId.
     */
    private int orderItemId;
    /**
     * Holds 1, 2 or 3 for rb_00, rb_01 and rb_02; upEvalute sends ratetag - 2, so the default 3
     * goes out as rate 1.
     */
    private int ratetag=3;//默认好评


    @Override
    protected void init() {
        tobView.setTitle("晒单评价");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        mSelectPath=new ArrayList<>();
        //初始化显示图片的lsitview
        adapter = new ListAdapter(getContext(),selectedPhotos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so picked thumbnails sit in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        //选择图片按钮
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // With 1 photo already picked, picNumber = 3 - 1 = 2 and the picker allows two
                // more; at 3 photos the picker isn't opened.
                if (adapter.getmDatas().size()<3) {
                    picNumber = 3 - adapter.getmDatas().size();
                    selectPicture(picNumber);
                }else {
                    Toast.makeText(getContext(), "最多上传九张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //提价评论
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有选择图片直接上传评论
                if (content.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(), "你还没有写你的评论", Toast.LENGTH_SHORT).show();
                }else {
                    // Text is required on both paths; with no photos there is no upload step,
                    // otherwise upPicture starts the chain that ends in upEvalute.
                    if (adapter.getmDatas().size() == 0) {
                        upEvalute();
                    } else {
                        upPicture();
                    }
                }
            }
        });

        //好评
        rate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSoftInput();
                // The raw checked id is stored first and then replaced when it matches one of the
                // three buttons, e.g. rb_00 gives 1, which upEvalute sends as rate -1.
                ratetag=checkedId;
                if(checkedId==radioButton0.getId())
                    ratetag=1;
                if(checkedId==radioButton1.getId())
                    ratetag=2;
                if(checkedId==radioButton2.getId())
                    ratetag=3;
                Log.d("BaskSingle","ratetag:"+ratetag);
            }
        });

        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                hideSoftInput();
                // Leaving the screen goes through a GoBackEvent on the default EventBus rather
                // than a direct call.
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });

        //默认是好评
        radioButton2.setChecked(true);
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        radioButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    /**
     * 上传图片到服务器
     */
    private void upPicture() {
        getUpPictureUrl();

    }

    /**
     * Hides the soft keyboard, and only when a view holds focus.
     */
    private void hideSoftInput() {
        //关闭软键盘
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if(inputManager.isActive()&&getActivity().getCurrentFocus()!=null){
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取上传图片的url
     */
    private void getUpPictureUrl() {
        // Reset on every submit, so URLs from an earlier attempt aren't counted toward this one.
        upPicUrlList=new ArrayList<>();
        // One upload-URL request per photo, all started at once; their responses can come back in
        // any order.
        for (int i=0; i<adapter.getmDatas().size();i++){
            RequestParams params2=new RequestParams(PathContent.getUploadUrl());
            params2.addBodyParameter("contentType","image");
            x.http().post(params2, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("BaskSingle",s);
                    Gson gson=new Gson();
                    Result result=gson.fromJson(s,Result.class);
                    // The result content is taken as the URL this photo will later be PUT to.
                    upPicUrlList.add(result.getContent());
                    Log.d("BaskSingle","upPicUrlList.size():"+upPicUrlList.size());
                    Log.d("BaskSingle","adapter.getmDatas().size():"+adapter.getmDatas().size());
                    // Once every URL has arrived, photos are PUT and then the comment posted. A
                    // failed request never fills the list, so nothing is submitted and onError
                    // says so.
                    if (upPicUrlList.size()==adapter.getmDatas().size()){
                        //得到的urlList和图片数量一样，上传图片，上传评论
                        upPic();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Toast.makeText(AppUtils.getContext(), "您提交评论失败", Toast.LENGTH_SHORT).show();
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


    /**
     * 提交评论
     */
    public void upEvalute() {
        params1=new RequestParams(PathContent.firstComment());
        params1.addBodyParameter("content",content.getText().toString().trim());
        Log.d("BaskSingle1",content.getText().toString().trim());
        // The rating is cut to a whole number, e.g. 3.5 stars is sent as 3.
        params1.addBodyParameter("star",""+(int)star.getRating());
        Log.d("BaskSingle1",""+(int)star.getRating());
        // Maps ratetag 1, 2 and 3 to -1, 0 and 1.
        params1.addBodyParameter("rate",""+(ratetag-2));
        Log.d("BaskSingle1",""+(ratetag-2));
        params1.addBodyParameter("orderItemId",String.valueOf(orderItemId));
        Log.d("BaskSingle1",String.valueOf(orderItemId));
        if (anonymous.isChecked()) {
            params1.addBodyParameter("anonymous", "true");
        }else
            params1.addBodyParameter("anonymous","false");
        Log.d("BaskSingle",new Gson().toJson(upPicUrlList));
         // Gson writes the list as a JSON array of URL strings; on a text-only submit upPicUrlList
         // was never built, and Gson writes null.
         params1.addBodyParameter("pictures",new Gson().toJson(upPicUrlList));
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("BaskSingle",s);
                Gson gson=new Gson();
                Result result=gson.fromJson(s,Result.class);
                //上传评论成功
                if (result.getStatus()==0){
                    Toast.makeText(getContext(), "您提交评论成功", Toast.LENGTH_SHORT).show();
                    LoginUtils.Login();
                    EventBus.getDefault().post(new EvaluteChange());
                    EventBus.getDefault().post(new GoBackEvent());
                }else
                    Toast.makeText(getContext(), "您提交评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(AppUtils.getContext(), "您提交评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs on a pool thread and PUTs each photo to the URL with the same index in upPicUrlList,
     * then posts the comment naming only the photos that were stored.
     */
    private void upPic() {
      ThreadPoolUtils.runTaskOnThread(new Runnable() {
          @Override
          public void run() {
              // Collects only the URLs whose PUT finished without an exception, so one failed
              // photo is dropped from the review rather than stopping the rest.
              final List<String> stored = new ArrayList<>();
              for(int k=0;k<upPicUrlList.size();k++) {
                  Log.d("BaskSingle",upPicUrlList.get(k));
              try {
                  URL url = new URL(upPicUrlList.get(k));
                  HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                  connection.setDoInput(true);
                  connection.setDoOutput(true);
                  connection.setRequestMethod("PUT");
                  connection.setRequestProperty("Charset", "UTF-8");
                  connection.setRequestProperty("Content-Type", "image");
                  //获取服务器资源(输出流)
                  OutputStream out = new DataOutputStream(connection.getOutputStream());

                  // Index k pairs the k-th URL with the k-th picked photo path.
                  File file=new File(adapter.getmDatas().get(k));
                  if(file.exists())
                  {
                     Bitmap bp=BitmapFactory.decodeFile(adapter.getmDatas().get(k));
                      // Decoding and re-compressing means every photo goes up as JPEG at quality
                      // 100, whatever its file format.
                      is=Bitmap2IS(bp);
                  }else
                      continue; // a photo gone from the device is left out
                  //写入数据(输入流)
                  byte[] bufferOut = new byte[1024]; //缓冲区
                  int bytes = 0;
                  // Copies the in-memory JPEG to the request body in 1024-byte chunks.
                  while((bytes = is.read(bufferOut)) != -1){
                      out.write(bufferOut,0,bytes);
                  }
                  //关闭输入流
                  is.close();
                  //写入到服务器
                  out.flush();
                  //关闭中间流
                  out.close();
                  //获取服务器数据
                  InputStream is = connection.getInputStream();
                  StringBuffer response = new StringBuffer();
                  int ch = 0;
                  while((ch = is.read()) != -1){
                      response.append((char)ch);
                  }
                  stored.add(upPicUrlList.get(k));
              }catch (Exception e) {
                  e.printStackTrace();
              }
          }
              // Swapped in before upEvalute runs, so the pictures field names only the stored
              // photos.
              upPicUrlList = stored;
              // upEvalute reads views and shows toasts, so it is posted back to the UI thread.
              ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
                  @Override
                  public void run() {
                      upEvalute();
                  }
              });
        }
      });
    }


    @Override
    protected void initData() {

    }

    /**
     * Compresses the whole bitmap to JPEG in memory and returns a stream over a copy of those
     * bytes; memory use grows with image size.
     */
    private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 得到订单传来的值
     * @param arguments
     */
    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        // Expects a serializable order item under the key entity; its id is kept for upEvalute and
        // the rest fills the item header.
        Order.ContentEntity.OrderItemsEntity entity= (Order.ContentEntity.OrderItemsEntity) arguments.getSerializable("entity");
        title.setText(entity.getGoodsName());
        price.setText(""+entity.getItemPrice());
        number.setText("X"+entity.getNum());
        orderItemId=entity.getId();
        x.image().bind(imageView,entity.getGoodsPicture());
    }

    /**
     * 选择图片
     * @param count
     */
    public void selectPicture(int count){

        // 启动MultiImageSelectorActivity
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        // The camera is allowed, in multi-select mode, capped at count photos.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);

        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);

        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
           startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Picker results add to the photos already picked instead of replacing them, e.g. 1 photo
        // then 2 more gives 3.
        if (requestCode == REQUEST_IMAGE) {
            if (data!=null) {
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                selectedPhotos.addAll(mSelectPath);
                adapter.notifyDataSetChanged();
                StringBuilder sb = new StringBuilder();
                for (String p : mSelectPath) {
                    sb.append(p);
                    sb.append("\n");
                }
            }
        }
    }
}
