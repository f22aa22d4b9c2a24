// Stand-in for GridViewWithHeaderAndFooter (com.handmark.pulltorefresh.library.extras): a GridView
// that shows header and footer views as full-width rows, written from this app's calls.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView taking header and footer views. The adapter is wrapped: each header or footer fills a
 * whole row (its first cell is laid out over the full width, the other cells are empty), and the
 * last data row is padded with empty cells. Header cells count in item positions; footers come
 * after the data, so with no headers positions equal data indexes. Extra cells are not clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row layout depends on the column count, known only now.
        if (wrapper != null && wrapper.columns != columns()) {
            wrapper.notifyDataSetChanged();
        }
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /** Adapter adding the header, footer and padding cells around the caller's adapter. */
    private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter data;
        /** Column count used by the last getCount(). */
        int columns = 1;

        HeaderFooterAdapter(ListAdapter data) {
            this.data = data;
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        /** Data cells, padded to whole rows when footers follow. */
        private int dataCells() {
            int count = data.getCount();
            return footers.isEmpty() ? count : (count + columns - 1) / columns * columns;
        }

        /** Index in the caller's adapter, or -1 for a header, footer or padding cell. */
        private int dataIndex(int position) {
            int index = position - headerCells();
            return index >= 0 && index < data.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            columns = columns();
            return headerCells() + dataCells() + footers.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : data.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index < 0 ? -1 : data.getItemId(index);
        }

        @Override
        public boolean hasStableIds() {
            return data.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && data.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return data.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            if (index >= 0) {
                return data.getItemViewType(index);
            }
            View fixed = fixedView(position);
            return fixed != null ? data.getViewTypeCount() : data.getViewTypeCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return data.getView(index, convertView, parent);
            }
            View fixed = fixedView(position);
            if (fixed == null) {
                return convertView instanceof EmptyCell ? convertView : new EmptyCell(getContext());
            }
            FullWidthCell cell = convertView instanceof FullWidthCell
                    ? (FullWidthCell) convertView : new FullWidthCell(getContext());
            if (fixed.getParent() != cell) {
                if (fixed.getParent() != null) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                cell.removeAllViews();
                cell.addView(fixed);
            }
            return cell;
        }

        /** The header or footer shown by this position's row if it is the row's first cell. */
        private View fixedView(int position) {
            if (position % columns != 0) {
                return null;
            }
            if (position < headerCells()) {
                return headers.get(position / columns);
            }
            int footerCell = position - headerCells() - dataCells();
            return footerCell >= 0 ? footers.get(footerCell / columns) : null;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return data;
        }

        // The grid's observer also listens to the caller's adapter, so its changes reach the grid.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            data.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            data.unregisterDataSetObserver(observer);
        }
    }

    /** First cell of a header or footer row; it measures itself as wide as the grid's content. */
    private class FullWidthCell extends FrameLayout {
        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell, as tall as the cell before it in its row so the row keeps its height. */
    private static class EmptyCell extends View {
        EmptyCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
