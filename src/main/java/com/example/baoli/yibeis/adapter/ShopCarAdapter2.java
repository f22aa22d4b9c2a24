/*
 * Binds the cart row layout with plus, minus and check controls over the caller's list of
 * ShopCarBean. A count change shows a loading popup over parentView and posts a change of +1 or -1
 * to the cart-item endpoint. On status 0, the handler posts UpdateCar, changes the captured
 * entity's count by one, redraws and posts a price event. A network error closes the popup and
 * shows a toast, and any other status only closes it. Ticking a box writes the new state into its
 * bean and posts the price event without any request.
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
import com.example.baoli.yibeis.event.SendChangePrice2;
import com.example.baoli.yibeis.event.UpdateCar;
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

/**
 * Works the same as ShopCarAdapter, except that each accepted change also posts UpdateCar (the
 * cart tab reloads; this list keeps its checks) and price changes are posted as SendChangePrice2.
 */
public class ShopCarAdapter2 extends MBaseAdapter<ShopCarBean> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list itself, assigned in the constructor, so the adapter and caller see the
     * same beans.
     */
    private List<ShopCarBean> datas;
    private View parentView;
    public ShopCarAdapter2(List<ShopCarBean> datas, Context context, View parentView) {
        super(datas);
        this.context=context;
        this.parentView=parentView;
        inflater = LayoutInflater.from(AppUtils.getContext());
        this.datas = datas;
    }
    /**
     * Returns the list the rows are drawn from, including the counts and checks written by the
     * listeners.
     */
    public List<ShopCarBean>getdate(){
                return datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are found once per inflated row and stored in its tag, so recycled rows skip the
        // lookups.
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
            hondle.priceEnd= (TextView) convertView.findViewById(R.id.tv_price_end);
            hondle.checkBox= (CheckBox) convertView.findViewById(R.id.cb_item_carchecked);
            hondle.llcheckbox= (LinearLayout) convertView.findViewById(R.id.ll_item_checkbox);
            convertView.setTag(hondle);

        } else {
            hondle = (ViewHolder2) convertView.getTag();
        }
        //调用接口去加数量
        hondle.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the bean for the position this row was last bound to.
                // The listener is replaced on every bind.
                int num = datas.get(position).getEntity().getNum();

                    // Counts tops out at 99.
                    if (num<99){
                        changeNumber(1);
                    }


            }
            //联网请求成功才去改变数据
            private void changeNumber(final int change) {
                // The popup is closed only in onSuccess and onError.
                LoadPopuUtils.showPopu(parentView,context );
                Map<String,Object> map=new HashMap<>();
                List<Map<String,Object>> list=new ArrayList<>();
                // The entity is taken now, so the reply changes this item's count even if the row
                // shows another item by then.
                final User.ContentEntity.CartListEntity entity = datas.get(position).getEntity();

                // Sends a JSON array holding one object: specValue, the change as num (+1 here)
                // and goodsId. Both buttons use addCartItem.
                map.put("specValue",entity.getSpecValue());
                map.put("num",change);
                map.put("goodsId",entity.getGoodsId());
                list.add(map);
                String parameter = new Gson().toJson(list);
                // The string is already serialized, so clearing the map and list has no effect on
                // the request.
                list.clear();
                map.clear();
                String url = PathContent.addCartItem();
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("parameter",parameter);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LoadPopuUtils.diss();
                        Result result =new Gson().fromJson(s,Result.class);
                        // Only a status of 0 changes the count locally. It is applied to the row's
                        // count as it is now, so 3 becomes 4 when adding and 2 when removing.
                        if(result.getStatus()==0){
                            // UpdateCar is posted before the local count changes, and only for
                            // accepted changes. A refused status or a network error posts neither
                            // this event nor a price event.
                            UpdateCar event=new UpdateCar();
                            EventBus.getDefault().post(event);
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
                        // Shown only on a network error. A reply with a status other than 0 leaves
                        // the count as it was, with no message.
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
                // Minus is ignored below 2, so this button keeps the count at 1 or more. For
                // example, 2 sends -1 and 1 sends nothing.
                if (num>=2){
                    changeNumber(-1);
                }



            }
            //联网请求成功才去改变数据
            private void changeNumber(final int change) {
                // Sends the same request as the plus button with num set to -1. The else branch
                // below applies it on status 0.
                LoadPopuUtils.showPopu(parentView, context);

                Map<String,Object> map=new HashMap<>();
                List<Map<String,Object>> list=new ArrayList<>();
                // Taken before the request, so the reply always updates the item that was clicked.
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
                            // As with the plus button, the cart update event goes out first, then
                            // the count drops by one. For example, 3 becomes 2.
                            UpdateCar event=new UpdateCar();
                            EventBus.getDefault().post(event);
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
        // Tapping around the box sets it to the opposite of the bean's stored state. The
        // checked-change listener below then saves that state and posts SendChangePrice2.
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

                // The selection lives in the bean, so it survives recycling and is restored into
                // the box further down.
                datas.get(position).setChecked(isChecked);
                notifyPriceChange();
            }
        });
        // Price strings without a decimal point get a ".00" suffix. For example, "30" shows 30
        // then .00, and "30.5" gets no suffix.
        if (datas.get(position).getEntity().getPrice().contains(".")){
            hondle.priceEnd.setText("");
        }else{
            hondle.priceEnd.setText(".00");
        }
        hondle.price.setText(""+datas.get(position).getEntity().getPrice());
        hondle.number.setText(""+datas.get(position).getEntity().getNum());
        hondle.name.setText(datas.get(position).getEntity().getGoodsName());
        // Only the first spec value is shown, or nothing for goods without spec values.
        List<String> specValue = datas.get(position).getEntity().getSpecValue();
        hondle.standart.setText(specValue.isEmpty() ? "" : specValue.get(0));
        // The listener is already attached for this position. So if a recycled box differs, it
        // fires, writes the same state back and posts a price event.
        hondle.checkBox.setChecked(datas.get(position).isChecked());
        // Binds the small picture URL, with "@150h" appended, into the row's image.
        x.image().bind(hondle.pic_url,datas.get(position).getEntity().getSmallPicture()+"@150h");
        return convertView;
    }

    /**
     * Built with null: the event only signals that prices changed. The counts and checks remain in
     * the shared list.
     */
    private void notifyPriceChange(){
        SendChangePrice2 event=new SendChangePrice2(null);
        EventBus.getDefault().post(event);
    }

    /**
     * Caches a row's views for reuse across binds.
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
