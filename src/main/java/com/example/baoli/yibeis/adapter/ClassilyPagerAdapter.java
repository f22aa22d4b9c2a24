/*
 * Pages a ViewPager through fragments described by a list of ClassilyBean. getItem creates each
 * page from the bean's class name and bundle, and getPageTitle returns the bean's title. Each time
 * a page is instantiated, instantiateItem records under that position the tag FragmentPagerAdapter
 * gives its fragment. update(int) then uses that tag to look the fragment up in the
 * FragmentManager and refresh it, so update does nothing for a position that has never been
 * instantiated. destroyItem is overridden without calling super, so the base class never detaches
 * a page.
 */
package com.example.baoli.yibeis.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.baoli.yibeis.bean.ClassilyBean;
import com.example.baoli.yibeis.fragment.ClassilyPagerView;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassilyPagerAdapter  extends FragmentPagerAdapter {


    /**
     * Indexed by page position, each holding that page's fragment tag; positions not yet
     * instantiated hold null.
     */
    private List<String> tagList;
    private List<ClassilyBean> pageBeans;
    /**
     * Kept so update can find fragments by tag; it is the same manager handed to the superclass.
     */
    private FragmentManager fm;


    /**
     * Callback that receives a page position on a fragment click.
     */
    public interface FragmentListener {
        public void onFragmentClickListener(int position);
    }

    public ClassilyPagerAdapter(FragmentManager fm, List<ClassilyBean> pageBeans) {
        super(fm);
        this.fm = fm;
        tagList = new ArrayList<String>();
        this.pageBeans = pageBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within pageBeans, or get throws.
        ClassilyBean pageBean = pageBeans.get(position);
        /**
         * 当viewpager的当前项发生变化的时候通过instantiate函数创建了相应视图的fragment，
         * 当程序初始化时只创建一次，而对于这个实例如果要更新显示内容则需要另外的函数用通过新的数据来更新
         */
        return Fragment.instantiate(AppUtils.getContext(), pageBean.clss.getName(), pageBean.bundle);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // keep the page's tag at its position, so update(item) finds page item
        while (tagList.size() <= position) {
            // Pads with nulls so that set(position, ...) below is in range, e.g. position 3 on an
            // empty list adds four nulls.
            tagList.add(null);
        }
        // getItemId returns the position by default, so a container with id 2131 at position 3
        // records "android:switcher:2131:3".
        tagList.set(position, makeFragmentName(container.getId(), (int) getItemId(position)));
        // The superclass reuses a fragment already in the manager under that tag, or else calls
        // getItem.
        return super.instantiateItem(container, position);
    }

    /**
     * Has to produce exactly the tag FragmentPagerAdapter gives its fragments, otherwise
     * findFragmentByTag in update finds nothing.
     */
    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }


    /**
     * Left empty, so a fragment stays in the manager after its page scrolls away, and update can
     * still reach it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages instead of throwing.
        return pageBeans == null ? 0 : pageBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageBeans.get(position).title;
    }

    /**
     * 通过传递过来的position 来获得ViewPager对应的实例进行更新
     *
     * @param item
     */
    public void update(int item) {
        // A negative position or one beyond every instantiated page does nothing.
        if (item >= 0 && item < tagList.size()) {
            Fragment fragment = fm.findFragmentByTag(tagList.get(item));
            // Null when no fragment in the manager carries the recorded tag; nothing is updated
            // then.
            if (fragment != null) {
                // Every case from 0 to 15 does the same cast and update, and so does default for
                // items at 16 or above. The cast assumes every page fragment is a
                // ClassilyPagerView.
                switch (item) {
                    case 0:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 1:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 2:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 3:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 4:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 5:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 6:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 7:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 8:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 9:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 10:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 11:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 12:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 13:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 14:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    case 15:
                        ((ClassilyPagerView) fragment).update();
                        break;
                    default:
                        ((ClassilyPagerView) fragment).update();
                        break;
                }
            }
        }
    }
}
