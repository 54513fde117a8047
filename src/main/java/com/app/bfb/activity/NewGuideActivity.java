/*
 * Shows a gallery of four fixed guide images with a row of indicator children that follows the
 * current page. onCreate styles the window, binds the views and attaches the gallery layout
 * manager to the list. It wires the manager's selection callback to switchToPosition, which marks
 * one indicator child as selected and clears the rest. PathAdapter supplies one page per image id.
 * The remaining lifecycle overrides only report each step to a performance-tracing library around
 * the superclass call.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.recyclerview.GalleryLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class NewGuideActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    private GalleryLayoutManager mLayoutManager;

    /**
     * Drawable ids for the pages in display order; the array length sets the item count and the
     * modulus used both when binding and when choosing the selected indicator.
     */
    int[] mImgIds = new int[]{R.mipmap.img_guide_1, R.mipmap.img_guide_2, R.mipmap.img_guide_3, R.mipmap.img_guide_4};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide);
        ButterKnife.bind(this);
        // The fake status bar view may be absent, so it is painted only when found. From API 23
        // the theme-aware getColor overload paints it white; on older versions the single-argument
        // overload paints it black.
        View view = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        if (view != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        ViewUtil.setStatusBarTextColor(this, true);
        initParameter(true, getString(R.string.new_guide), false, false);
        mLayoutManager = new GalleryLayoutManager(0);
        mLayoutManager.attach(mRecyclerView, 0);
        // Each time the layout manager reports a newly selected page, the indicator row is moved
        // to that position.
        mLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                switchToPosition(position);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        PathAdapter adapter = new PathAdapter();
        mRecyclerView.setAdapter(adapter);
        // Marks the first indicator before any selection callback arrives, so the first page
        // starts highlighted.
        switchToPosition(0);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Selects the child whose index equals position modulo the image count and deselects all
     * others; with four images, position 5 would select child 1. Children at index 4 or above can
     * never match, and an empty row is left as it is.
     */
    private void switchToPosition(int position) {
        for (int i = 0; i < mLlIndicator.getChildCount(); i++) {
            mLlIndicator.getChildAt(i).setSelected((i == (position % mImgIds.length)));
            // Asks for a new layout pass after the selected state changes, so any size difference
            // between selected and unselected indicators takes effect.
            mLlIndicator.getChildAt(i).requestLayout();
        }
    }


    /**
     * A non-static inner class so it can read the activity's image array; it reports exactly one
     * item per image.
     */
    class PathAdapter extends RecyclerView.Adapter<PathAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount keeps position below the array length, so the modulo leaves it
            // unchanged; for example, position 2 shows the third image.
            holder.mIvImg.setImageResource(mImgIds[position % mImgIds.length]);
        }

        @Override
        public int getItemCount() {
            return mImgIds.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView mIvImg;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * This override and the ones after it forward each lifecycle step to the tracing library and
     * still call the superclass; onRestart places begin and end markers around its super call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
