/*
 * Base RelativeLayout whose two constructors run one fixed setup order: initView, then the
 * annotation injection call, then initAnim, and initListener last.
 */
package com.example.baoli.yibeis.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.xutils.x;

public abstract class BaseView extends RelativeLayout {

    /**
     * These hooks run inside the superclass constructor, before the subclass's field initializers,
     * which can overwrite anything initView assigned.
     */
    public BaseView(Context context) {
        super(context);
        initView();
        x.view().inject(this);
        initAnim();
        initListener();

    }

    protected abstract void initListener();
    public abstract void initView();
    public void initAnim() {};
    public void startAnim() {};
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
//        检查该类中成员变量和方法中的注解
        x.view().inject(this);
        initAnim();
        initListener();
    }
    


}
