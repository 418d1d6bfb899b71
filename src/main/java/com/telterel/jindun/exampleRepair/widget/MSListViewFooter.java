/*
 * Builds a footer for a list that loads more items on pull-up: a padded RelativeLayout holding a
 * progress spinner and a centered hint text, both placed in the same spot. setState switches which
 * of the two is visible and what the hint says. normal and loading do the same, but with GONE
 * instead of INVISIBLE. setBottomMargin, hide and show resize the footer by changing the content
 * view's layout params.
 */
package com.telterel.jindun.exampleRepair.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * pull-up list footer view
 *
 */
public class MSListViewFooter extends LinearLayout {

    /**
     * Typed as View because only its visibility and layout params are changed.
     */
    private View progressBar;
    private TextView hintView;

    RelativeLayout contentView;

    /**
     * Initial hint text, read only once in initView.
     */
    private String refreshing = "向上拉加载更多...";

    public enum LoadMoreState {
        STATE_NORMAL, STATE_READY, STATE_LOADING
    }

    public MSListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // relative contentView;
        contentView = new RelativeLayout(context);
        contentView.setPadding(10,10,10,10);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // progress bar
        RelativeLayout.LayoutParams lpf = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // Both children get this one params object, so they overlap and each takes the full width.
        lpf.addRule(RelativeLayout.ALIGN_BOTTOM);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(lpf);

        // hint TextView
        hintView = new TextView(context);
        hintView.setLayoutParams(lpf);
        hintView.setText(refreshing);
        hintView.setGravity(Gravity.CENTER);

        contentView.addView(progressBar);
        contentView.addView(hintView);

        addView(contentView);

    }

    public void setState(LoadMoreState state) {
        // Both views are hidden first so each branch only has to reveal the one it needs; any
        // state other than READY or LOADING, including null, falls through to the normal hint.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == LoadMoreState.STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("松开后开始载入");
        } else if (state == LoadMoreState.STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("向上拉加载更多");
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, leaving the current margin unchanged.
        if (height < 0)
            return;
        // The cast works because contentView is a child of this LinearLayout, which holds
        // LinearLayout params for it.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal() {
        hintView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    public void loading() {
        hintView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Zero height collapses the footer while it stays attached; show restores WRAP_CONTENT.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }


    public void setRefreshing(String _refreshing) {
        refreshing = _refreshing;
    }

}
