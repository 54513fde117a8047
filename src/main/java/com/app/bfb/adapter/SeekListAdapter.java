/*
 * Binds search result items from a SeekListInfo to ListView rows. A new row gets the list or grid
 * layout, depending on isListStyle, and its child views are cached in a ViewHold set as the row's
 * tag. getView rewrites each item's picture URL and title in place, loads the picture through the
 * ImageLoader singleton, and fills in the shop name, the 30-day figure, the title, the coupon
 * amount and the price after the coupon. add and clearAdd change the same pageList that getCount
 * and getView read, then ask the ListView to redraw.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.entites.SeekListInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Plain ListView adapter over seekListInfo.data.pageList. Items are edited in place while they are
 * shown, so the object returned by getData carries those edits.
 */
public class SeekListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read only when getView inflates a new row. As a Boolean, a null value would throw
     * NullPointerException on unboxing.
     */
    private Boolean isListStyle;
    private SeekListInfo seekListInfo;
    private Boolean isWIFI;
    private DisplayImageOptions options;

    /**
     * Put in front of picture URLs that do not already start with "http", so a value beginning
     * with "//" gains an explicit scheme.
     */
    private String urlStarts= "http:";

    public SeekListAdapter(Context context, SeekListInfo seekListInfo, Boolean isListStyle,
                           Boolean isWIFI,DisplayImageOptions options) {
        this.mContext = context;
        this.isListStyle = isListStyle;
        this.seekListInfo = seekListInfo;
        this.isWIFI = isWIFI;
        this.options = options;
    }

    /**
     * Appends to the list held by seekListInfo, which may be the caller's own object. Requires
     * seekListInfo, its data and pageList to be non-null.
     */
    public void add(List<SeekListInfo.data.pageList> data) {
        seekListInfo.data.pageList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the same list object, so anyone holding that list sees the new
     * items. If data is that same list, clear empties it first and nothing is added back.
     */
    public void clearAdd(List<SeekListInfo.data.pageList> data) {
        seekListInfo.data.pageList.clear();
        seekListInfo.data.pageList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live object, not a copy, including the URL and title rewrites made by getView.
     */
    public SeekListInfo getData() {
        return seekListInfo;
    }

    @Override
    public int getCount() {
        // A null at any level counts as zero rows, so the ListView can be attached before data
        // arrives. The other methods do not make this check.
        return seekListInfo != null && seekListInfo.data != null && seekListInfo.data.pageList != null ? seekListInfo.data.pageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no null checks; position must lie in 0..getCount()-1.
        return seekListInfo.data.pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever add or clearAdd changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHold hold;
        // View lookups run only for a freshly inflated row. A recycled row reuses the ViewHold
        // stored in its tag.
        if (convertView == null) {
            LayoutInflater infl = LayoutInflater.from(mContext);
            if (isListStyle) {
                convertView = infl.inflate(R.layout.seek_list_style, null);
            } else {
                convertView = infl.inflate(R.layout.seek_gridview_style, null);
            }
            hold = new ViewHold();
            hold.title_img = (ImageView) convertView.findViewById(R.id.title_img);
            hold.title_text = (TextView) convertView.findViewById(R.id.title_text);
            hold.price_favorable = (TextView) convertView.findViewById(R.id.price_favorable);
            hold.zkPrice = (TextView) convertView.findViewById(R.id.zkPrice);
            hold.shopTitle = (TextView) convertView.findViewById(R.id.shopTitle);
            hold.biz30day = (TextView) convertView.findViewById(R.id.biz30day);
            hold.discount_coupon = (LinearLayout) convertView.findViewById(R.id.discount_coupon);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // Prepends "http:" and stores the result back into the item, so later calls find an "http"
        // prefix and skip this step. A null pictUrl would throw.
        if (!seekListInfo.data.pageList.get(position).pictUrl.startsWith("http")) {
            seekListInfo.data.pageList.get(position).
                    pictUrl = urlStarts.concat(seekListInfo.data.pageList.get(position).pictUrl);

        }

        if (!seekListInfo.data.pageList.get(position).pictUrl.startsWith("https://robot.host.example/")) {
            // ImageLoader loads the picture asynchronously into title_img, using the options
            // passed to the constructor.
            ImageLoader.getInstance().displayImage(seekListInfo.data.pageList.get(position).pictUrl,
                    hold.title_img, options);
        }else {
            ImageLoader.getInstance().displayImage(seekListInfo.data.pageList.get(position).pictUrl,
                    hold.title_img, options);
        }



        hold.shopTitle.setText(seekListInfo.data.pageList.get(position).shopTitle);

        // biz30day goes through CalculateUtil.conversion with 2, then subZeroAndDot on its string
        // form, and the result fills the R.string.statistics format.
        hold.biz30day.setText(String.format(mContext.getResources().getString(R.string.statistics),
                CalculateUtil.subZeroAndDot(CalculateUtil.conversion(seekListInfo.data.pageList.get(position).biz30day, 2) + "")));


        // Removes highlight markup and saves it back into the item, so "<span class=H>red</span>
        // cup" becomes "red cup". Only the exact opening tag "<span class=H>" is removed; every
        // "</span>" is removed.
        if (seekListInfo.data.pageList.get(position).title.contains("span class=")) {
            seekListInfo.data.pageList.get(position).title = seekListInfo.data.pageList.get(position).title.replaceAll("<span class=H>|</span>", "");
        }

        // Only userType "1" gets the inline image through Html.fromHtml; every other value gets
        // plain text. A null userType would throw.
        if (seekListInfo.data.pageList.get(position).userType.equals("1")) {


            // The ImageGetter below parses the img src back as a drawable id and draws it 16dp
            // square ahead of the title. Removing "amp;" turns "&amp;" into "&".
            String source = "<img src='2131493210'/>" + seekListInfo.data.pageList.get(position).title.replaceAll("amp;","");
            hold.title_text.setText(
                    Html.fromHtml(source, new Html.ImageGetter() { // ImageGetter用来取得要显示的图片
                        @Override
                        public Drawable getDrawable(String source) {
                            int drawableId = Integer.parseInt(source); // 根据id从资源文件中获取图片对象
                            Drawable drawable = mContext.getResources().getDrawable(drawableId);
                            drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 16), ScreenUtils.dip2px(mContext,16)); // 设置图片的位置
                            return drawable;
                        }
                    }, null));
        } else {
            // Shown as plain text, so no HTML is interpreted.
            hold.title_text.setText(seekListInfo.data.pageList.get(position).title.replaceAll("amp;",""));
        }
        // With a nonzero coupon, the coupon block is shown and the price sits at the right.
        // Otherwise the block is hidden and the price moves to the left.
        if (seekListInfo.data.pageList.get(position).couponAmount != 0 && seekListInfo.data.pageList.get(position).couponAmount != 0.0) {
            //有优惠券

            hold.discount_coupon.setVisibility(View.VISIBLE);
            hold.zkPrice.setGravity(Gravity.RIGHT);
        } else {
            hold.discount_coupon.setVisibility(View.GONE);
            hold.zkPrice.setGravity(Gravity.LEFT);
        }
        // Set even when the coupon block is hidden. A double concatenated to a string keeps its
        // ".0", so 5 shows as "5.0" inside the format.
        hold.price_favorable.setText(String.format(mContext.getString(R.string.Rmb),
                seekListInfo.data.pageList.get(position).couponAmount + ""));
        // Shows zkPrice minus couponAmount, computed by CalculateUtil.subtract and formatted by
        // round2AndSubZeroAndDot, inside the R.string.Rmb format.
        hold.zkPrice.setText(String.format(mContext.getString(R.string.Rmb),
                CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(seekListInfo.data.pageList.
                        get(position).zkPrice, seekListInfo.data.pageList.get(position).couponAmount))));

        return convertView;


    }

    /**
     * Holds one row's child views so that recycled rows skip findViewById.
     */
    class ViewHold {
        private ImageView title_img;
        private TextView title_text;
        private TextView price_favorable;
        private TextView zkPrice;
        private TextView shopTitle;
        private TextView biz30day;

        private LinearLayout discount_coupon;


    }
}
