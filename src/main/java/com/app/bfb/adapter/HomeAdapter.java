/*
 * Binds the items of one CommodityInfo to list rows and drives a share flow from each row's share
 * button. The form string given at construction picks the row layout and the share flow. Form "12"
 * instead picks both per item from its laiyuan_type. For a registered user, a tap starts one of
 * three request chains through DataManager: getShareJDLink, createLink or getTBShareLink. Each
 * chain ends in startShare, which packs a ShareInfo and opens the share activity. The item list is
 * shared state: add and clearAdd change it in place, while getView and the async callbacks read it
 * by position, so it must keep the same order until a tapped row's callback returns.
 */
package com.app.bfb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.ShareInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.util.CalculateUtil;
import com.app.bfb.util.MobEventUtil;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.aes.StorageUserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

public class HomeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve strings, open the register screen and start the share
     * activity.
     */
    private Activity mActivity;
    /**
     * Stays null until a constructor or add/clearAdd supplies it; getCount reports 0 while it is
     * null.
     */
    private CommodityInfo commodity;
    /**
     * Form code compared against "4", "5" and "12"; getView and the click handler call
     * form.equals, so it must not be null.
     */
    private String form ;

    private DisplayImageOptions options;

    /**
     * Shared progress overlay: each share chain shows it first and dismisses it on every callback
     * path that ends the chain.
     */
    protected KProgressHUD hud;
    private boolean mesh;

    /**
     * Leaves commodity null, so the list is empty until add or clearAdd is called.
     */
    public HomeAdapter(Activity activity, DisplayImageOptions options, KProgressHUD hud, boolean mesh,String form) {
        this.mActivity = activity;
        this.options = options;
        this.hud = hud;
        this.mesh = mesh;
        this.form = form;
    }

    public HomeAdapter(Activity mActivity, CommodityInfo commodity, DisplayImageOptions options, KProgressHUD hud, boolean mesh,String form) {
        this.mActivity = mActivity;
        this.commodity = commodity;
        this.options = options;
        this.hud = hud;
        this.mesh = mesh;
        this.form = form;
    }

    /**
     * The first call keeps the passed object itself, and later calls append into that object's
     * items list. No change notification is sent, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void add(CommodityInfo commodity) {
        if (this.commodity != null) {
            this.commodity.data.items.addAll(commodity.data.items);
        } else {
            this.commodity = commodity;
        }
    }

    /**
     * Replaces the contents but keeps the held object. Passing the instance already held leaves
     * the list empty, because clear runs before addAll reads the same list.
     */
    public void clearAdd(CommodityInfo commodity) {
        if (this.commodity != null) {
            this.commodity.data.items.clear();
            this.commodity.data.items.addAll(commodity.data.items);
        } else {
            this.commodity = commodity;
        }
    }

    public CommodityInfo getData() {
        return commodity;
    }

    @Override
    public int getCount() {
        // Row count follows the live items list, so any change to it must be followed by a notify
        // before the next layout pass.
        return commodity == null ? 0 : commodity.data.items.size();
    }

    @Override
    public Object getItem(int position) {
        return commodity == null ? 0 : commodity.data.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is cleared or
        // reordered.
        return position;
    }

    @SuppressLint({"DefaultLocale", "RtlHardcoded"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // View-holder pattern: a row is inflated and its child views looked up only once, then
        // cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.home_style, null);
            viewHold = new ViewHold();
            viewHold.title_text = convertView.findViewById(R.id.title_text);
            viewHold.RMB_price = convertView.findViewById(R.id.RMB_price);
            viewHold.price_favorable = convertView.findViewById(R.id.price_favorable);
            viewHold.favorable = convertView.findViewById(R.id.favorable);
            viewHold.statistics = convertView.findViewById(R.id.statistics);
            viewHold.pdd_statistics = convertView.findViewById(R.id.pdd_statistics);
            viewHold.title_img = convertView.findViewById(R.id.title_img);
            viewHold.share = convertView.findViewById(R.id.share);
            viewHold.constraintLayout = convertView.findViewById(R.id.constraintLayout);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Any exception while binding, such as a null field on an item, is printed and the row is
        // returned as far as it was bound.
        try {
            // The listener is set again on every bind because a recycled row still holds the
            // listener for its previous position. The final position is captured for the request
            // callbacks.
            viewHold.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StorageUserInfo.getRegisterState()) {

                        // Any form other than "12" picks the share flow directly: "4" and "5" have
                        // their own calls, and every other code takes the default call with tag
                        // "2".
                        if (!form.equals(String.valueOf(12))) {

                            switch (form) {
                                case "4": {
                                    /*京东*/
                                    getShareJDLink(position,form);
                                    break;
                                }
                                case "5": {
                                    /*拼多多*/
                                    MobEventUtil.postStatics("1");
                                    // fanli_je is passed into createLink's shopTitle parameter,
                                    // where it becomes the request's fanli_je value.
                                    createLink(position,commodity.data.items.get(position).data_id, commodity.data.items.get(position).fanli_je, form);
                                    break;
                                }
                                default:{
                                    getTBShareLink(position, form, "2");
                                    break;
                                }
                            }

                        } else {
                            // Mixed list: laiyuan_type 1, 2 and 3 map to form codes "1", "4" and
                            // "5". Any other value does nothing on tap.
                            switch (commodity.data.items.get(position).laiyuan_type) {
                                case 1: {
                                /*淘宝*/
                                    getTBShareLink(position, String.valueOf(1), "2");
                                    break;
                                }
                                case 2: {
                                /*京东*/
                                    getShareJDLink(position, String.valueOf(4));
                                    break;
                                }
                                case 3: {
                                /*拼多多*/
                                    MobEventUtil.postStatics("1");
                                    createLink(position, commodity.data.items.get(position).data_id, commodity.data.items.get(position).fanli_je, String.valueOf(5));
                                    break;
                                }
                            }
                        }
                    } else {
                        // A user who is not registered is sent to the register screen, and no
                        // request is made.
                        Intent intent = new Intent();
                        intent.setClass(mActivity, RegisterFragmentActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            });

            viewHold.title_text.setText(commodity.data.items.get(position).title);

            // The coupon amount price_jian is rounded and shown through the Rmb format string.
            viewHold.price_favorable.setText(String.format(mActivity.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(commodity.data.items.get(position).price_jian))));


            // Form "12" rows show a different final price, set further down as discount_price
            // minus price_jian.
            if (!form.equals(String.valueOf(12))) {
                viewHold.RMB_price.setText(String.format(mActivity.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(String.valueOf(commodity.data.items.get(position).quanhoujia))));

            }

            // A price_jian of exactly 0 means the item has no coupon, so the coupon views are
            // hidden and the price moves left. Both branches set every property because recycled
            // rows keep the previous item's state.
            if (commodity.data.items.get(position).price_jian == 0d) {
                viewHold.price_favorable.setVisibility(View.GONE);
                viewHold.favorable.setVisibility(View.GONE);
                viewHold.RMB_price.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                viewHold.price_favorable.setVisibility(View.VISIBLE);
                viewHold.favorable.setVisibility(View.VISIBLE);
                viewHold.RMB_price.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            // Form "4" layout: the image fits inside its view, the sales count moves to
            // pdd_statistics, and the share button shows the fanli_je amount in 10sp text.
            if (form.equals(String.valueOf(4))) {

                viewHold.title_img.setScaleType(ImageView.ScaleType.FIT_CENTER);

                viewHold.statistics.setVisibility(View.GONE);
                viewHold.share.setVisibility(View.VISIBLE);
                viewHold.pdd_statistics.setVisibility(View.VISIBLE);
                viewHold.share.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                viewHold.pdd_statistics.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                viewHold.share.setText(String.format(mActivity.getString(R.string.share_gain),commodity.data.items.get(position).fanli_je));
                // Sales are converted by CalculateUtil.conversion(sell, 2) and then have trailing
                // zeros and any trailing dot removed before formatting.
                viewHold.pdd_statistics.setText(String.format(mActivity.getResources().getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(commodity.data.items.get(position).sell, 2)))));
                ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                // Side 1 is ConstraintSet.LEFT, so the share button is pinned to the parent's left
                // edge.
                SetConstraint(viewHold.constraintLayout, viewHold.share,1);

            } else if (form.equals(String.valueOf(12))) {


                // In the mixed list, types 1 and 3 always hide the share button. Type 2 shows it
                // only when isshare equals "1".
                if (commodity.data.items.get(position).laiyuan_type == 1) {
                    if(commodity.data.items.get(position).img == null || !commodity.data.items.get(position).img.startsWith("https://images.example/")){
                        ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                    }else {
                        ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                    }
                    viewHold.share.setVisibility(View.GONE);
                } else if (commodity.data.items.get(position).laiyuan_type == 2) {

                    ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                    if(commodity.data.items.get(position).isshare != null && commodity.data.items.get(position).isshare.equals("1")){
                        viewHold.share.setVisibility(View.VISIBLE);
                    }else {
                        viewHold.share.setVisibility(View.GONE);
                    }
                } else if(commodity.data.items.get(position).laiyuan_type == 3){
                    ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                    viewHold.share.setVisibility(View.GONE);
                }
                // The final price is discount_price minus price_jian. For example, 29.9 and 5 give
                // 24.9 after rounding to two places.
                viewHold.RMB_price.setText(String.format(mActivity.getString(R.string.Rmb), CalculateUtil.round2AndSubZeroAndDot(CalculateUtil.subtract(commodity.data.items.get(position).discount_price, commodity.data.items.get(position).price_jian))));
                viewHold.statistics.setText(String.format(mActivity.getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(commodity.data.items.get(position).sell, 2)))));
                // Side 2 is ConstraintSet.RIGHT, so the share button is pinned to the parent's
                // right edge.
                SetConstraint(viewHold.constraintLayout, viewHold.share,2);
            } else if (form.equals(String.valueOf(5))) {

                ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);

                viewHold.statistics.setVisibility(View.GONE);
                viewHold.share.setVisibility(View.VISIBLE);

                viewHold.pdd_statistics.setVisibility(View.VISIBLE);

                viewHold.share.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                viewHold.pdd_statistics.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                viewHold.pdd_statistics.setText(String.format(mActivity.getResources().getString(R.string.PT_statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(commodity.data.items.get(position).sell, 2)))));

                viewHold.share.setText(String.format(mActivity.getString(R.string.share_gain),commodity.data.items.get(position).fanli_je));

                SetConstraint(viewHold.constraintLayout, viewHold.share,1);
            } else {
                viewHold.statistics.setText(String.format(mActivity.getString(R.string.statistics), CalculateUtil.subZeroAndDot(String.valueOf(CalculateUtil.conversion(commodity.data.items.get(position).sell, 2)))));
                ImageLoader.getInstance().displayImage(commodity.data.items.get(position).img, viewHold.title_img, options);
                SetConstraint(viewHold.constraintLayout, viewHold.share,2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Clones the layout's current constraints so its other rules survive. It then links the given
     * view's side to the same side of the parent with an 8dp margin and writes the set back.
     * Location must be a ConstraintSet side constant. This runs on every bind.
     */
    private void SetConstraint(View constraintLayout, View Id,int Location) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) constraintLayout);
        constraintSet.connect(Id.getId(), Location, ConstraintSet.PARENT_ID, Location, ScreenUtils.dip2px(mActivity, 8));
        constraintSet.applyTo((ConstraintLayout) constraintLayout);
    }


    /*京东*/
    private void getShareJDLink(final int position, final String form) {
        hud.show();

        // A TreeMap sends the parameters sorted by key.
        Map<String, String> parameter = new TreeMap<>();
        IHttpResponseListener iHttpResponseListener = new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo taoCommandInfo) {
                hud.dismiss();
                // Sharing needs both code 200 and a non-null url. The picture list holds only the
                // item's main image.
                if (taoCommandInfo.code == 200 && taoCommandInfo.data.url != null) {
                    List<String> pics = new ArrayList<>();
                    pics.add(commodity.data.items.get(position).img);
                    startShare((ArrayList<String>) pics, commodity.data.items.get(position).img, commodity.data.items.get(position).title, commodity.data.items.get(position).discount_price, commodity.data.items.get(position).price_jian, commodity.data.items.get(position).fanli_je, taoCommandInfo.data.url, form, null);
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }

        };
        // A coupon is present only when price_jian is exactly nonzero. In that case the item's own
        // url is sent with shopid and coupon; otherwise a product page URL is built from data_id.
        if(new BigDecimal(commodity.data.items.get(position).price_jian).compareTo(BigDecimal.ZERO) != 0){
            parameter.put("shopid", commodity.data.items.get(position).data_id);
            parameter.put("coupon", String.valueOf(commodity.data.items.get(position).price_jian));
            parameter.put("url", commodity.data.items.get(position).url);
        }else {
            parameter.put("url", String.format("https://item.m.jd.com/product/%s.html",commodity.data.items.get(position).data_id));
        }

        // fanli_je is sent in both cases. The listener reads the item at position only when the
        // response arrives.
        parameter.put("fanli_je", commodity.data.items.get(position).fanli_je);

        DataManager.getInstance().getJDUrl(parameter, iHttpResponseListener);

    }

    /*拼多多*/
    private void createLink(final int position, final String data_id, String shopTitle, final String form) {
        // Two requests run in sequence: a short share link, then the goods images. The overlay
        // stays up until the second request finishes or either one fails.
        hud.show();

        Map<String, String> parameter = new TreeMap<>();
        parameter.put("shopid", data_id);
        // A null amount is sent as an empty string.
        parameter.put("fanli_je", shopTitle == null ? "" : shopTitle);

        DataManager.getInstance().getPtShareLink(parameter, new IHttpResponseListener<PTUrlInfo>() {
            @Override
            public void onSuccess(final PTUrlInfo ptUrlInfo) {
                if(ptUrlInfo.code == 200){
                    Map<String, String> parameter = new TreeMap<>();
                    // The item's data_id is sent as pid to fetch its image list.
                    parameter.put("pid", data_id);
                    DataManager.getInstance().getPtCommodityInfo(parameter, new IHttpResponseListener<PtGoodsInfo>() {
                        @Override
                        public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                            /*关闭遮罩*/
                            hud.dismiss();
                            if(ptGoodsInfo.code == 200){
                                // The images are copied into an ArrayList because startShare takes
                                // that type.
                                ArrayList<String> pics = new ArrayList<>(ptGoodsInfo.data.images);
                                // Only this flow passes data_id as shopId; the other two pass
                                // null.
                                startShare(pics, commodity.data.items.get(position).img, commodity.data.items.get(position).title, commodity.data.items.get(position).discount_price, commodity.data.items.get(position).price_jian, commodity.data.items.get(position).fanli_je, ptUrlInfo.data.short_url, form, data_id);
                            }else {
                                ToastUtil.showToast(MainApplication.sInstance, ptGoodsInfo.msg);
                            }

                        }

                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });

                }else {
                    hud.dismiss();
                    ToastUtil.showToast(MainApplication.sInstance, ptUrlInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });

    }

    /*淘宝*/
    private void getTBShareLink(final int position, final String form, final String tag2) {
        // Sends the item's fields with a tag: "2" on the first call and "4" on a retry.
        hud.show();
        Map<String, String> parameter = new TreeMap<>();
        parameter.put("shopid", commodity.data.items.get(position).data_id);
        parameter.put("price", String.valueOf(commodity.data.items.get(position).discount_price));
        parameter.put("sale", String.valueOf(commodity.data.items.get(position).sell));
        parameter.put("coupon", String.valueOf(commodity.data.items.get(position).price_jian));
        parameter.put("shopTitle", commodity.data.items.get(position).nick);
        parameter.put("fanli_je", commodity.data.items.get(position).fanli_je);
        parameter.put("title", commodity.data.items.get(position).title);
        parameter.put("img", commodity.data.items.get(position).img);
        parameter.put("tag", tag2);


        DataManager.getInstance().getAuth_Command_ShareLink(parameter, new IHttpResponseListener<TaoCommandInfo>() {
            @Override
            public void onSuccess(final TaoCommandInfo taoCommandInfo) {
                // The overlay is dismissed as soon as the command response arrives, before the
                // image request, and dismissed again in that request's callbacks.
                hud.dismiss();
                if (taoCommandInfo.code == 200) {
                    Map<String, String> parameter = new TreeMap<>();
                    parameter.put("pid", commodity.data.items.get(position).data_id);
                    DataManager.getInstance().getTaoImgInfo(parameter, new IHttpResponseListener<TaoImgInfo>() {
                        @Override
                        public void onSuccess(TaoImgInfo taoImgInfo) {
                            hud.dismiss();
                            if(taoImgInfo.code == 200){
                                ArrayList<String> pics = new ArrayList<>(taoImgInfo.data.img);
                                // The share url comes from the first, outer response, and the
                                // pictures come from the image response.
                                startShare(pics, commodity.data.items.get(position).img, commodity.data.items.get(position).title, commodity.data.items.get(position).discount_price, commodity.data.items.get(position).price_jian, String.valueOf(commodity.data.items.get(position).fanli_je), taoCommandInfo.data.url, form, null);
                            }else {
                                ToastUtil.showToast(MainApplication.sInstance, taoImgInfo.msg);
                            }
                        }

                        @Override
                        public void onFailed(Call call, Throwable t) {
                            hud.dismiss();
                            ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                        }
                    });
                } else if(taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005){
                    getTBShareLink(position, form, "4");
                }else {
                    ToastUtil.showToast(MainApplication.sInstance, taoCommandInfo.msg);
                }

            }

            @Override
            public void onFailed(Call call, Throwable t) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });

    }


    /**
     * form is parsed as the int commodityType. For example, "5" becomes 5, and a non-numeric form
     * would throw NumberFormatException here.
     */
    private void startShare(ArrayList<String> pics, String poster_img, String title, double price, double coupon, String fanli, String url, String form, String shopId) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = pics;
        shareInfo.poster_img = poster_img;
        shareInfo.title = title;
        shareInfo.price = price;
        shareInfo.coupon = coupon;
        shareInfo.fanli = fanli;
        shareInfo.url = url;
        shareInfo.shopId = shopId;
        shareInfo.commodityType = Integer.parseInt(form);
        ShareCommodityActivity2.startAction(mActivity, shareInfo);
    }

    /**
     * Holds the child views looked up once per inflated row and is stored as that row's tag.
     */
    class ViewHold {
        TextView title_text;
        TextView RMB_price;
        TextView price_favorable;
        TextView favorable;
        TextView statistics;
        TextView pdd_statistics;
        ImageView title_img;
        TextView share;
        ConstraintLayout constraintLayout;
    }

}
