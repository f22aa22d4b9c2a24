/*
 * Lets a logged-in user change their password. The sure click reads the old and new passwords,
 * checks the new one's length and posts both to the password-change endpoint. The reply status
 * picks the outcome. Status 0 hides the keyboard, stores the Des3Utils-encoded new password
 * through AppUtils, saves the user data and posts a GoBackEvent. Status 7 shows a login-required
 * message, and any other status a general failure message. The back button hides the keyboard and
 * posts a GoBackEvent.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.Des3Utils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.fragment_set_password)
public class SetPassWord extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.cus_tob_setpas)
    private TobView tobView;
    @ViewInject(R.id.edt_old_password)
    private EditText oldPassword;

    @ViewInject(R.id.edt_new_password)
    private EditText newPassword;

    @ViewInject(R.id.tv_sure)
    private TextView sure;
    
    /**
     * The inputs are held in fields rather than locals because the response callback reads
     * newpassword.
     */
    private String oldpassword;
    /**
     * After a successful change this field holds the encoded form, because the callback overwrites
     * it before storing.
     */
    private String newpassword;
    @Override
    protected void init() {
       tobView.setTitle("修改密码");
        tobView.getBackView().setImageResource(R.mipmap.back_left);

    }

    @Override
    protected void initListener() {
      tobView.setClickCallback(new TobView.ClickCallback() {
          @Override
          public void onBackClick() {
              hideSoftInput();
              EventBus.getDefault().post(new GoBackEvent());
          }

          @Override
          public void onRightClick() {

          }
      });
      sure.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              oldpassword = oldPassword.getText().toString();
              newpassword = newPassword.getText().toString();
              // Only the new password is checked here, for 6 to 17 characters. The old password is
              // sent as typed, even if empty, and the server judges it.
              if (newpassword.length() < 6 || newpassword.length() >= 18) {
                  Toast.makeText(getContext(), "你输入的密码太短", Toast.LENGTH_SHORT).show();
              } else {
                  String url = PathContent.modifyPasswordByPassword();
                  RequestParams params = new RequestParams(url);
                  params.addBodyParameter("oldPassword", oldpassword);
                  params.addBodyParameter("newPassword", newpassword);
                  x.http().post(params, new Callback.CommonCallback<String>() {
                      @Override
                      public void onSuccess(String s) {
                          Gson gson = new Gson();
                          EditResult result = gson.fromJson(s, EditResult.class);
                          // Status 0 is the only success path. Status 7 and all other statuses
                          // leave stored credentials unchanged.
                          if (result.getStatus() == 0) {
                              hideSoftInput();
                              Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                            User user=UserDataUtils.getUser();
                              try {
                                  // If encoding throws, the exception is printed and no new
                                  // password is stored. The user data is still saved and the
                                  // screen still closes.
                                  newpassword= Des3Utils.encode(newpassword);
                                  AppUtils.setPassword(newpassword);

                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                                UserDataUtils.savaJson(user);
                              EventBus.getDefault().post(new GoBackEvent());
                          } else if (result.getStatus() == 7) {
                              Toast.makeText(getContext(), "密码修改失败，需要登录", Toast.LENGTH_SHORT).show();
                          } else {
                              Toast.makeText(getContext(), "密码修改失败", Toast.LENGTH_SHORT).show();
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

          }
      });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the focused view's window token, and only when the input
        // method is active and a view has focus.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
