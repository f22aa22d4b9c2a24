/*
 * Draws each cart row (name, first spec value, price, count, picture and check box) and lets the
 * user change its count or selection. The plus and minus buttons each send a change of one to the
 * cart-item endpoint. The row's count changes only once the server answers with status 0.
 * Check-box changes go straight into the ShopCarBean. Both paths post a SendChangePrice event over
 * EventBus. The adapter and its caller share one list, which getdate hands back.
 */
package com.example.baoli.yibeis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.ShopCarBean;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.SendChangePrice;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopCarAdapter extends MBaseAdapter<ShopCarBean> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty but is replaced by the caller's list in the constructor.
     */
    private List<ShopCarBean> datas= new ArrayList<>();
    /**
     * Anchor view that LoadPopuUtils.showPopu uses for the loading popup while a count change is
     * in flight.
     */
    private View parentView;
    public ShopCarAdapter(List<ShopCarBean> datas, Context context, View parentView) {
        super(datas);
        this.context=context;
        this.parentView=parentView;
        inflater = LayoutInflater.from(AppUtils.getContext());
        this.datas = datas;
    }
    /**
     * Returns the very list the rows are drawn from, so a caller sees the counts and checks the
     * listeners have written into it.
     */
    public List<ShopCarBean>getdate(){
                return datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row's views are looked up once when it is inflated and kept in its tag, so a
        // recycled row reuses them.
        final ViewHolder2 hondle;
        if (convertView == null) {
            hondle = new ViewHolder2();
            convertView = inflater.inflate(R.layout.item_shopcar_liast, parent,false);
            hondle.name = (TextView) convertView.findViewById(R.id.tv_item_cartitle);
            hondle.standart = (TextView) convertView.findViewById(R.id.tv_item_car_stand);
            hondle.number = (TextView) convertView.findViewById(R.id.tv_item_car_number);
            hondle.price = (TextView) convertView.findViewById(R.id.tv_item_carprice);
            hondle.pic_url = (ImageView) convertView.findViewById(R.id.iv_item_car_image);

            hondle.reduce= (ImageView) convertView.findViewById(R.id.iv_item_reduce);
            hondle.add= (ImageView) convertView.findViewById(R.id.iv_item_add);

            hondle.checkBox= (CheckBox) convertView.findViewById(R.id.cb_item_carchecked);
            hondle.llcheckbox= (LinearLayout) convertView.findViewById(R.id.ll_item_checkbox);

            hondle.priceEnd= (TextView) convertView.findViewById(R.id.tv_price_end);
            convertView.setTag(hondle);

        } else {
            hondle = (ViewHolder2) convertView.getTag();
        }
        //调用接口去加数量
        hondle.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count at click time. Listeners are set again on every bind, so
                // position is always the one this row shows now.
                int num = datas.get(position).getEntity().getNum();

                    // Plus does nothing at 99 or more. For example, 98 sends +1 and 99 sends
                    // nothing, so this button can't take the count past 99.
                    if (num<99){
                        changeNumber(1);
                    }


            }
            //联网请求成功才去改变数据
            private void changeNumber(final int change) {
                LoadPopuUtils.showPopu(parentView,context );
                // The request body is a JSON array holding one object with specValue, num and
                // goodsId. Here num is the change (+1), not the new count, and both buttons post
                // to addCartItem.
                Map<String,Object> map=new HashMap<>();
                List<Map<String,Object>> list=new ArrayList<>();
                // The entity is captured now, so the reply updates this item even if the row has
                // been bound to another position by then.
                final User.ContentEntity.CartListEntity entity = datas.get(position).getEntity();


                map.put("specValue",entity.getSpecValue());
                map.put("num",change);
                map.put("goodsId",entity.getGoodsId());
                list.add(map);
                String parameter = new Gson().toJson(list);
                // The JSON string is already built, so emptying the map and list does not change
                // what is sent.
                list.clear();
                map.clear();
                String url = PathContent.addCartItem();
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("parameter",parameter);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The loading popup closes here and in onError; a refused or failed change
                        // leaves the count as it was.
                        LoadPopuUtils.diss();
                        Result result =new Gson().fromJson(s,Result.class);
                        // A status of 0 means the server accepted the change. It is applied to the
                        // row's count as it is now, so changes still in flight are not lost.
                        if(result.getStatus()==0){
                            if (change>0){
                                entity.setNum(entity.getNum()+1);
                                notifyDataSetChanged();
                                notifyPriceChange();
                            }else{
                                entity.setNum(entity.getNum()-1);
                                notifyDataSetChanged();
                                notifyPriceChange();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LoadPopuUtils.diss();
                        // Only a network failure shows this toast. A reply with any status other
                        // than 0 only closes the popup.
                        Toast.makeText(context, "数量修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

        });
        //调用接口去减数量
        hondle.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = datas.get(position).getEntity().getNum();
                // Minus needs a count of at least 2, so this button never takes the count below 1.
                // For example, 2 sends -1 and 1 sends nothing.
                if (num>=2){
                    changeNumber(-1);
                }



            }
            //联网请求成功才去改变数据
            private void changeNumber(final int change) {
                // Sends the same request as the plus button with num set to -1. On status 0, the
                // else branch below lowers the count by one.
                LoadPopuUtils.showPopu(parentView, context);

                Map<String,Object> map=new HashMap<>();
                List<Map<String,Object>> list=new ArrayList<>();

                final User.ContentEntity.CartListEntity entity = datas.get(position).getEntity();
                map.put("specValue",entity.getSpecValue());
                map.put("num",change);
                map.put("goodsId",entity.getGoodsId());

                list.add(map);
                String parameter = new Gson().toJson(list);
                list.clear();
                map.clear();

                String url = PathContent.addCartItem();
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("parameter", parameter);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LoadPopuUtils.diss();
                        Result result = new Gson().fromJson(s, Result.class);
                        if (result.getStatus() == 0) {
                            if (change > 0) {
                                entity.setNum(entity.getNum() + 1);
                                notifyDataSetChanged();
                                notifyPriceChange();
                            } else {
                                entity.setNum(entity.getNum() - 1);
                                notifyDataSetChanged();
                                notifyPriceChange();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LoadPopuUtils.diss();
                        Toast.makeText(context, "数量修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        // Tapping the area around the box sets the check box to the opposite of the bean's stored
        // state. setChecked then runs the listener below, which stores the new state and posts the
        // price event.
        hondle.llcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (datas.get(position).isChecked()){

                    hondle.checkBox.setChecked(false);
                }else{
                    hondle.checkBox.setChecked(true);
                }

            }
        });
        //选择状态的设置
        hondle.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The bean, not the view, holds the selection. So it survives row recycling, and
                // getView restores the box from it further down.
                datas.get(position).setChecked(isChecked);
                notifyPriceChange();
            }
        });
        // Prices come as strings. One without a decimal point gets ".00" after it: "12" shows as
        // 12 followed by .00, while "12.5" shows with no suffix.
        if (datas.get(position).getEntity().getPrice().contains(".")){
            hondle.priceEnd.setText("");
        }else{
            hondle.priceEnd.setText(".00");
        }
        hondle.price.setText(""+datas.get(position).getEntity().getPrice());
        hondle.number.setText(""+datas.get(position).getEntity().getNum());
        hondle.name.setText(datas.get(position).getEntity().getGoodsName());
        // Shows only the first spec value, or nothing for goods without spec values.
        List<String> specValue = datas.get(position).getEntity().getSpecValue();
        hondle.standart.setText(specValue.isEmpty() ? "" : specValue.get(0));
        // This runs after the listener is attached. So when a recycled box holds a different
        // state, the listener fires for this position, writes the same value back to the bean and
        // posts a price event.
        hondle.checkBox.setChecked(datas.get(position).isChecked());
        // Binds the item's small picture, with "@150h" appended to its URL, into the row's image.
        x.image().bind(hondle.pic_url,datas.get(position).getEntity().getSmallPicture()+"@150h");
        return convertView;
    }

    /**
     * The event is built with null and carries no prices. It only signals that a count or check
     * has changed, and the values stay in the shared list.
     */
    private void notifyPriceChange(){
        SendChangePrice event=new SendChangePrice(null);
        EventBus.getDefault().post(event);
    }

    /**
     * Holds one row's views so each bind can reach them without another findViewById.
     */
    class ViewHolder2 {
        private TextView name;
        private TextView standart;
        private TextView priceEnd;
        private TextView number;
        private TextView price;
        private ImageView pic_url;
        private ImageView reduce;
        private ImageView add;
        private CheckBox checkBox;
        private LinearLayout llcheckbox;

    }

}
