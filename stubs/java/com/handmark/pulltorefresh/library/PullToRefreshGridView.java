// Stand-in for the (modified) Android-PullToRefresh PullToRefreshGridView
// (com.handmark.pulltorefresh.library): a pull-to-refresh grid that takes header and footer views,
// written from this app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh grid whose refreshable view is a GridViewWithHeaderAndFooter. Grid positions
 * are not shifted: there is no header row unless the caller adds one.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context, attrs);
    }
}
