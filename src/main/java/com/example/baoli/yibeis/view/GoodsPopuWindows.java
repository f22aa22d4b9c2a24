/*
 * Builds its whole view tree in code: a vertical sheet holds a padded body (picture with name and
 * price, the spec line, the quantity row) followed by an edge-to-edge confirm view. The quantity
 * lives in the num field and changes only through setNum, which clamps it and refreshes the number
 * text and the minus button together. Taps on the confirm view go straight to the listener passed
 * in, so reading getNum() and dismissing the window are up to that caller.
 */
package com.example.baoli.yibeis.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.bean.GoogsList;

import org.xutils.x;

import java.util.List;

/**
 * Bottom sheet of the product page used for both "buy now" and "add to cart": the product's
 * picture, name, price and spec (first spec entry), a quantity stepper (never below 1) and a
 * "确定" view (R.id.tv_select_sure) that is passed to the caller's listener. getNum() returns the
 * chosen quantity.
 */
public class GoodsPopuWindows extends PopupWindow {

    private Activity activity;
    private TextView numView;
    private TextView minusView;
    private int num = 1;

    public GoodsPopuWindows(Activity activity, View.OnClickListener itemsOnClick, GoogsList.ContentEntity entity) {
        super(activity);
        this.activity = activity;
        // The entity must have at least one spec entry; only the first is shown, and an empty list
        // throws IndexOutOfBoundsException.
        GoogsList.ContentEntity.SpecCatListEntity spec = entity.getSpecCatList().get(0);

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(color(R.color.view_row_bg));
        // The padding lives on this inner body rather than on the sheet, so the confirm view added
        // to the sheet later spans the full width.
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(12), dp(12), dp(12), dp(16));
        sheet.addView(body);

        // Picture, name and price.
        LinearLayout head = new LinearLayout(activity);
        head.setOrientation(LinearLayout.HORIZONTAL);
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        List<String> pictures = entity.getSmallPictures();
        // Loaded only when a first small picture exists and is non-empty; otherwise the 90 dp
        // square stays blank but keeps its space.
        if (pictures != null && !pictures.isEmpty() && !TextUtils.isEmpty(pictures.get(0))) {
            x.image().bind(picture, pictures.get(0));
        }
        head.addView(picture, new LinearLayout.LayoutParams(dp(90), dp(90)));

        LinearLayout info = new LinearLayout(activity);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(12), 0, 0, 0);
        TextView name = text(entity.getGoodsName(), R.color.view_text_dark, 15);
        name.setMaxLines(2);
        info.addView(name);
        TextView price = text("¥" + spec.getCurrentPrice(), R.color.view_accent, 18);
        price.setPadding(0, dp(8), 0, 0);
        info.addView(price);
        // Zero width with weight 1 lets the text column take all the width left after the 90 dp
        // picture.
        head.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        body.addView(head);

        // Spec values, e.g. "规格：紫色".
        List<String> specValue = spec.getSpecValue();
        // A list of ["紫色", "XL"] shows as "规格：紫色 XL"; a null list leaves just the label.
        String specText = specValue == null ? "" : TextUtils.join(" ", specValue);
        TextView specView = text("规格：" + specText, R.color.view_text_dark, 14);
        specView.setPadding(0, dp(12), 0, dp(12));
        body.addView(specView);

        // Quantity stepper.
        LinearLayout numRow = new LinearLayout(activity);
        numRow.setOrientation(LinearLayout.HORIZONTAL);
        numRow.setGravity(Gravity.CENTER_VERTICAL);
        numRow.addView(text("购买数量", R.color.view_text_dark, 14),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        minusView = stepButton("-");
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 this asks for 0, which setNum lifts back to 1.
                setNum(num - 1);
            }
        });
        numRow.addView(minusView, new LinearLayout.LayoutParams(dp(36), dp(32)));
        numView = text("", R.color.view_text_dark, 15);
        numView.setGravity(Gravity.CENTER);
        numRow.addView(numView, new LinearLayout.LayoutParams(dp(48), dp(32)));
        TextView plusView = stepButton("+");
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num + 1);
            }
        });
        numRow.addView(plusView, new LinearLayout.LayoutParams(dp(36), dp(32)));
        body.addView(numRow);
        // Must come after both minusView and numView exist, since setNum touches each; it also
        // fills the number text, which starts empty.
        setNum(1);

        // Confirm, handled by the caller.
        TextView sure = text("确定", R.color.view_text_light, 16);
        // Gives the caller's listener an id to recognise this view by.
        sure.setId(R.id.tv_select_sure);
        sure.setGravity(Gravity.CENTER);
        sure.setBackgroundColor(color(R.color.view_accent));
        // The window does not dismiss itself on confirm; that is up to this listener.
        sure.setOnClickListener(itemsOnClick);
        LinearLayout.LayoutParams sureLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        sheet.addView(sure, sureLp);

        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focusable and outside-touchable set, this background is what lets outside taps and
        // back close the window on older Android versions.
        setBackgroundDrawable(new ColorDrawable(color(R.color.view_row_bg)));
        // Framework animation that slides the window up from the bottom edge.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    /** The chosen quantity as a number string, at least "1". */
    public String getNum() {
        // Returned as a string, e.g. "3" after two taps on plus.
        return String.valueOf(num);
    }

    private void setNum(int value) {
        // No upper limit is kept; from Integer.MAX_VALUE a plus tap wraps to a negative value that
        // this clamp turns into 1.
        num = Math.max(1, value);
        numView.setText(String.valueOf(num));
        // Greyed out at 1, so it is plain that the quantity cannot go lower.
        minusView.setEnabled(num > 1);
    }

    private TextView stepButton(String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The disabled entry comes first because the first matching state set wins; the empty set
        // is the enabled fallback.
        view.setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                new int[]{color(R.color.view_text_disabled), color(R.color.view_text_dark)}));
        GradientDrawable border = new GradientDrawable();
        border.setColor(color(R.color.view_row_bg));
        border.setStroke(1, color(R.color.view_text_grey));
        view.setBackgroundDrawable(border);
        return view;
    }

    private TextView text(String value, int colorRes, float sp) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color(colorRes));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int color(int resId) {
        return activity.getResources().getColor(resId);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 90 dp at density 2.75 is 247.5 + 0.5 = 248.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
