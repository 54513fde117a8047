/*
 * Holds a response of promotion posts: data.items lists posts with title, share image, text and a
 * list of goodsInfo products. The nested types are inner non-static classes, so each items and
 * goodsInfo instance belongs to an enclosing instance. equals compares the post list against a
 * bare List of data.items by position, checks every post and product field, and stops at the first
 * difference.
 */
package com.app.bfb.entites;

import java.util.List;

/**
 * 爆款，帮买推广信息
 */

public class FaddishGoodsInfo {

    public int code;
    public String msg;
    /**
     * The field shares its name with the class data; in expressions such as data.items in equals
     * it means this field, while in type positions such as List<data.items> it names the nested
     * class.
     */
    public data data;

    // Compares this object's items against a list of data.items
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        // Object identity only; a List argument never matches here and goes on to the checks
        // below.
        if (super.equals(o)) {
            return true;
        }
        // Any argument that is not a List, null included, is not equal; a List must hold data.items.
        // data and data.items must be non-null here.
        if (!(o instanceof List)) {
            return false;
        }
        List<data.items> tempList = (List<data.items>) o;
        // A size mismatch returns false; two empty lists compare equal without entering the loop.
        if (data.items.size() != tempList.size()) {
            return false;
        }
        for (int index = 0; index < data.items.size(); index++) {
            // Every String field of posts and products is dereferenced on this side, so each must
            // be non-null here; a null on the other side only yields false.
            if (!data.items.get(index).contents.equals(tempList.get(index).contents)) {
                return false;
            }
            if (!data.items.get(index).addtime.equals(tempList.get(index).addtime)) {
                return false;
            }
            if (!data.items.get(index).type.equals(tempList.get(index).type)) {
                return false;
            }
            if (!data.items.get(index).shareimg.equals(tempList.get(index).shareimg)) {
                return false;
            }
            if (!data.items.get(index).title.equals(tempList.get(index).title)) {
                return false;
            }
            if (!data.items.get(index).baokuan_id.equals(tempList.get(index).baokuan_id)) {
                return false;
            }
            // goodsInfo must be non-null on both sides; products are paired by index within each
            // post.
            List<data.items.goodsInfo> tempGoods = tempList.get(index).goodsInfo;
            if (data.items.get(index).goodsInfo.size() != tempGoods.size()) {
                return false;
            }
            for (int subIndex = 0; subIndex < tempGoods.size(); subIndex++) {
                data.items.goodsInfo goods = data.items.get(index).goodsInfo.get(subIndex);
                if (!goods.laiyuan_type.equals(tempGoods.get(subIndex).laiyuan_type)) {
                    return false;
                }
                if (!goods.goods_title.equals(tempGoods.get(subIndex).goods_title)) {
                    return false;
                }
                if (!goods.goodsContent.equals(tempGoods.get(subIndex).goodsContent)) {
                    return false;
                }
                if (!goods.nick.equals(tempGoods.get(subIndex).nick)) {
                    return false;
                }
                if (!goods.img.equals(tempGoods.get(subIndex).img)) {
                    return false;
                }
                if (!goods.sell.equals(tempGoods.get(subIndex).sell)) {
                    return false;
                }
                if (!goods.data_id.equals(tempGoods.get(subIndex).data_id)) {
                    return false;
                }
                if (!goods.url.equals(tempGoods.get(subIndex).url)) {
                    return false;
                }
                if (!goods.fanli_je.equals(tempGoods.get(subIndex).fanli_je)) {
                    return false;
                }
                // Prices are doubles compared with !=, so any difference, however small, makes the
                // posts unequal.
                if (goods.discount_price != tempGoods.get(subIndex).discount_price) {
                    return false;
                }
                if (goods.price_jian != tempGoods.get(subIndex).price_jian) {
                    return false;
                }
            }
        }
        return true;
    }

    public class data {

        public List<data.items> items;
        public int if_see;
        /**
         * total is a String here, unlike the int totals of other responses; neither it nor if_see
         * takes part in equals.
         */
        public String total;


        public class items {

            public String title;
            public String shareimg;
            public String addtime;
            public String contents;
            public String baokuan_id;
            public String type;
            public List<goodsInfo> goodsInfo;


            public class goodsInfo {

                public String laiyuan_type;
                public String goods_title;
                public String nick;
                public double price_jian;
                public String url;
                public String img;
                public String sell;
                public String data_id;
                public String fanli_je;
                public double discount_price;
                public String goodsContent;
            }
        }

    }
}
