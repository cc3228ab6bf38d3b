/*
 * Adapts the load-more container to a RecyclerView held as its first child. The base class gets
 * the list through retrieveAbsListView, which stores mRecyclerView, and initScrollListener depends
 * on that field, so the retrieve step has to run first. Footer views are passed to the header and
 * footer adapter, which must be set with setAdapter, together with a layout manager from
 * setLayoutManager, before any scrolling happens. The scroll listener notes when the last row is
 * visible and, once scrolling goes idle there, calls onReachBottom.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.privinia.adapter.RecyclerHeaderAndFooterViewAdapter;
import com.privinia.utils.Log;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

public class LoadMoreRecyclerContainer extends LoadMoreContainerBase {

    private RecyclerView mRecyclerView;
    private RecyclerHeaderAndFooterViewAdapter mRecyclerHeaderAndFooterViewAdapter;
    /**
     * Declared with the general type, but the setter only accepts a LinearLayoutManager, and that
     * is what makes the cast in onScrolled hold.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    public LoadMoreRecyclerContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initScrollListener() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Carries the at-end result from onScrolled over to onScrollStateChanged on the same
            // listener.
            private boolean mIsEnd = false;

            // 得到当前显示的最后一个item的view
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end check runs only when the adapter holds rows besides its headers and
                // footers.
                if(mRecyclerHeaderAndFooterViewAdapter != null && mRecyclerHeaderAndFooterViewAdapter.getItemCount() > mRecyclerHeaderAndFooterViewAdapter.getHeaderAndFooterCount()) {
                    LinearLayoutManager lm = (LinearLayoutManager) mLayoutManager;
                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    // This is the index of the last row; with 10 rows it is 9, so a last visible
                    // position of 9 counts as the end.
                    int totalItemCount = mLayoutManager.getItemCount() - 1;
                    // A dy of 0 or more means the list is not moving back up, so reaching the end
                    // while scrolling upward is not counted.
                    if(lastVisibleItem >= totalItemCount && dy >= 0) {
                        mIsEnd = true;
                    }else {
                        mIsEnd = false;
                    }
                } else {
                    // With only header and footer rows present, a visible or invisible footer is
                    // set to GONE, so no load-more footer shows over an empty list.
                    switch (mRecyclerHeaderAndFooterViewAdapter.getFooterView().getVisibility()) {

                        case View.VISIBLE:
                        case View.INVISIBLE:
                            mRecyclerHeaderAndFooterViewAdapter.getFooterView().setVisibility(View.GONE);
                            break;
                        case View.GONE:
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                Log.e("View", "scroll state changed >>>>> " + newState);
                // Loading is started only when the scroll settles, so a fling that ends at the
                // bottom triggers it once rather than on every scroll step.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }
        });
    }

    @Override
    protected void addFooterView(View footerView) {
        if(mRecyclerHeaderAndFooterViewAdapter != null) {
            mRecyclerHeaderAndFooterViewAdapter.setFooterView(footerView);
        }
    }

    @Override
    protected void removeFooterView(View footerView) {
        if(mRecyclerHeaderAndFooterViewAdapter != null) {
            // Clears the adapter's footer whatever view is passed in.
            mRecyclerHeaderAndFooterViewAdapter.setFooterView(null);
        }
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setAdapter(RecyclerHeaderAndFooterViewAdapter rafa) {
        this.mRecyclerHeaderAndFooterViewAdapter = rafa;
    }

    @Override
    protected View retrieveAbsListView() {
        // The first child is cast to RecyclerView, so any other child type there throws a
        // ClassCastException.
        mRecyclerView = (RecyclerView) getChildAt(0);
        return mRecyclerView;
    }
}
