/*
 * Hosts two buttons and a third-party authorization flow through ShareSDK. One button opens a web
 * address in whatever app handles ACTION_VIEW, and the other shows the LoadPopuWindows that init
 * creates, centered over the main layout. authorize reuses a stored user id when the platform's
 * session is valid, and otherwise registers this fragment as listener and requests user info.
 * onComplete, onError and onCancel turn the user-info results into message codes, and each code
 * goes through UIHandler back to handleMessage, which shows one toast per code.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.view.LoadPopuWindows;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_modle)
public class Moudle extends BaseFragment implements PlatformActionListener, Handler.Callback {
    @Override
    protected void init() {
        // Created here rather than at click time; button2's listener uses it, so init must have
        // run before that button can be tapped.
        popuWindows = new LoadPopuWindows(getContext());
    }

    @ViewInject(R.id.tv_txt)
    private TextView tv;
    @ViewInject(R.id.button)
    private Button button;
    @ViewInject(R.id.button2)
    private Button button2;
    private int limit = 1;
    private int offset = 14;

    private String json = "{\"status\":0,\"msg\":null,\"content\":[{\"id\":\"T015344D23380J286901P432\",\"userId\":286901,\"state\":10,\"expressName\":\"德邦物流\",\"expressNo\":\"123\",\"deliveryDetail\":null,\"paymentType\":1,\"shipDetail\":{\"addrName\":\"啊asdasdasdas啊的\",\"addrZip\":\"123456\",\"addrMobile\":\"13800000000\",\"addrArray\":[\"广东\",\"广州\",\"天河区\"],\"addrDetail\":\"示例网络科技有限公司\"},\"shipFee\":0.00,\"totalPrice\":0.09,\"orderRemark\":\"\",\"discountList\":[],\"channelId\":0,\"orderIp\":null,\"orderDateTime\":[1457148540144,1457334523871,1458128070893,null,1458619606401],\"itemOperable\":false,\"status\":false,\"orderItems\":[{\"id\":16,\"goodsId\":6,\"userId\":286901,\"orderId\":\"T015344D23380J286901P432\",\"nickName\":\"testuser\",\"headImg\":null,\"goodsName\":\"杜莎斯V-幻觉多速震动棒\",\"goodsPicture\":\"http://image.example/dUIdxphoUhcDAQdf_admin_1_b8a81d35-38f4-4cfd-8649-f2d2649b9ba1\",\"num\":1,\"specDetail\":\"紫色\",\"costPrice\":null,\"itemPrice\":99.00,\"discountRemark\":\"\",\"anonymous\":false,\"orderState\":true,\"comment\":null,\"goodsReturn\":null,\"crDateTime\":null}]},{\"id\":\"T0153A1D3E86BJ286901P925\",\"userId\":286901,\"state\":10,\"expressName\":\"顺丰速运\",\"expressNo\":\"123123123123123123\",\"deliveryDetail\":null,\"paymentType\":1,\"shipDetail\":{\"addrName\":\"测试用户\",\"addrZip\":\"000000\",\"addrMobile\":\"13900000000\",\"addrArray\":[\"广东省\",\"广州市\",\"白云区\",null,null],\"addrDetail\":\"示例路1号\"},\"shipFee\":0.00,\"totalPrice\":1.00,\"orderRemark\":\"\",\"discountList\":[],\"channelId\":0,\"orderIp\":null,\"orderDateTime\":[1458708932577,1458709159362,1458709487273,null,1458709492821],\"itemOperable\":false,\"status\":false,\"orderItems\":[{\"id\":1902,\"goodsId\":680,\"userId\":286901,\"orderId\":\"T0153A1D3E86BJ286901P925\",\"nickName\":\"测试用户\",\"headImg\":\"http://image.example/userpic_5d5b647d-3946-495c-b325-1d5202a214b0\",\"goodsName\":\"USB加温棒\",\"goodsPicture\":\"http://image.example/dUIdxphoUhcDAQdf_admin_1_269c7028-9bbc-4ff6-a23b-a6771476960c\",\"num\":1,\"specDetail\":\"白色\",\"costPrice\":null,\"itemPrice\":1.00,\"discountRemark\":\"\",\"anonymous\":false,\"orderState\":true,\"comment\":{\"content\":\"可做最省心了\",\"pictures\":[\"http://image.example/userpic_37f1afe6-fe19-4078-a266-0526e55f2128\"],\"star\":5,\"rate\":1,\"anonymous\":true,\"audit\":0,\"extras\":[],\"crDateTime\":1458711036288,\"orderId\":\"T0153A1D3E86BJ286901P925\",\"itemId\":0,\"nickName\":\"测试用户\",\"headImg\":\"http://image.example/userpic_5d5b647d-3946-495c-b325-1d5202a214b0\"},\"goodsReturn\":null,\"crDateTime\":null}]}]}\n";

    /**
     * Message codes passed through UIHandler; each has its own toast case in handleMessage, and
     * any other code shows nothing.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    @ViewInject(R.id.ll_main)
    private LinearLayout linearLayout;
    LoadPopuWindows popuWindows;

    @Override
    protected void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system picks the app for this http address; if no app can handle it,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.baidu.com");
                intent.setData(content_url);
                startActivity(intent);

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // linearLayout only supplies the window to attach to; Gravity.CENTER with zero
                // offsets puts the popup in the middle.
                popuWindows.showAtLocation(linearLayout,Gravity.CENTER,0,0);

            }
        });


    }

    @Override
    protected void initData() {

    }

    /**
     * Only reports the login: it logs the user id and posts MSG_LOGIN with the platform name,
     * which handleMessage puts into the logining text.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {

        Log.d("Moudle",userId);
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    private void authorize(Platform plat) {


        // A valid session with a non-empty stored user id skips the remote request: the found
        // toast is queued and login runs at once.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
               login(plat.getName(), userId, null);
                return;
            }
        }
        // Set before showUser so the result of that request reaches onComplete, onError or
        // onCancel here.
        plat.setPlatformActionListener(this);
        // true 使用SSO授权，false 使用网页授权
        plat.SSOSetting(true);
        plat.showUser(null);
    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // Only the user-info action queues the complete toast and logs in; results for other
        // actions are only logged below.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        Log.d("Moudle","res:"+res);
        Log.d("Moudle","name"+platform.getDb().getUserName());
        Log.d("Moudle","id"+platform.getDb().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onError(Platform platform, int action, Throwable t) {

        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for every action, not only the user-info one.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {

        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Returns false for every code, so the message is not marked as handled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = null;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(getContext(), R.string.userid_found, Toast.LENGTH_SHORT).show();

            }
            break;
            case MSG_LOGIN: {
                // msg.obj is the platform name set in login, filled into the logining format
                // string.
                text = getString(R.string.logining, msg.obj);
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();

            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(getContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();

            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(getContext(), R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(getContext(), R.string.auth_complete, Toast.LENGTH_SHORT).show();}
            break;
        }
        return false;
    }


}
