package com.example.baoli.yibeis.view;

import android.content.Context;

import com.example.baoli.yibeis.R;

/**
 * Page 2 of the first-run guide: a full page in one colour with a short slogan in the middle.
 */
public class GuidanceView02 extends GuidanceView01 {

    public GuidanceView02(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Replaces page 1's initView without calling super, so only this slogan is added.
        page(R.color.view_guide_2, "正品保障 放心选购");
    }
}
