/*
 * Carries share fields between screens as a Parcelable. writeToParcel writes the fields in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so both must change together whenever a field is added or moved.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//分享海报用的商品信息，经 Intent 传给分享页
public class ShareInfo implements Parcelable {

    public List<String> pics;
    public String poster_img;
    public String title;
    public String fanli;
    public String url;
    public String shopId;
    public double price;
    public double coupon;
    public double quanhoujia;
    public int commodityType;

    public ShareInfo() {
    }

    /**
     * Reads in exactly the writeToParcel order; one mismatch shifts every later value into the
     * wrong field or type.
     */
    protected ShareInfo(Parcel in) {
        pics = in.createStringArrayList();
        poster_img = in.readString();
        title = in.readString();
        fanli = in.readString();
        url = in.readString();
        shopId = in.readString();
        price = in.readDouble();
        coupon = in.readDouble();
        quanhoujia = in.readDouble();
        commodityType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList on this side matches createStringArrayList on the read side.
        dest.writeStringList(pics);
        dest.writeString(poster_img);
        dest.writeString(title);
        dest.writeString(fanli);
        dest.writeString(url);
        dest.writeString(shopId);
        dest.writeDouble(price);
        dest.writeDouble(coupon);
        dest.writeDouble(quanhoujia);
        dest.writeInt(commodityType);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
