/*
 * Shows a feed of posts in a RecyclerView, each post carrying a list of goods. getItemViewType
 * picks a layout from the goods count and the post type. onCreateViewHolder inflates one shared
 * row, and the ViewHolder constructor adds the matching image block into the row's image area.
 * bindData then fills the text, walks that block to load each goods image and price in order, and
 * sets the shop bar and the expand toggle. Clicks come back through onClick to the
 * OnItemClickListener. The data methods only change mData, so the caller must notify the
 * RecyclerView afterwards.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FaddishGoodAdapter extends RecyclerView.Adapter<FaddishGoodAdapter.ViewHolder> {
    /**
     * The values 0 to 7 are both what getItemViewType returns and what the ViewHolder constructor
     * and bindData switch on.
     */
    private final int VIEW_TYPE1 = 0;//文章
    public final int VIEW_TYPE2 = 1;//长图
    private final int VIEW_TYPE3 = 2;//2方形
    private final int VIEW_TYPE4 = 3;//3方形
    private final int VIEW_TYPE5 = 4;//4方形
    private final int VIEW_TYPE6 = 5;//5方形
    private final int VIEW_TYPE7 = 6;//6方形
    private final int VIEW_TYPE8 = 7;//9方形
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Created once and never reassigned; setData and addData copy element references into it
     * rather than keeping the caller's list.
     */
    private List<FaddishGoodsInfo.data.items> mData = new ArrayList<>();//数据源
    /**
     * rectangleOptions is used only for the long-image type; every other type loads its images
     * with squareOptions.
     */
    private DisplayImageOptions squareOptions, rectangleOptions;

    public FaddishGoodAdapter(Context context) {
        mContext = context;
        squareOptions = MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_round_corners_10);
        rectangleOptions = MainApplication.getDisplayerStrokeOptions(R.mipmap.img_holder_rectangle_round_corners_10);
    }


    /**
     * Clears and refills in place, so a list obtained from getData sees the new contents; a null
     * argument makes addAll throw.
     */
    public void setData(List<FaddishGoodsInfo.data.items> data) {
        mData.clear();
        mData.addAll(data);
    }

    public List<FaddishGoodsInfo.data.items> getData() {
        return mData;
    }

    public void addData(List<FaddishGoodsInfo.data.items> data) {
        mData.addAll(data);
    }

    /**
     * position must lie from 0 to the current size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addData(int position, List<FaddishGoodsInfo.data.items> data) {
        mData.addAll(position, data);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Chooses the type from the number of goods. One goods item gives an article when type is "1"
     * and a long image otherwise. Counts 2, 3, 4, 5, 6 and 9 map to the grid types, so 4 goods
     * returns VIEW_TYPE5 (value 4). Any other count, including 0, 7 and 8, falls back to the long
     * image. type must be non-null when the count is 1.
     */
    @Override
    public int getItemViewType(int position) {
        int count = mData.get(position).goodsInfo.size();
        switch (count) {
            case 1://文章或长图
                if (mData.get(position).type.equals("1")) {
                    return VIEW_TYPE1;
                } else if (mData.get(position).type.equals("2")) {
                    return VIEW_TYPE2;
                }
                return VIEW_TYPE2;
            case 3://3方形
                return VIEW_TYPE4;
            case 4://4方形
                return VIEW_TYPE5;
            case 5://5方形
                return VIEW_TYPE6;
            case 6://6方形
                return VIEW_TYPE7;
            case 9://9方形
                return VIEW_TYPE8;
            case 2://2方形
                return VIEW_TYPE3;
            // A count of 0 still reaches bindData, which reads goodsInfo.get(0), so each post
            // needs at least one goods item.
            default://长图
                return VIEW_TYPE2;
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The type-specific block is added in the holder's constructor. Because RecyclerView
        // reuses a holder only for rows of the same view type, the block already in place always
        // matches the row being bound.
        return new ViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.faddish_gods_item, viewGroup, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The type is computed again from the position instead of read from the holder, so
        // bindData gets the current item's type.
        viewHolder.bindData(i, getItemViewType(i), mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NBSInstrumented
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.head_img)
        TextView headImg;//头像
        @BindView(R.id.official_push)
        TextView officialPush;//官方推荐
        @BindView(R.id.time)
        TextView time;//发布时间
        @BindView(R.id.ivShare)
        TextView ivShare;//分享
        @BindView(R.id.title_text)
        TextView titleText;//标题
        @BindView(R.id.unfold)
        TextView unfold;//展开
        @BindView(R.id.linear)
        LinearLayout linear;//图片区域
        @BindView(R.id.shop_type)
        TextView shopType;//购物平台的类型
        @BindView(R.id.gain)
        TextView gain;//收益
        @BindView(R.id.linear_bottom)
        View linearBottom;//底部收益布局
        private int mPosition;//当前位置
        private FaddishGoodsInfo.data.items mData;//数据
        private int viewType;//类型

        /**
         * Each type's layout is inflated with attachToRoot true, so it becomes a child of linear;
         * singleImage and moreImage later find it as linear's first child.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            switch (viewType) {
                case VIEW_TYPE1://文章
                    // With attachToRoot true, inflate returns linear itself, so the findViewById
                    // call searches the whole image area for the article root.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.inform_within_item, linear, true);
                    LinearLayout faddishRoot = linearLayout.findViewById(R.id.within_root);
                    faddishRoot.setPadding(0, 0, 0, 0);
                    break;
                case VIEW_TYPE2://长图
                    // The long image fills the width and gets a fixed height of 173dp, converted
                    // to pixels for this screen.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 173.0F));
                    ImageView img = LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_img, linear, true).findViewById(R.id.img);
                    img.setLayoutParams(layoutParams);
                    break;
                case VIEW_TYPE3://2个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_2, linear, true);
                    break;
                case VIEW_TYPE4://3个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_3, linear, true);
                    break;
                case VIEW_TYPE5://4个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_4, linear, true);
                    break;
                case VIEW_TYPE6://5个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_5, linear, true);
                    break;
                case VIEW_TYPE7://6个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_6, linear, true);
                    break;
                case VIEW_TYPE8://9个方形
                    LayoutInflater.from(mContext).inflate(R.layout.faddish_goods_item_img_size_9, linear, true);
                    break;
            }
        }


        /**
         * Share passes the row position, its view type and its data to the listener. Unfold
         * toggles the title between 6 lines and no limit. Content clicks pass the goods index
         * stored in the view's tag.
         */
        @OnClick({R.id.unfold, R.id.ivShare})
        @Override
        public void onClick(View v) {
            // Every case leaves the switch by break, so the matching exit call below is always
            // reached.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.ivShare://分享
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onShareClick(mPosition, viewType, mData);
                    break;
                case R.id.unfold://展开
                    // A MAX_VALUE limit means the title is expanded. This click collapses it back
                    // to 6 lines and puts the button in its unselected "unfold" state; the else
                    // branch does the reverse.
                    if (titleText.getMaxLines() == Integer.MAX_VALUE) {
                        titleText.setMaxLines(6);
                        unfold.setText(R.string.unfold);
                        unfold.setSelected(false);
                        break;
                    } else {
                        titleText.setMaxLines(Integer.MAX_VALUE);
                        unfold.setText(R.string.shrink);
                        unfold.setSelected(true);
                        break;
                    }
                case R.id.within_root://文字
                case R.id.img://点击内容
                    // The cast unboxes the nowForNumber tag that setImage sets on each image, so
                    // the clicked view must carry that tag.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(mPosition, (int) v.getTag(R.id.nowForNumber), mData);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }


        /**
         * 数据绑定
         *
         * @param position
         * @param vType
         * @param data
         */
        public void bindData(int position, int vType, FaddishGoodsInfo.data.items data) {
            // These fields must be set before singleImage or moreImage runs, because setImage
            // reads mData, mPosition and viewType.
            this.mData = data;
            this.viewType = vType;
            this.mPosition = position;
            officialPush.setText(data.title);
            time.setText(data.addtime);
            titleText.setText(data.contents);
            // Reset to collapsed on every bind, because a reused holder may still be expanded from
            // an earlier row.
            titleText.setMaxLines(6);
            unfold.setText(R.string.unfold);
            unfold.setSelected(false);
            // Types 0 to 3 have their image cells one level inside the block, while types 4 to 7
            // hold rows of cells, so each group needs its own walk.
            switch (viewType) {
                case VIEW_TYPE1://文章
                case VIEW_TYPE2://长图
                case VIEW_TYPE3://2个方形
                case VIEW_TYPE4://3个方形
                    singleImage();
                    break;
                case VIEW_TYPE5://4个方形
                case VIEW_TYPE6://5个方形
                case VIEW_TYPE7://6个方形
                case VIEW_TYPE8://9个方形
                    moreImage();
                    break;
            }

            // The shop bar reflects only the first goods item's source type and rebate.
            showShopInfo(data.goodsInfo.get(0).laiyuan_type, data.goodsInfo.get(0).fanli_je, viewType);

            // true allows one retry after layout, because the title may not have a Layout yet on
            // the first bind.
            isShowUnfoldBottom(titleText, unfold, true);
        }


        /**
         * Numbers the image cells in child order so that the k-th cell shows goodsInfo.get(k). For
         * example, three RelativeLayout children get indexes 0, 1 and 2. When linear's first child
         * is not a LinearLayout, that child is taken as the only cell, with index 0.
         */
        private void singleImage() {
            if (linear.getChildAt(0) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) linear.getChildAt(0);
                // Starting at -1 makes the first increment give index 0.
                int index = -1;
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof RelativeLayout) {
                        index += 1;
                        //图片
                        setImage(linearLayout, index, i);
                    } else {
                        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
                        index += 1;
                        //图片
                        setImage(linearLayout1, index, i);
                    }
                }
            } else {
                //图片
                setImage(linear, 0, 0);
            }
        }

        /**
         * The grid is linear's first child. Each LinearLayout child is a row, and the
         * RelativeLayout cells in each row are numbered continuously. Two rows of two cells give
         * indexes 0 to 3. Other children of the grid are skipped. There must not be more cells
         * than goods, or get(index) throws.
         */
        private void moreImage() {
            LinearLayout linearLayout = (LinearLayout) linear.getChildAt(0);
            int index = -1;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                //4个及以上的商品，linear里面是子linear
                if (linearLayout.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(i);
                    for (int j = 0; j < linearLayout1.getChildCount(); j++) {
                        if (linearLayout1.getChildAt(j) instanceof RelativeLayout) {
                            index += 1;
                            //图片
                            setImage(linearLayout1, index, j);
                        }
                    }
                }
            }
        }

        /**
         * 设置图片信息
         *
         * @param linearLayout1
         */
        private void setImage(LinearLayout linearLayout1, int index, int j) {
            // Expects a RelativeLayout at slot j, holding the ImageView at child 0 and the price
            // TextView at child 1. The holder becomes the image's click listener, and the tags
            // carry the row position and the goods index to onClick.
            RelativeLayout child1 = (RelativeLayout) linearLayout1.getChildAt(j);
            ImageView imageView = (ImageView) child1.getChildAt(0);
            imageView.setOnClickListener(this);
            imageView.setTag(R.id.position, mPosition);
            imageView.setTag(R.id.nowForNumber, index);
            setRealPrice(child1, mData.goodsInfo.get(index).discount_price, mData.goodsInfo.get(index).price_jian);
            // The image is faded in over 700 milliseconds once shown.
            ImageLoader.getInstance().displayImage(mData.goodsInfo.get(index).img, imageView, viewType != VIEW_TYPE2 ? squareOptions : rectangleOptions);
            //渐变展示图片
            FadeInBitmapDisplayer.animate(imageView, 700);
        }


        /**
         * 显示类型
         *
         * @param type
         * @param gainStr
         */
        private void showShopInfo(String type, String gainStr, int viewType) {
            // 0 is the article type: its bottom bar is hidden and the shop type and gain are left
            // untouched.
            if (viewType == 0) {
                linearBottom.setVisibility(View.GONE);
                return;
            }
            linearBottom.setVisibility(View.VISIBLE);
            showShopType(type);
            // Only the long image shows the rebate. INVISIBLE keeps the gain's space in the bar,
            // unlike GONE.
            if (viewType == VIEW_TYPE2) {
                gain.setVisibility(View.VISIBLE);
                // gainStr is inserted as-is into the share_gain format string.
                gain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), gainStr));
            } else {
                gain.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 显示类型
         *
         * @param type
         */
        private void showShopType(String type) {
            // "1" and "2" select their own label and icon, and any other value falls to the third
            // pair. A null type makes the string switch throw.
            Drawable drawable;
            int text;
            switch (type) {
                case "1":
                    text = R.string.tb;
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_tb);
                    break;
                case "2":
                    text = R.string.shopping_mall;
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_jd);
                    break;
                default:
                    text = R.string.ping_tuan;
                    drawable = MainApplication.sInstance.getResources().getDrawable(R.mipmap.ic_faddish_goods_pdd);
                    break;
            }
            shopType.setText(text);
            // setCompoundDrawablesRelative draws the drawable at the bounds it already has, so
            // they are set here to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopType.setCompoundDrawablesRelative(drawable, null, null, null);
        }


        /**
         * 显示真实价
         *
         * @param relativeLayout
         * @param value
         */
        private void setRealPrice(RelativeLayout relativeLayout, double value, double price_jian) {
            // Shows discount_price minus price_jian, passed through CalculateUtil and formatted
            // with the Rmb string. The result depends on the cell keeping the price TextView at
            // child 1.
            TextView realPrice = (TextView) relativeLayout.getChildAt(1);
            realPrice.setText(String.format(mContext.getString(R.string.Rmb), CalculateUtil.subZeroAndDot(CalculateUtil.subtract(value, price_jian))));
        }


        /**
         * 是否显示展开布局
         *
         * @param title_text
         * @param unfold     要显示隐藏的布局
         */
        private void isShowUnfoldBottom(final TextView title_text, final TextView unfold, final Boolean retryOnLayout) {
            // More than 6 lines shows the button. Exactly 6 lines shows it only when the last line
            // is ellipsized, meaning text was cut. Fewer lines hide it. So a 4-line title hides
            // it, and a 6-line title ending in an ellipsis shows it.
            Layout layout = title_text.getLayout();
            if (layout != null) {
                int line = layout.getLineCount();
                if (line > 6) {
                    unfold.setVisibility(View.VISIBLE);
                } else {
                    //只有满行时才需要判断
                    if (line >= 6) {
                        if (layout.getEllipsisCount(line - 1) > 0) {
                            //最后一行被省略
                            unfold.setVisibility(View.VISIBLE);
                        } else {
                            unfold.setVisibility(View.GONE);
                        }
                    } else {
                        unfold.setVisibility(View.GONE);
                    }
                }
            } else {
                //布局尚未完成，等布局完成后再判断一次
                if (retryOnLayout) {
                    // The listener removes itself before rechecking, so it runs once. The recheck
                    // passes false, so it never registers another listener even if the layout is
                    // still missing.
                    title_text.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    title_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    isShowUnfoldBottom(title_text, unfold, false);
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * In onItemClick the type argument is the clicked goods index from the image tag, while in
     * onShareClick it is the row's view type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type, FaddishGoodsInfo.data.items mData);

        void onShareClick(int position, int type, FaddishGoodsInfo.data.items mData);
    }


}
