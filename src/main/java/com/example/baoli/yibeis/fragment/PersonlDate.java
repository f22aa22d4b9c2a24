/*
 * Shows the saved user's avatar, nickname and masked mobile, opens the screens that change them,
 * and changes the avatar itself through a chain of calls. The picked image comes back in
 * onActivityResult, upHeadImg asks the server for an upload URL, upPicture PUTs the image there on
 * a pool thread, and editHeadImg stores that URL as headImg in the profile. The screen registers
 * with EventBus in init and unregisters in onDestroy, so showUser reruns on every
 * SendUserMessageEvent, including the one editHeadImg posts.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.utils.utils.ThreadPoolUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.weight.CircleImageView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人资料：头像（可更换）、昵称、手机号、修改密码和收货地址的入口
 */
@ContentView(R.layout.fragment_personl_date)
public class PersonlDate extends BaseFragment implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to tell the image picker's result apart from
     * others.
     */
    private static final int REQUEST_IMAGE = 2;

    @ViewInject(R.id.tob_personl_date)
    private TobView tobView;
    @ViewInject(R.id.rl_personl_head)
    private RelativeLayout rlHead;
    @ViewInject(R.id.civ_personl_head)
    private CircleImageView headImg;
    @ViewInject(R.id.rl_personl_name)
    private RelativeLayout rlName;
    @ViewInject(R.id.tv_personl_name)
    private TextView name;
    @ViewInject(R.id.rl_personl_mobile)
    private RelativeLayout rlMobile;
    @ViewInject(R.id.tv_personl_mobile)
    private TextView mobile;
    @ViewInject(R.id.rl_personl_password)
    private RelativeLayout rlPassword;
    @ViewInject(R.id.rl_personl_address)
    private RelativeLayout rlAddress;

    @Override
    protected void init() {
        // Registering in init happens once per instance, because BaseFragment reuses the view and
        // never reruns init.
        EventBus.getDefault().register(this);
        tobView.setTitle("个人资料");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // Called in init, after the views are injected, so the fields here are already bound.
        showUser();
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
        rlHead.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlMobile.setOnClickListener(this);
        rlPassword.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 显示保存的用户（"JUJU"）的头像、昵称和打码的手机号
     */
    private void showUser() {
        User user = UserDataUtils.getUser();
        // With no saved user or no content the views keep their layout defaults.
        if (user == null || user.getContent() == null) {
            return;
        }
        // Falls back to the default avatar when no URL is saved.
        if (user.getContent().getHeadImg() != null) {
            x.image().bind(headImg, user.getContent().getHeadImg());
        } else {
            headImg.setImageResource(R.mipmap.personal_center);
        }
        name.setText(user.getContent().getNickName());
        String number = user.getContent().getMobile();
        // Masks the fourth to seventh digits; e.g. 12345678901 becomes 123****8901. A number of
        // seven characters or fewer leaves the field as it was.
        if (number != null && number.length() > 7) {
            mobile.setText(number.substring(0, 3) + "****" + number.substring(7));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_personl_head:
                //选一张图片作头像
                Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                // Configured for a single pick from the gallery with no camera entry.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.rl_personl_name:
                // Each row opens its screen over this one through MainActivity; this screen keeps
                // the default finish() of false, so it is hidden rather than removed and can
                // refresh on SendUserMessageEvent.
                EventBus.getDefault().post(new NavFragmentEvent(new SetingLinkName(), null));
                break;
            case R.id.rl_personl_mobile:
                EventBus.getDefault().post(new NavFragmentEvent(new ChangeBeforeNumber(), null));
                break;
            case R.id.rl_personl_password:
                EventBus.getDefault().post(new NavFragmentEvent(new SetPassWord(), null));
                break;
            case R.id.rl_personl_address:
                EventBus.getDefault().post(new NavFragmentEvent(new TakeAddress2(), null));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null intent or an empty path list stops here, and only the
        // first path is used.
        if (requestCode == REQUEST_IMAGE && data != null) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && paths.size() > 0) {
                upHeadImg(paths.get(0));
            }
        }
    }

    /**
     * 先向服务器要一个上传地址，再把图片传上去
     */
    private void upHeadImg(final String path) {
        RequestParams params = new RequestParams(PathContent.getUploadUrl());
        // Asks for an upload URL for an image; the reply's content string is taken as that URL.
        params.addBodyParameter("contentType", "image");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("PersonlDate", result);
                Result uploadResult = new Gson().fromJson(result, Result.class);
                // Status 0 with a content string goes on to the upload; anything else ends in a
                // failure toast.
                if (uploadResult.getStatus() == 0 && uploadResult.getContent() != null) {
                    upPicture(path, uploadResult.getContent());
                } else {
                    Toast.makeText(getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 在线程池里把图片按 JPEG 用 PUT 传到 upUrl，成功后回到主线程保存头像地址
     */
    private void upPicture(final String path, final String upUrl) {
        // The upload is blocking network I/O, which Android does not allow on the main thread, so
        // it runs on the pool.
        ThreadPoolUtils.runTaskOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // A file that cannot be decoded ends the task without any message.
                    if (bitmap == null) {
                        return;
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(upUrl).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("PUT");
                    connection.setRequestProperty("Content-Type", "image");
                    OutputStream out = connection.getOutputStream();
                    // Re-encodes the image as JPEG at quality 100, whatever its source format,
                    // straight into the request body.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // getResponseCode completes the request and waits for the reply; e.g. 200 and
                    // 204 both pass the check, since code / 100 is 2 for every 2xx code.
                    int code = connection.getResponseCode();
                    Log.d("PersonlDate", "code:" + code);
                    if (code / 100 == 2) {
                        // Hands the URL back to the main thread, where the profile update and its
                        // toasts run.
                        ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                editHeadImg(upUrl);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure while decoding, connecting or writing is only printed; the user
                    // sees no toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 把新头像地址写到用户资料里，并通知个人中心刷新
     */
    private void editHeadImg(final String url) {
        RequestParams params = new RequestParams(PathContent.edit());
        // The same URL that received the PUT becomes the avatar address in the profile.
        params.addBodyParameter("headImg", url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                EditResult result = new Gson().fromJson(s, EditResult.class);
                if (result.getStatus() == 0) {
                    Toast.makeText(getContext(), "头像修改成功", Toast.LENGTH_SHORT).show();
                    User user = UserDataUtils.getUser();
                    // Updates the saved user so showUser, and any other code reading
                    // UserDataUtils, sees the new avatar.
                    user.getContent().setHeadImg(url);
                    UserDataUtils.savaJson(user);
                    // An empty bundle is enough for this screen, whose handler rereads the saved
                    // user and ignores the bundle.
                    EventBus.getDefault().post(new SendUserMessageEvent(new Bundle()));
                } else if (result.getStatus() == 7) {
                    // Status 7 means a login is needed, as in the other edit replies.
                    Toast.makeText(getContext(), "头像修改失败，需要登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "头像修改失败", Toast.LENGTH_SHORT).show();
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
    }

    /**
     * 昵称、手机号或头像改了之后刷新
     */
    public void onEventMainThread(SendUserMessageEvent event) {
        // Rereads the saved user rather than the event's bundle, so it shows whatever was last
        // stored.
        showUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; without it the bus would keep a reference to this
        // fragment and keep calling it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
