/*
 * Presents a full-screen sharing sheet anchored at the bottom for product images, and reports the
 * user's choice to an OnOperateListener. When more than one bitmap is given, a horizontal strip
 * shows them all, together with a save button and a second moments button; otherwise the strip is
 * hidden. Every share button calls onShare with a SHARE_MEDIA target and the dialog itself, and
 * save calls onSaveAlbum. The caller can then mark the save as done with setSaveSuccess. The
 * background view and the cancel button only dismiss the dialog.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

@NBSInstrumented
public class ShareCommodityDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private OnOperateListener mOnOperateListener;
    /**
     * Images shown in the strip; the size of this list picks the layout in init.
     */
    private List<Bitmap> mBitmaps;
    /**
     * Assigned only when init takes the branch for more than one bitmap.
     */
    private TextView mTvSave;

    public ShareCommodityDialog(Activity activity, List<Bitmap> mBitmaps, OnOperateListener onOpeateListener) {
        super(activity);
        this.activity = activity;
        this.mBitmaps = mBitmaps;
        this.mOnOperateListener = onOpeateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_commodity);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        // attrib and lp are the same object returned by getAttributes, so the BOTTOM gravity set
        // here takes effect through setAttributes below.
        WindowManager.LayoutParams attrib = getWindow().getAttributes();
        attrib.gravity = Gravity.BOTTOM;
        //get the attributes of the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        //set width and height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //set attributes to the window.
        window.setAttributes(lp);

        //let the background for dialog is transparent.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // setLayout applies the same full-screen size through the window's own layout call.
        window.setLayout(lp.width, lp.height);

        init();
    }

    private void init() {
        RelativeLayout rlPics = (RelativeLayout) findViewById(R.id.rl_pics);
        // With two bitmaps, the strip shows both and save and tv_wx_circle2 get listeners; with
        // one bitmap, the strip is hidden and those two buttons are never wired.
        if (mBitmaps.size() > 1) {
            rlPics.setVisibility(View.VISIBLE);
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Leaves a 5 dp gap to the right of every image in the strip.
                    outRect.right = ScreenUtils.dip2px(5f);
                }
            });
            // The inner adapter reads the outer mBitmaps directly, so the strip shows exactly that
            // list.
            ShareCommodityDialogAdapter shareCommodityDialogAdapter = new ShareCommodityDialogAdapter();
            mRecyclerView.setAdapter(shareCommodityDialogAdapter);

            mTvSave = (TextView) findViewById(R.id.tv_save);
            TextView tvWxCircle = (TextView) findViewById(R.id.tv_wx_circle2);
            mTvSave.setOnClickListener(this);
            tvWxCircle.setOnClickListener(this);
        } else {
            rlPics.setVisibility(View.GONE);
        }

        TextView tvWx = (TextView) findViewById(R.id.tv_wx);
        TextView tvWxCircle = (TextView) findViewById(R.id.tv_wx_circle);
        TextView tvQq = (TextView) findViewById(R.id.tv_qq);
        TextView tvQzone = (TextView) findViewById(R.id.tv_qzone);

        tvWx.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvWxCircle.setOnClickListener(this);
        tvQzone.setOnClickListener(this);

        //for cancel the dialog.
        findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCommodityDialog.this.dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCommodityDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_wx_circle and tv_wx_circle2 lead to the same WEIXIN_CIRCLE share.
        switch (v.getId()) {
            case R.id.tv_wx:
                // Without a listener, every share or save click does nothing.
                if (mOnOperateListener != null) {
                    mOnOperateListener.onShare(SHARE_MEDIA.WEIXIN, this);
                }
                break;
            case R.id.tv_wx_circle:
            case R.id.tv_wx_circle2:
                if (mOnOperateListener != null) {
                    mOnOperateListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, this);
                }
                break;
            case R.id.tv_qq:
                if (mOnOperateListener != null) {
                    mOnOperateListener.onShare(SHARE_MEDIA.QQ, this);
                }
                break;
            case R.id.tv_qzone:
                if (mOnOperateListener != null) {
                    mOnOperateListener.onShare(SHARE_MEDIA.QZONE, this);
                }
                break;
            case R.id.tv_save:
                if (mOnOperateListener != null) {
                    mOnOperateListener.onSaveAlbum(this);
                }
                break;
        }
    }

    public interface OnOperateListener {
        void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialog);

        void onSaveAlbum(ShareCommodityDialog dialog);
    }

    /**
     * Binds the image at each position in mBitmaps into an inflated item view.
     */
    private class ShareCommodityDialogAdapter extends RecyclerView.Adapter<ShareCommodityDialogAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share_img, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cast relies on the item layout's root view being an ImageView.
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(mBitmaps.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items instead of failing.
            return mBitmaps == null ? 0 : mBitmaps.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Shows the saved label and disables the button so the same save cannot be started again; this
     * needs the multi-image layout, the only place mTvSave is assigned.
     */
    public void setSaveSuccess() {
        mTvSave.setText("保存成功");
        mTvSave.setEnabled(false);
    }
}
