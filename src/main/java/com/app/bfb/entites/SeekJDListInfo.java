/*
 * Carries a product list response as an Android Parcelable. The outer object writes code, msg and
 * then the data list; each DataBean writes its ten String fields in a fixed order and its Parcel
 * constructor reads them back in that same order, so adding or moving a field needs matching edits
 * in both places.
 */
package com.app.bfb.entites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回的京东商品数组
 */
public class SeekJDListInfo implements Parcelable {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Parcelable {
        public String title;
        public String data_id;
        public String img;
        public String price;
        public String nick;
        public String sell;
        public String lq_url;
        public String quan_price;
        public String quanhoujia;
        public String fanli_je;


        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.data_id);
            dest.writeString(this.img);
            dest.writeString(this.price);
            dest.writeString(this.nick);
            dest.writeString(this.sell);
            // writeString and readString carry null through, so an absent lq_url comes back as
            // null.
            dest.writeString(this.lq_url);
            dest.writeString(this.quan_price);
            dest.writeString(this.quanhoujia);
            dest.writeString(this.fanli_je);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.title = in.readString();
            this.data_id = in.readString();
            this.img = in.readString();
            this.price = in.readString();
            this.nick = in.readString();
            this.sell = in.readString();
            this.lq_url = in.readString();
            this.quan_price = in.readString();
            this.quanhoujia = in.readString();
            this.fanli_je = in.readString();
        }

        /**
         * The Parcel machinery looks up this public static final CREATOR to rebuild DataBean
         * instances and arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        // writeList writes each element through writeValue, which records the DataBean class name
        // before its fields, so reading needs a class loader that can find DataBean.
        dest.writeList(this.data);
    }

    public SeekJDListInfo() {
    }

    protected SeekJDListInfo(Parcel in) {
        // Reads must follow the write order exactly: int code, String msg, then the list.
        this.code = in.readInt();
        this.msg = in.readString();
        // data is always a fresh ArrayList after unparceling, even when the written list was
        // empty.
        this.data = new ArrayList<DataBean>();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    public static final Creator<SeekJDListInfo> CREATOR = new Creator<SeekJDListInfo>() {
        @Override
        public SeekJDListInfo createFromParcel(Parcel source) {
            return new SeekJDListInfo(source);
        }

        @Override
        public SeekJDListInfo[] newArray(int size) {
            return new SeekJDListInfo[size];
        }
    };
}
