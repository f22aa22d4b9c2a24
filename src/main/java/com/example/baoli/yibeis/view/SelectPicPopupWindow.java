/*
 * The constructor builds a vertical sheet: a title, three payment rows, then a cancel row. Each
 * row is preceded by a divider and made by addRow. The three payment rows share the caller's
 * listener and differ only in view id, so that listener tells them apart by v.getId(). addRow,
 * color and dp all read the context field, so it must be assigned before any of them runs. The
 * popup is full width and as tall as its content.
 */
package com.example.baoli.yibeis.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.baoli.yibeis.R;

/**
 * Bottom sheet for choosing how to pay an order: Alipay (R.id.ll_alipay), WeChat
 * (R.id.ll_weichatpay) or cash (R.id.ll_cashPay). Each row is passed to the caller's listener,
 * which does the paying; a "取消" row just closes the sheet. Show it with
 * showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0).
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Context context;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, Activity activity,
                                String orderId, String mobile) {
        super(context);
        // This must stay the first statement after super(): color() on the next line reads this
        // field, and a null context would throw.
        this.context = context;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(color(R.color.view_row_bg));

        TextView title = new TextView(context);
        // A non-null orderId is appended to the heading, e.g. "A1" gives "选择支付方式（订单号：A1）". A null
        // orderId gives the plain heading.
        title.setText(orderId == null ? "选择支付方式" : "选择支付方式（订单号：" + orderId + "）");
        title.setTextColor(color(R.color.view_text_grey));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        sheet.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        // These rows never close the sheet themselves; if the sheet should close after a choice,
        // the caller's listener has to call dismiss().
        addRow(sheet, R.id.ll_alipay, "支付宝支付", itemsOnClick);
        addRow(sheet, R.id.ll_weichatpay, "微信支付", itemsOnClick);
        addRow(sheet, R.id.ll_cashPay, "现金支付", itemsOnClick);
        // With View.NO_ID this row cannot be mistaken for a payment row. Its own listener only
        // closes the sheet.
        addRow(sheet, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the back key or a tap outside the sheet close it.
        // The background set below is also needed for outside-touch dismissal on older platform
        // versions.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(color(R.color.view_row_bg)));
        // Framework animation that slides the window up from the bottom edge.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    /** One tappable row with a divider line above it. */
    private void addRow(LinearLayout sheet, int id, String text, View.OnClickListener listener) {
        // Each row puts a divider above itself, so one line separates the title from the first row
        // and one separates each pair of rows. The divider is 1 pixel high, not 1dp.
        View divider = new View(context);
        divider.setBackgroundColor(color(R.color.view_divider));
        sheet.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setId(id);
        row.setGravity(Gravity.CENTER);
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the pressed one, or the pressed colour would never
        // show.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color(R.color.view_row_pressed)));
        bg.addState(new int[0], new ColorDrawable(color(R.color.view_row_bg)));
        row.setBackgroundDrawable(bg);
        row.setOnClickListener(listener);

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(color(R.color.view_text_dark));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(label);
        sheet.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    private int color(int resId) {
        return context.getResources().getColor(resId);
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, so the result is rounded: 50dp at density 1.33 gives 66.5 +
        // 0.5 = 67px, not 66.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
