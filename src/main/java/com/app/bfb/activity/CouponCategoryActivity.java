/*
 * Shows a four-column grid of category entries received through the launching Intent and opens a
 * search-result screen for the tapped entry. actionStart packs a form code and the Nav list into
 * the Intent, and onCreate reads both back. onCreate then builds CouponCategoryAdapter over that
 * list and gives it an item listener that forwards the form, the entry's catid and its title. The
 * adapter passes that listener into each ViewHolder it creates, and each holder reports clicks
 * with the position and entry it last bound. The lifecycle overrides report each event to the NBS
 * instrumentation agent.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.listeners.OnItemClickListener;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.view.SpaceItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CouponCategoryActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Form code from the Intent, passed unchanged to SeekCommodityResultActivity on every item
     * tap; it is 100 when the extra is absent.
     */
    private int mForm;

    /**
     * 跳转的方法
     *
     * @param context
     * @param data    分类数据
     * @param form
     */
    public static void actionStart(Context context, final int form, final ArrayList<CommodityInfo.data.Nav> data) {
        // The keys "form" and "DATA" must match the ones onCreate reads. If "DATA" is missing,
        // onCreate gets null and the grid shows no items, because getItemCount returns 0 for a
        // null list.
        Intent intent = new Intent(context, CouponCategoryActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("DATA", data);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing here and exitMethod at the end of the method bracket onCreate for the trace
        // engine.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_category);
        initParameter(true, getString(R.string.more), false, false);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mForm = intent.getIntExtra("form", 100);
        ArrayList<CommodityInfo.data.Nav> mData = (ArrayList<CommodityInfo.data.Nav>) intent.getSerializableExtra("DATA");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Item spacing is 40dp, converted to pixels with the application context.
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(MainApplication.sInstance, 40.0F)));
        CouponCategoryAdapter mAdapter = new CouponCategoryAdapter(mData);
        // The listener must be set before any holder is created, because each holder copies it in
        // its constructor and does not see a later change.
        mAdapter.setOnItemClickListener(new OnItemClickListener<CommodityInfo.data.Nav>() {
            @Override
            public void onItemClick(int position, CommodityInfo.data.Nav data) {
                SeekCommodityResultActivity.actionStart(CouponCategoryActivity.this, mForm, data.catid, data.title, false);
            }
        });
        recyclerView.setAdapter(mAdapter);
        NBSTraceEngine.exitMethod();
    }

    public static class CouponCategoryAdapter extends RecyclerView.Adapter<CouponCategoryAdapter.ViewHolder> {
        private List<CommodityInfo.data.Nav> mData;
        private OnItemClickListener mOnItemClickListener;

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        CouponCategoryAdapter(List<CommodityInfo.data.Nav> mData) {
            this.mData = mData;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_category, parent, false), mOnItemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The holder receives both the position and the entry, so bindData can special-case a
            // position while still storing the entry for clicks.
            holder.bindData(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Inner rather than static, so bindData can read the adapter's mData to check the list
         * size.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            private OnItemClickListener mOnItemClickListener;
            private CommodityInfo.data.Nav mNav;
            /**
             * Position and entry from the latest bindData call; onViewClicked reports these, so a
             * reused holder reports the row it currently shows.
             */
            private int mPosition;

            public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
                super(itemView);
                mOnItemClickListener = onItemClickListener;
                ButterKnife.bind(this, itemView);
            }

            /**
             * Reached through the binding's click listener on ll_root. It does nothing when no
             * listener was supplied.
             */
            @OnClick(R.id.ll_root)
            public void onViewClicked() {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition, mNav);
                }
            }

            public void bindData(int position, CommodityInfo.data.Nav nav) {
                mPosition = position;
                mNav = nav;

                // With exactly eight entries, the last cell (position 7) becomes a "more" tile
                // with a fixed icon and the more string instead of that entry's image and title.
                // Example: 8 entries show seven categories plus "more", while 7 or 9 entries show
                // every category normally. A tap on the tile still reports the eighth entry.
                if (mData.size() == 8 && position == 7) {
                    ivImg.setImageResource(R.mipmap.ic_category_more);
                    tvTitle.setText(R.string.more);
                } else {
                    // The shared ImageLoader loads nav.img into ivImg asynchronously.
                    ImageLoader.getInstance().displayImage(nav.img, ivImg);
                    tvTitle.setText(nav.title);
                }
            }
        }
    }

    /**
     * Each lifecycle override reports its event to the NBS agent around the super call; onRestart
     * reports both the start and the end.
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
