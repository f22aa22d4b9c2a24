package com.example.baoli.yibeis.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseView;

/**
 * Page 3 of the first-run guide: a full page in one colour with a short slogan in the middle.
 */
public class GuidanceView03 extends BaseView {

    public GuidanceView03(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setBackgroundColor(getResources().getColor(R.color.view_guide_3));
        TextView text = new TextView(getContext());
        text.setText("极速配送 贴心服务");
        text.setTextColor(getResources().getColor(R.color.view_text_light));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(text, lp);
    }

    @Override
    protected void initListener() {
    }
}
