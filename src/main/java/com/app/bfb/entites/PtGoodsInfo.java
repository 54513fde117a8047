/*
 * A field-only holder that implements Serializable, as does its nested Data, so the whole details
 * object can be passed as one Serializable value. images is a plain list of strings.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

//拼多多商品详情
public class PtGoodsInfo implements Serializable {

    public int code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public List<String> images;
        public String title;
        public String fanli_je;
        public String sell;
        public double discount_price;
        public double price_jian;
        public double quanhoujia;
    }
}
