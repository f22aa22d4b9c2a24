/*
 * Lets the user edit their nickname in the personal centre. The fragment is its own click listener
 * and dispatches on view id. The back icon hides the keyboard and posts a GoBackEvent. The
 * right-hand button validates the text and posts it as nickName to the edit endpoint. On status 0
 * it closes the screen, writes the new nickname into the user saved through UserDataUtils, and
 * posts a SendUserMessageEvent.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心设置中填写昵称界面
 */

@ContentView(R.layout.fragment_set_linkname)
public class SetingLinkName extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_setlink_back)
    private ImageView ivLeft;

    @ViewInject(R.id.tv_setlink_right)
    private TextView textViewRight;

    @ViewInject(R.id.edt_setbefore_linkname)
    private EditText editText;

    /**
     * Held in a field so the response callback can write the submitted nickname into the saved
     * user.
     */
    private String linkName;
    @Override
    protected void init() {
    }

    @Override
    protected void initListener() {
        ivLeft.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Both clickable views are wired to this listener; the view id chooses the action.
        int id = view.getId();
        switch (id){
            case R.id.iv_setlink_back:
                hideSoftInput();
                EventBus.getDefault().post(new GoBackEvent());
                break;
            case R.id.tv_setlink_right:
                linkName =editText.getText().toString();
                // Accepts 1 to 29 characters. Empty text or 30 or more characters does nothing,
                // with no message.
                if(linkName.length() > 0 && linkName.length()< 30){
                    String url = PathContent.edit();
                    RequestParams params = new RequestParams(url);
                    params.addBodyParameter("nickName", linkName);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            EditResult result = gson.fromJson(s, EditResult.class);
                            // Status 0 is the only case that touches the saved user. Status 7
                            // shows a login-required message and other statuses show a general
                            // failure.
                            if(result.getStatus() == 0){
                                hideSoftInput();
                                Toast.makeText(getContext(),"昵称修改成功",Toast.LENGTH_SHORT).show();
                                // The GoBackEvent is posted before the saved user is updated, but
                                // every step below still runs in this callback.
                                EventBus.getDefault().post(new GoBackEvent());

                                User user = UserDataUtils.getUser();
                                // The saved user is loaded, its content's nickname is replaced,
                                // and the whole object is saved again.
                                user.getContent().setNickName(linkName);
                                UserDataUtils.savaJson(user);
                                Bundle bundle = new Bundle();
                                // The event carries an empty Bundle and is posted only after the
                                // saved user holds the new nickname.
                                SendUserMessageEvent event = new SendUserMessageEvent(bundle);
                                EventBus.getDefault().post(event);

                                }else if(result.getStatus() == 7){
                                Toast.makeText(getContext(),"昵称修改失败，需要登录",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getContext(),"昵称修改失败",Toast.LENGTH_SHORT).show();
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
                break;
            default:break;
        }
    }
    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a view has focus, since the
        // window token comes from that view.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
