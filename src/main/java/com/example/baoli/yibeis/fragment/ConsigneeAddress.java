/*
 * Fills the form from the saved user's address at POSITION when opened for editing, and on save or
 * delete builds a copy of the address list with that one change applied. submit posts the whole
 * copied list as JSON to the edit endpoint; only when the server answers status 0 is the copy put
 * into the saved user, stored, announced with SendAddressListChange and the screen closed with
 * GoBackEvent. Until then the saved user's list stays as it was, so a refused request changes
 * nothing locally.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.SendAddressListChange;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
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

/**
 * 新增或编辑（含删除）收货地址。bundle: ISADD "add" / "edit"，编辑时 POSITION 是地址在 addrList 中的序号。
 * 整个地址列表通过 user/edit 的 addrList 提交，成功后存入 "JUJU" 并发 SendAddressListChange。
 */
@ContentView(R.layout.fragment_consignee_address)
public class ConsigneeAddress extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tob_consignee_address)
    private TobView tobView;
    @ViewInject(R.id.edt_consignee_name)
    private EditText name;
    @ViewInject(R.id.edt_consignee_mobile)
    private EditText mobile;
    @ViewInject(R.id.edt_consignee_province)
    private EditText province;
    @ViewInject(R.id.edt_consignee_city)
    private EditText city;
    @ViewInject(R.id.edt_consignee_district)
    private EditText district;
    @ViewInject(R.id.edt_consignee_detail)
    private EditText detail;
    @ViewInject(R.id.edt_consignee_zip)
    private EditText zip;
    @ViewInject(R.id.btn_consignee_save)
    private Button save;
    @ViewInject(R.id.btn_consignee_delete)
    private Button delete;

    /**
     * Set only from the bundle; false means save appends a new address.
     */
    private boolean isEdit;
    /**
     * Index into the saved user's addrList, used by edit and delete; stays 0 when adding.
     */
    private int position;

    @Override
    protected void init() {
        tobView.setTitle("新增收货地址");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // Hidden for the add case; onGetBunndle shows it again only when editing.
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Closes the keyboard before popping so it does not stay open over the previous
                // screen.
                hideSoftInput();
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
        save.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        // BaseFragment calls onGetBunndle after init, so the edit title and the visible delete
        // button here replace the add defaults set in init.
        if (bundle != null && "edit".equals(bundle.getString("ISADD"))) {
            isEdit = true;
            position = bundle.getInt("POSITION");
            tobView.setTitle("编辑收货地址");
            delete.setVisibility(View.VISIBLE);
            // Reads the address straight from the saved user; POSITION must be a valid index into
            // addrList or get throws.
            User.ContentEntity.AddrListEntity entity = UserDataUtils.getUser().getContent().getAddrList().get(position);
            name.setText(entity.getAddrName());
            mobile.setText(entity.getAddrMobile());
            String[] array = entity.getAddrArray();
            EditText[] region = {province, city, district};
            // Copies at most three region parts and stops early on a null or shorter array; e.g. a
            // two-element array fills province and city and leaves district empty.
            for (int i = 0; array != null && i < array.length && i < region.length; i++) {
                region[i].setText(array[i]);
            }
            detail.setText(entity.getAddrDetail());
            zip.setText(entity.getAddrZip());
        }
    }

    @Override
    public void onClick(View view) {
        User user = UserDataUtils.getUser();
        // Works on a copy so the saved user's list changes only after the server accepts the new
        // one.
        List<User.ContentEntity.AddrListEntity> list = new ArrayList<>();
        if (user.getContent().getAddrList() != null) {
            list.addAll(user.getContent().getAddrList());
        }
        switch (view.getId()) {
            case R.id.btn_consignee_save:
                String addrName = name.getText().toString().trim();
                String addrMobile = mobile.getText().toString().trim();
                String addrDetail = detail.getText().toString().trim();
                // Name, mobile and detail are required; province, city, district and zip may be
                // left empty.
                if ("".equals(addrName) || "".equals(addrMobile) || "".equals(addrDetail)) {
                    Toast.makeText(getContext(), "请填写收货人、手机号码和详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                User.ContentEntity.AddrListEntity entity = new User.ContentEntity.AddrListEntity();
                entity.setAddrName(addrName);
                entity.setAddrMobile(addrMobile);
                // The region is stored as a three-element array in province, city, district order,
                // the same order onGetBunndle reads it back in.
                entity.setAddrArray(new String[]{province.getText().toString().trim(),
                        city.getText().toString().trim(), district.getText().toString().trim()});
                entity.setAddrDetail(addrDetail);
                entity.setAddrZip(zip.getText().toString().trim());
                if (isEdit) {
                    // Editing replaces the entry in place and keeps its index; adding appends it
                    // at the end.
                    list.set(position, entity);
                } else {
                    list.add(entity);
                }
                submit(user, list, "保存");
                break;
            case R.id.btn_consignee_delete:
                // The delete button is visible only when editing, so position is the index the
                // screen was opened with.
                list.remove(position);
                submit(user, list, "删除");
                break;
        }
    }

    /**
     * 把新的地址列表提交到服务器，成功后保存到本地用户并通知地址列表刷新
     */
    private void submit(final User user, final List<User.ContentEntity.AddrListEntity> list, final String what) {
        hideSoftInput();
        RequestParams params = new RequestParams(PathContent.edit());
        // The full resulting list is sent as JSON, not just the changed entry.
        params.addBodyParameter("addrList", new Gson().toJson(list));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ConsigneeAddress", s);
                EditResult result = new Gson().fromJson(s, EditResult.class);
                // Status 0 is success and 7 means a login is needed; any other status is shown as
                // a plain failure.
                if (result.getStatus() == 0) {
                    Toast.makeText(getContext(), what + "成功", Toast.LENGTH_SHORT).show();
                    // Only now does the local user take the new list; e.g. adding to two saved
                    // addresses stores three.
                    user.getContent().setAddrList(list);
                    UserDataUtils.savaJson(user);
                    // Subscribers to SendAddressListChange refresh before this screen is popped by
                    // GoBackEvent.
                    EventBus.getDefault().post(new SendAddressListChange());
                    EventBus.getDefault().post(new GoBackEvent());
                } else if (result.getStatus() == 7) {
                    Toast.makeText(getContext(), what + "失败，需要登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), what + "失败", Toast.LENGTH_SHORT).show();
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

    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and its window token is what
        // hideSoftInputFromWindow needs.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
