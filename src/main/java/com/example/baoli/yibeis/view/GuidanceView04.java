package com.example.baoli.yibeis.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.HomeTabFragment;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * Last page of the first-run guide: a slogan and an "进入" button that records the first visit
 * and opens the home tabs (the guide screen drops itself, see GuidancePage.finish()).
 */
public class GuidanceView04 extends GuidanceView01 {

    // Set in initView, which runs from the BaseView constructor, so it has no initializer.
    private TextView enter;

    public GuidanceView04(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The slogan is added first, so the button is added after it and drawn above it.
        page(R.color.view_guide_4, "开启购物之旅");
        // Converts dp to pixels; at density 2.0 the 140x44dp button is 280x88px.
        float density = getResources().getDisplayMetrics().density;

        enter = new TextView(getContext());
        enter.setText("进入");
        enter.setTextColor(getResources().getColor(R.color.view_guide_4));
        enter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        enter.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.view_text_light));
        // 22dp is half the 44dp height, so both ends of the button are fully round.
        bg.setCornerRadius(22 * density);
        enter.setBackgroundDrawable(bg);
        LayoutParams enterLp = new LayoutParams((int) (140 * density), (int) (44 * density));
        enterLp.addRule(CENTER_HORIZONTAL);
        enterLp.addRule(ALIGN_PARENT_BOTTOM);
        enterLp.bottomMargin = (int) (80 * density);
        addView(enter, enterLp);
    }

    @Override
    protected void initListener() {
        // This assumes initView has already run; otherwise enter is still null here.
        enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-visit flag is set before the navigation event is posted.
                AppUtils.setIsFirstVisit();
                EventBus.getDefault().post(new NavFragmentEvent(new HomeTabFragment()));
            }
        });
    }
}
