/*
 * Binds search result items to RecyclerView rows in a list or grid layout, with ButterKnife
 * filling each ViewHolder's view fields. Data comes from the constructor or from add and clearAdd.
 * These either adopt the given SeekListInfo or merge its pageList into the one already held, and
 * neither calls a notify method, so the caller triggers the redraw. Each bind rewrites the item's
 * picture URL and title in place and loads the picture through the injected ImageLoader. Clicks
 * report the bound position to an OnItemClickListener.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.entites.SeekListInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SeekListRVAdapter extends RecyclerView.Adapter<SeekListRVAdapter.ViewHolder> {
    private Context mContext;
    private Boolean isListStyle;
    private SeekListInfo seekListInfo;
    private Boolean isWIFI;
    private DisplayImageOptions options;
    /**
     * Supplied by the caller, unlike the singleton used in SeekListAdapter. It must be non-null
     * before any row is bound.
     */
    private ImageLoader imageLoader;

    private String urlStarts = "http:";

    public SeekListRVAdapter(Context context, SeekListInfo seekListInfo, Boolean isListStyle,
                             Boolean isWIFI, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = context;
        this.isListStyle = isListStyle;
        this.seekListInfo = seekListInfo;
        this.isWIFI = isWIFI;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * Leaves seekListInfo null, so getItemCount reports 0 until add or clearAdd supplies data.
     */
    public SeekListRVAdapter(Context context, boolean isListStyle,
                             boolean isWIFI, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = context;
        this.isListStyle = isListStyle;
        this.isWIFI = isWIFI;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * The first call adopts the caller's object itself, so later adds change that object. Later
     * calls append data's pageList to the held list.
     */
    public void add(SeekListInfo data) {
        if (seekListInfo != null) {
            seekListInfo.data.pageList.addAll(data.data.pageList);
        } else {
            seekListInfo = data;
        }

    }

    /**
     * With nothing held, this adopts data1 itself. If data1 is the held object, clear empties its
     * list before addAll, leaving it empty.
     */
    public void clearAdd(SeekListInfo data1) {
        if (seekListInfo != null) {
            seekListInfo.data.pageList.clear();
            seekListInfo.data.pageList.addAll(data1.data.pageList);
        } else {
            seekListInfo = data1;
        }

    }

    public SeekListInfo getData() {
        return seekListInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(isListStyle ? R.layout.seek_list_style : R.layout.seek_gridview_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, so seekListInfo is non-null here.
        holder.bindData(position, seekListInfo.data.pageList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null seekListInfo or pageList counts as empty.
        return seekListInfo != null && seekListInfo.data.pageList != null ? seekListInfo.data.pageList.size() : 0;
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_img)
        ImageView titleImg;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.price_favorable)
        TextView priceFavorable;
        @BindView(R.id.discount_coupon)
        LinearLayout discountCoupon;
        @BindView(R.id.zkPrice)
        TextView zkPrice;
        @BindView(R.id.shopTitle)
        TextView shopTitle;
        @BindView(R.id.biz30day)
        TextView biz30day;

        /**
         * The position from the last bindData call. onClick reports this stored value, which is
         * not refreshed unless the row is bound again.
         */
        private int mPosition;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(int position, SeekListInfo.data.pageList item) {
            mPosition = position;


            // Prepends "http:" and stores the result in the item, so later binds skip this step.
            if (!item.pictUrl.startsWith("http")) {
                item.
                        pictUrl = urlStarts.concat(item.pictUrl);

            }

            if (!item.pictUrl.startsWith("https://robot.host.example/")) {
                imageLoader.displayImage(item.pictUrl,
                        titleImg, options);
            } else {
                imageLoader.displayImage(item.pictUrl,
                        titleImg, options);
            }
            shopTitle.setText(item.shopTitle);

            biz30day.setText(String.format(mContext.getResources().getString(R.string.statistics),
                    CalculateUtil.subZeroAndDot(CalculateUtil.conversion(item.biz30day, 2) + "")));


            if (item.title.contains("span class=")) {
                // "<span class=H>red</span> cup" becomes "red cup", and the cleaned title is kept
                // in the item.
                item.title = item.title.replaceAll("<span class=H>|</span>", "");
            }

            // Only userType "1" gets the inline image; every other value gets plain text. A null
            // userType would throw.
            if (item.userType.equals("1")) {


                // The ImageGetter parses the src back as a drawable id and draws it 16dp square
                // before the title. "&amp;" becomes "&".
                String source = "<img src='2131493210'/>" + item.title.replaceAll("amp;","");
                titleText.setText(
                        Html.fromHtml(source, new Html.ImageGetter() { // ImageGetter用来取得要显示的图片
                            @Override
                            public Drawable getDrawable(String source) {
                                int drawableId = Integer.parseInt(source); // 根据id从资源文件中获取图片对象
                                Drawable drawable = mContext.getResources().getDrawable(drawableId);
                                drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 16), ScreenUtils.dip2px(mContext, 16)); // 设置图片的位置
                                return drawable;
                            }
                        }, null));
            } else {
                titleText.setText(item.title.replaceAll("amp;",""));
            }
            // A nonzero coupon shows the coupon block and right-aligns the price; zero hides the
            // block and left-aligns it.
            if (item.couponAmount != 0 && item.couponAmount != 0.0) {
                //有优惠券

                discountCoupon.setVisibility(View.VISIBLE);
                zkPrice.setGravity(Gravity.RIGHT);
            } else {
                discountCoupon.setVisibility(View.GONE);
                zkPrice.setGravity(Gravity.LEFT);
            }
            priceFavorable.setText(String.format(mContext.getString(R.string.Rmb),
                    item.couponAmount + ""));
            // The difference from CalculateUtil.subtract is turned into a string before
            // round2AndSubZeroAndDot formats it.
            zkPrice.setText(String.format(mContext.getString(R.string.Rmb),
                    CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(item.zkPrice, item.couponAmount) + "")));

        }

        /**
         * Reached through the generated binding's debouncing listener. The
         * NBSActionInstrumentation enter and exit calls wrap the handler, and with no listener set
         * the click does nothing.
         */
        @OnClick(R.id.ll)
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 列表点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 列表点击监听
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds one listener; a later call replaces it, and null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
