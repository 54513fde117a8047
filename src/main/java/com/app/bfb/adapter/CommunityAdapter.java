/*
 * A RecyclerView adapter for a community feed that shows either community posts or goods posts,
 * chosen by the isFaddishGoods flag, from one of two lists filled through the set and add methods.
 * getItemViewType maps each item's image count, and for a single community image its aspect, to
 * one of eleven view types. onCreateViewHolder inflates a shared item layout, the ViewHolder
 * inflates the matching image grid into it, and the bind methods fill text, images and the
 * goods-only bottom area. Image and share clicks go out through OnItemClickListener, while copy
 * clicks write to the clipboard and log an event labelled with the tab position. isFaddishGoods is
 * a Boolean that is unboxed on every count, type and bind, so setFaddishGoods must be called with
 * a non-null value before the list is laid out.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.entites.FaddishGoodsInfo2;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ClipboardUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {
    /**
     * Type 1 is a goods item with one image. Types 2 and 3 are a community item with one portrait
     * or one landscape image. Types 4 to 10 cover two to eight images, and type 11 covers any
     * other count, including zero.
     */
    public static final int VIEW_TYPE1 = 1;
    public static final int VIEW_TYPE2 = 2;
    public static final int VIEW_TYPE3 = 3;
    public static final int VIEW_TYPE4 = 4;
    public static final int VIEW_TYPE5 = 5;
    public static final int VIEW_TYPE6 = 6;
    public static final int VIEW_TYPE7 = 7;
    public static final int VIEW_TYPE8 = 8;
    public static final int VIEW_TYPE9 = 9;
    public static final int VIEW_TYPE10 = 10;
    public static final int VIEW_TYPE11 = 11;
    private Context mContext;
    /**
     * Used when isFaddishGoods is false. The setters copy into this list and the getters return it
     * live.
     */
    private List<CommunityItemDataInfo.DataBean> CommunityItemDataBeans = new ArrayList<>();
    /**
     * getItemCount removes entries whose goods list is empty, so positions index this list after
     * that pruning.
     */
    private List<FaddishGoodsInfo2.DataBean> faddishGoodsDataBeans = new ArrayList<>();
    /**
     * Selects the list, the view-type rule and the bind path for every position.
     */
    private Boolean isFaddishGoods;
    private OnItemClickListener mOnItemClickListener;
    private CommunityTabDataInfo tabInfo;
    /**
     * outerSite indexes tabInfo.data and withinSite indexes that entry's nav list. Both are used
     * only to build the copy event labels.
     */
    private int outerSite;
    private int withinSite;

    /**
     * Each option set has a different placeholder. setImage picks one by view type, and
     * headOptions is used only for goods avatars.
     */
    private DisplayImageOptions headOptions;
    private DisplayImageOptions squareOptions;
    private DisplayImageOptions orientationRectangleOptions;
    private DisplayImageOptions verticalRectangleOptions;


    public CommunityAdapter(Context mContext,CommunityTabDataInfo tabInfo, int outerSite, int withinSite) {
        super();
        this.mContext = mContext;
        this.tabInfo = tabInfo;
        this.outerSite = outerSite;
        this.withinSite = withinSite;
        headOptions = MainApplication.getSimpleOptions(R.mipmap.ic_faddish_goods_title);
        squareOptions = MainApplication.getSimpleOptions(R.mipmap.img_holder_round_corners_10);
        orientationRectangleOptions = MainApplication.getSimpleOptions(R.mipmap.img_holder_rectangle_round_corners_10);
        verticalRectangleOptions = MainApplication.getSimpleOptions(R.mipmap.img_holder_vertical_rectangle_corners);
    }

    /**
     * No notify call is made here, so the caller must tell the RecyclerView that the data changed.
     */
    public void setCommunityData(List<CommunityItemDataInfo.DataBean> data) {
        CommunityItemDataBeans.clear();
        CommunityItemDataBeans.addAll(data);
    }

    public void setFaddishGoodsData(List<FaddishGoodsInfo2.DataBean> data) {
        faddishGoodsDataBeans.clear();
        faddishGoodsDataBeans.addAll(data);
    }

    /**
     * Returns the live list, so any change a caller makes to it changes what the adapter shows.
     */
    public List<CommunityItemDataInfo.DataBean> getCommunityData() {
        return CommunityItemDataBeans;
    }

    public List<FaddishGoodsInfo2.DataBean> getFaddishGoodsData() {
        return faddishGoodsDataBeans;
    }

    public void addCommunityData(List<CommunityItemDataInfo.DataBean> data) {
        CommunityItemDataBeans.addAll(data);
    }

    public void addFaddishGoodsData(List<FaddishGoodsInfo2.DataBean> data) {
        faddishGoodsDataBeans.addAll(data);
    }

    /**
     * Inserts the items at Index and shifts later items back. Index must be between 0 and the
     * current size.
     */
    public void addFaddishGoodsData(int Index, List<FaddishGoodsInfo2.DataBean> data) {
        faddishGoodsDataBeans.addAll(Index, data);
    }


    public void setFaddishGoods(Boolean faddishGoods) {
        isFaddishGoods = faddishGoods;
    }

    public interface OnItemClickListener {
        /**
         * nowForNumber is the index of the tapped image within the item's imgs, taken from the
         * view tag that setImage sets.
         */
        void onCommunityClick(int position, int nowForNumber, List<CommunityItemDataInfo.DataBean> communityItemData);

        void onFaddishGoodsClick(int position, int nowForNumber, FaddishGoodsInfo2.DataBean faddishGoodsDataBeans);

        void onCommunityShareClick(int position, int viewType, List<CommunityItemDataInfo.DataBean> communityItemData);

        void onFaddishGoodsShareClick(int position, int viewType, FaddishGoodsInfo2.DataBean faddishGoodsDataBeans);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // imgs must be non-null for every item. Its size selects the grid: 4 images give
        // VIEW_TYPE6, and 12 images fall to default and give VIEW_TYPE11.
        int imageCount = (isFaddishGoods ? faddishGoodsDataBeans.get(position).imgs : CommunityItemDataBeans.get(position).imgs).size();
        switch (imageCount) {
            case 1:
                // Goods items with one image always get VIEW_TYPE1. Community items compare the
                // first imgs_size entry, so 800x600 gives VIEW_TYPE3, while 600x800 or a square
                // 600x600 gives VIEW_TYPE2.
                return isFaddishGoods ? VIEW_TYPE1 : CommunityItemDataBeans.get(position).imgs_size.get(0).width > CommunityItemDataBeans.get(position).imgs_size.get(0).height ? VIEW_TYPE3 : VIEW_TYPE2;
            case 2:
                return VIEW_TYPE4;
            case 3:
                return VIEW_TYPE5;
            case 4:
                return VIEW_TYPE6;
            case 5:
                return VIEW_TYPE7;
            case 6:
                return VIEW_TYPE8;
            case 7:
                return VIEW_TYPE9;
            case 8:
                return VIEW_TYPE10;
            default:
                return VIEW_TYPE11;
        }
    }

    @NonNull
    @Override
    public CommunityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every type shares this layout. The per-type grid is added in the ViewHolder constructor,
        // so a holder is only reused for items of the same view type.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.faddish_gods_item, viewGroup, false);
        return new CommunityAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CommunityAdapter.ViewHolder viewHolder, int i) {
        if (isFaddishGoods) {
            // The type is recomputed here, so the bind methods get the same type that chose this
            // holder's grid.
            viewHolder.faddishGoodsBindData(i, getItemViewType(i), faddishGoodsDataBeans.get(i));
        } else {
            viewHolder.communityBindData(i, getItemViewType(i), CommunityItemDataBeans.get(i));
        }
    }

    @Override
    public int getItemCount() {
        int i = 0;
        if (isFaddishGoods) {
            // Entries without goods are dropped from the list while counting
            if (faddishGoodsDataBeans != null) {
                // After a removal, j steps back so the element that shifted into slot j is also
                // checked. For [A, B(empty), C(empty), D], B and then C are removed at j=1, and
                // the count is 2. goods must be non-null for every entry.
                for (int j = 0; j < faddishGoodsDataBeans.size(); j++) {
                    if (!faddishGoodsDataBeans.get(j).goods.isEmpty()) {
                        i++;
                    } else {
                        faddishGoodsDataBeans.remove(j);
                        j--;
                    }
                }
            }
        } else {
            // Community items are counted as they are, with no pruning.
            return CommunityItemDataBeans == null ? 0 : CommunityItemDataBeans.size();
        }
        return i;
    }

    @NBSInstrumented
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.official_push)
        TextView officialPush;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.ivShare)
        TextView ivShare;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.unfold)
        TextView unfold;
        @BindView(R.id.linear)
        LinearLayout linear;
        @BindView(R.id.shop_type)
        TextView shopType;
        @BindView(R.id.gain)
        TextView gain;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.linear_bottom)
        View linearBottom;
        @BindView(R.id.commentRelative)
        View commentRelative;
        /**
         * Only the field for the current mode is set on each bind, according to isFaddishGoods.
         */
        private CommunityItemDataInfo.DataBean communityItemData;
        private FaddishGoodsInfo2.DataBean faddishGoodsData;
        private int viewType;
        private int mPosition;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Inflates the grid as a child of linear. setMoreImage reads linear.getChildAt(0), so
            // each type must attach exactly one root layout here.
            switch (viewType) {
                case VIEW_TYPE1:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_1_1, linear, true);
                    break;
                case VIEW_TYPE2:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_1_2, linear, true);
                    break;
                case VIEW_TYPE3:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_1_3, linear, true);
                    break;
                case VIEW_TYPE4:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_2, linear, true);
                    break;
                case VIEW_TYPE5:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_3, linear, true);
                    break;
                case VIEW_TYPE6:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_4, linear, true);
                    break;
                case VIEW_TYPE7:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_5, linear, true);
                    break;
                case VIEW_TYPE8:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_6, linear, true);
                    break;
                case VIEW_TYPE9:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_7, linear, true);
                    break;
                case VIEW_TYPE10:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_8, linear, true);
                    break;
                case VIEW_TYPE11:
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.faddish_goods_item_img_size_9, linear, true);
                    break;
            }
        }


        void faddishGoodsBindData(int Position, int viewType, FaddishGoodsInfo2.DataBean dataBean) {
            faddishGoodsData = dataBean;
            // viewType and faddishGoodsData must be set before setMoreImage, because setImage
            // reads both.
            this.viewType = viewType;
            this.mPosition = Position;
            officialPush.setText(dataBean.publish_name);
            time.setText(dataBean.publish_time);
            titleText.setText(Html.fromHtml(dataBean.content));
            // Resets the collapsed state, since a recycled holder may still be expanded from its
            // previous item.
            titleText.setMaxLines(6);
            unfold.setText(R.string.unfold);
            unfold.setSelected(false);
            ivShare.setText(String.valueOf(CalculateUtil.conversion(faddishGoodsData.share_count, 2)));
            ImageLoader.getInstance().displayImage(dataBean.avatar, headImg, headOptions);
            setMoreImage();
            // The shop type and rebate come from the first goods entry only, which exists because
            // getItemCount pruned the empty goods lists.
            isFaddishGoods(String.valueOf(dataBean.goods.get(0).type), String.valueOf(dataBean.goods.get(0).open_data.fanli_je), dataBean.commits, viewType);
            // Passing true lets the check wait for one layout pass if the title has not been laid
            // out yet.
            isShowUnfoldBottom(titleText, unfold, true);
        }

        void communityBindData(int Position, int viewType, CommunityItemDataInfo.DataBean dataBean) {
            communityItemData = dataBean;
            this.viewType = viewType;
            this.mPosition = Position;
            officialPush.setText(dataBean.publish_name);
            time.setText(dataBean.publish_time);
            titleText.setText(Html.fromHtml(dataBean.content));
            titleText.setMaxLines(6);
            unfold.setText(R.string.unfold);
            unfold.setSelected(false);
            ivShare.setText(String.valueOf(dataBean.share_count));
            // Community avatars are loaded without options, so they get no placeholder.
            ImageLoader.getInstance().displayImage(dataBean.avatar, headImg);
            setMoreImage();
            // Nulls are fine here, because with isFaddishGoods false the bottom area is hidden
            // without reading these arguments.
            isFaddishGoods(null, null, null, viewType);
            isShowUnfoldBottom(titleText, unfold, true);
        }

        @OnClick({R.id.unfold, R.id.copy, R.id.copyComment, R.id.ivShare})
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole dispatch, and every case breaks so that
            // the exit call is always reached.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.copy:
                    ClipboardUtil.copy(mContext, titleText.getText().toString());
                    ToastUtil.showToast("复制成功");
                    StorageUserInfo.setUserSeekClipboardContent(titleText.getText().toString());
                    Boolean isShowGroup = false;
                    // Checks whether any nav entry of the current outer tab is named "全部". For
                    // outerSite 0 and withinSite 2, the label is "1-0" if the selected entry is
                    // "全部", "1-2" if another entry is, and "1-3" if none is.
                    for (int i = 0; i < tabInfo.data.get(outerSite).nav.size(); i++) {
                        if (tabInfo.data.get(outerSite).nav.get(i).typename.equals("全部")) {
                            isShowGroup = true;
                        }
                    }
                    if (tabInfo.data.get(outerSite).nav.get(withinSite).typename.equals("全部")) {
                        // Because + is left-associative, outerSite+1 is added as a number before
                        // it is joined to the string, so outerSite 0 yields "1-0".
                        MobEventUtil.MobEvent("Community-CopyText", "Tab-Position", outerSite+1+"-0");
                    }else {
                        if (isShowGroup){
                            MobEventUtil.MobEvent("Community-CopyText", "Tab-Position", outerSite+1+"-"+withinSite);
                        }else {
                            MobEventUtil.MobEvent("Community-CopyText", "Tab-Position", outerSite+1+"-"+(withinSite+1));
                        }
                    }
                    break;
                case R.id.copyComment:
                    // Same flow as the copy case, but it copies the comment text and logs under a
                    // different event name.
                    ClipboardUtil.copy(mContext, comment.getText().toString());
                    ToastUtil.showToast("复制成功");
                    StorageUserInfo.setUserSeekClipboardContent(comment.getText().toString());
                    Boolean isShowGroup2 = false;
                    for (int i = 0; i < tabInfo.data.get(outerSite).nav.size(); i++) {
                        if (tabInfo.data.get(outerSite).nav.get(i).typename.equals("全部")) {
                            isShowGroup2 = true;
                        }
                    }
                    if (tabInfo.data.get(outerSite).nav.get(withinSite).typename.equals("全部")) {
                        MobEventUtil.MobEvent("Community-CopyComment", "Tab-Position", outerSite+1+"-0");
                    }else {
                        if (isShowGroup2){
                            MobEventUtil.MobEvent("Community-CopyComment", "Tab-Position", outerSite+1+"-"+withinSite);
                        }else {
                            MobEventUtil.MobEvent("Community-CopyComment", "Tab-Position", outerSite+1+"-"+(withinSite+1));
                        }
                    }
                    break;
                // Reached for image views, whose listener setImage sets. The cast needs the
                // nowForNumber tag that setImage stores.
                case R.id.img:
                    if (mOnItemClickListener != null) {
                        if (isFaddishGoods) {
                            mOnItemClickListener.onFaddishGoodsClick(mPosition, (Integer) v.getTag(R.id.nowForNumber), faddishGoodsData);
                        } else {
                            // Community clicks pass the whole list rather than the item, so
                            // receivers look up the item by position.
                            mOnItemClickListener.onCommunityClick(mPosition, (Integer) v.getTag(R.id.nowForNumber), CommunityItemDataBeans);
                        }
                    }
                    break;
                case R.id.ivShare:
                    if (mOnItemClickListener != null) {
                        if (isFaddishGoods) {
                            mOnItemClickListener.onFaddishGoodsShareClick(mPosition, viewType, faddishGoodsData);
                        } else {
                            mOnItemClickListener.onCommunityShareClick(mPosition, viewType, CommunityItemDataBeans);
                        }
                    }
                    break;
                case R.id.unfold:
                    // Integer.MAX_VALUE marks the expanded state. Any other maximum, such as the 6
                    // set on bind, counts as collapsed.
                    if (titleText.getMaxLines() == Integer.MAX_VALUE) {
                        titleText.setMaxLines(6);
                        unfold.setText(R.string.unfold);
                        unfold.setSelected(false);
                    } else {
                        titleText.setMaxLines(Integer.MAX_VALUE);
                        unfold.setText(R.string.shrink);
                        unfold.setSelected(true);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Walks the grid in layout order. A cell is a RelativeLayout either directly in the grid
         * or one row deep. The running counter i is the image index, so cell order must match imgs
         * order. Cells beyond the item's image count are hidden by setImage.
         */
        private void setMoreImage() {
            // With a 9-cell grid and 4 images, cells 0 to 3 are filled and cells 4 to 8 are
            // hidden.
            int i = -1;
            LinearLayout linearLayout = (LinearLayout) linear.getChildAt(0);
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                if (linearLayout.getChildAt(j) instanceof LinearLayout) {
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(j);
                    for (int k = 0; k < linearLayout2.getChildCount(); k++) {
                        if (linearLayout2.getChildAt(k) instanceof RelativeLayout) {
                            i++;
                            setImage(linearLayout2, i, k);
                        }
                    }
                } else if (linearLayout.getChildAt(j) instanceof RelativeLayout) {
                    i++;
                    setImage(linearLayout, i, j);
                }
            }
        }

        private void setImage(LinearLayout linearLayout, int i, int j) {
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(j);
            // Cells are set back to VISIBLE below whenever they are in range, which a recycled
            // holder needs after an earlier item hid them.
            if (i >= (isFaddishGoods ? faddishGoodsData.imgs : communityItemData.imgs).size()) {
                relativeLayout.setVisibility(View.GONE);
                return;
            }
            relativeLayout.setVisibility(View.VISIBLE);
            RelativeLayout mLayout = (RelativeLayout) relativeLayout.getChildAt(0);
            ImageView mImageView;
            RelativeLayout mRelativeLayout;
            ImageButton linkImageButton;

            // The single-image layouts put the image directly in the first child, with the overlay
            // at child 3 and the link button at child 2 of the cell. The other grids wrap the
            // image in a ConstraintLayout and keep the overlay and link button inside the first
            // child. Layout edits must keep these indexes.
            if (viewType == VIEW_TYPE2 || viewType == VIEW_TYPE3) {
                mImageView = (ImageView) mLayout.getChildAt(0);
                mRelativeLayout = (RelativeLayout) relativeLayout.getChildAt(3);
                linkImageButton = (ImageButton) relativeLayout.getChildAt(2);
            } else {
                ConstraintLayout cl = (ConstraintLayout) mLayout.getChildAt(0);
                mImageView = (ImageView) cl.getChildAt(0);
                mRelativeLayout = (RelativeLayout) mLayout.getChildAt(1);
                linkImageButton = (ImageButton) mLayout.getChildAt(2);
            }
            mImageView.setOnClickListener(this);
            mImageView.setTag(R.id.position, mPosition);
            // This tag is the image index that onClick reports as nowForNumber.
            mImageView.setTag(R.id.nowForNumber, i);
            String url;
            TextView textView = (TextView) relativeLayout.getChildAt(1);
            if (isFaddishGoods) {
                // goods is indexed by image index, so each image i needs a goods entry at i. The
                // overlay shows only when status is 1.
                if (faddishGoodsData.goods.get(i).status == 1) {
                    mRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayout.setVisibility(View.GONE);
                }

                url = faddishGoodsData.imgs.get(i);
                textView.setVisibility(View.VISIBLE);
                // A formatted price of 19.9 becomes "¥19.9". The currency sign spans 10dp and the
                // digits span 12dp, since true makes the sizes device-independent.
                String str = "¥" + CalculateUtil.round2AndSubZeroAndDot(String.valueOf(faddishGoodsData.goods.get(i).open_data.quanhoujia));
                Spannable mSpannable = new SpannableString(str);
                mSpannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mSpannable.setSpan(new AbsoluteSizeSpan(12, true), 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(mSpannable);
            } else {
                // The link button is used only in community mode, and it is shown when the post
                // has a non-empty link.
                if (!TextUtils.isEmpty(communityItemData.link)) {
                    linkImageButton.setVisibility(View.VISIBLE);
                } else {
                    linkImageButton.setVisibility(View.GONE);
                }
                url = communityItemData.imgs.get(i);
                textView.setVisibility(View.GONE);
            }
            DisplayImageOptions options = null;
            // VIEW_TYPE9 to VIEW_TYPE11 match no case, so options stays null for them.
            switch (viewType) {
                case VIEW_TYPE1:
                case VIEW_TYPE4:
                case VIEW_TYPE6:
                case VIEW_TYPE7:
                case VIEW_TYPE8:
                case VIEW_TYPE5:
                    options = squareOptions;
                    break;
                case VIEW_TYPE3:
                    options = orientationRectangleOptions;
                    break;
                case VIEW_TYPE2:
                    options = verticalRectangleOptions;
                    break;
            }
            ImageLoader.getInstance().displayImage(url, mImageView, options);
            // Runs a 700 ms fade-in on the image view right after the load request, whatever the
            // options are.
            FadeInBitmapDisplayer.animate(mImageView, 700);
        }

        private void isFaddishGoods(String type, String promotion, String commit, int viewType) {
            // The bottom area shows only in goods mode. The gain text shows only for single-image
            // goods items, and only when isShowTbFanli is true.
            if (isFaddishGoods) {
                showShopType(type);
                linearBottom.setVisibility(View.VISIBLE);
                comment.setText(Html.fromHtml(commit));
                if (viewType == VIEW_TYPE1) {
                    commentRelative.setVisibility(View.VISIBLE);
                    if (MainApplication.sInstance.isShowTbFanli()) {
                        gain.setVisibility(View.VISIBLE);
                        // Fills the share_gain format with promotion, which is the first goods
                        // entry's fanli_je.
                        gain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), promotion));
                    } else {
                        // INVISIBLE keeps the view's space, so the bottom row keeps the same
                        // layout between items.
                        gain.setVisibility(View.INVISIBLE);
                    }
                } else {
                    commentRelative.setVisibility(View.VISIBLE);
                    gain.setVisibility(View.INVISIBLE);

                }
            } else {
                commentRelative.setVisibility(View.GONE);
                linearBottom.setVisibility(View.GONE);
                commentRelative.setVisibility(View.GONE);
            }
        }

        private void showShopType(String type) {
            Drawable drawable;
            int mType;

            // type comes from String.valueOf, so it is never null here. "1" and "2" get their own
            // icon and label, and any other code gets the third pair.
            switch (type) {
                case "1":
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_tb);
                    mType = R.string.tb;
                    break;
                case "2":
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_jd);
                    mType = R.string.shopping_mall;
                    break;
                default:
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_pdd);
                    mType = R.string.ping_tuan;
                    break;
            }
            shopType.setText(mType);
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set
            // first to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopType.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        private void isShowUnfoldBottom(TextView titleText, TextView unfold, Boolean first) {
            // getLayout is null until the TextView has been laid out, which is the case for a
            // freshly bound holder.
            Layout l = titleText.getLayout();
            if (l != null) {
                int lines = l.getLineCount();
                // More than 6 lines always shows the button.
                if (lines > 6) {
                    unfold.setVisibility(View.VISIBLE);
                } else {
                    // Only exactly 6 lines can reach here. The button shows only if the last line
                    // was ellipsized, which means the text was cut.
                    if (lines >= 6) {
                        int ellipsisCount = l.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            unfold.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    unfold.setVisibility(View.GONE);
                }
            } else if (first) {
                // On the first call the check is retried after the next layout pass. The retry
                // passes false, so it never registers another listener.
                ViewTreeObserver vto = titleText.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver vto = titleText.getViewTreeObserver();
                        // The listener removes itself before retrying, so it runs once per bind.
                        vto.removeOnGlobalLayoutListener(this);
                        isShowUnfoldBottom(titleText, unfold, false);
                    }
                });
            }
        }
    }

}
