package com.example.baoli.yibeis.view;

import android.content.Context;

import com.example.baoli.yibeis.R;

/**
 * Page 3 of the first-run guide: a full page in one colour with a short slogan in the middle.
 */
public class GuidanceView03 extends GuidanceView01 {

    public GuidanceView03(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Replaces page 1's initView without calling super, so only this slogan is added.
        page(R.color.view_guide_3, "极速配送 贴心服务");
    }
}
