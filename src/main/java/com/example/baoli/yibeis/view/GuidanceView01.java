package com.example.baoli.yibeis.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseView;

/**
 * Page 1 of the first-run guide: a full page in one colour with a short slogan in the middle.
 */
public class GuidanceView01 extends BaseView {

    public GuidanceView01(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Subclasses replace this method instead of calling super, so each page adds exactly one
        // slogan.
        page(R.color.view_guide_1, "品质好物 一站购齐");
    }

    /** Fills the page with one colour and a slogan in the middle; the other guide pages use it too. */
    protected void page(int colorId, String slogan) {
        setBackgroundColor(getResources().getColor(colorId));
        TextView text = new TextView(getContext());
        text.setText(slogan);
        text.setTextColor(getResources().getColor(R.color.view_text_light));
        // Sized in sp, so the slogan follows the user's font-size setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(text, lp);
    }

    /**
     * Page 1 has nothing to tap; pages with controls override this.
     */
    @Override
    protected void initListener() {
    }
}
