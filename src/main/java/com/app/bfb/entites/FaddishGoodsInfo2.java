/*
 * Holds a response of published share posts, each a DataBean with publishing metadata, image URLs
 * and a list of GoodsBean products whose details sit in an OpenDataBean. equals compares the post
 * list against a bare List of DataBean by position, checking each post's int and String fields,
 * then its images, then each product and its open_data, and returns false at the first difference.
 * ext, code and msg take no part in the comparison.
 */
package com.app.bfb.entites;

import java.util.List;

/**
 * 爆款，帮买推广信息
 */

public class FaddishGoodsInfo2 {

    public int code;
    public String msg;
    public int ext;
    public List<DataBean> data;

    // Compares this object's data against a list of DataBean
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        // Object identity; any List argument skips this and is compared field by field below.
        if (super.equals(o)) {
            return true;
        }
        // Anything other than a List, including null, is unequal; list entries must be DataBean.
        // This side's data must be non-null.
        if (!(o instanceof List)) {
            return false;
        }
        // Unchecked cast: elements that are not DataBean cause ClassCastException on first access,
        // not a false result.
        List<DataBean> tempList = (List<DataBean>) o;
        // Lengths must match; two empty lists compare equal without reading any post.
        if (data.size() != tempList.size()) {
            return false;
        }
        // Int fields are checked before Strings; for example, posts with equal ids but share_count
        // 3 and 4 fail at the third check and never reach content or goods.
        for (int index = 0; index < data.size(); index++) {
            if (data.get(index).id != tempList.get(index).id) {
                return false;
            }
            if (data.get(index).share_user_id != tempList.get(index).share_user_id) {
                return false;
            }
            if (data.get(index).share_count != tempList.get(index).share_count) {
                return false;
            }
            if (data.get(index).sort != tempList.get(index).sort) {
                return false;
            }
            if (data.get(index).is_publish != tempList.get(index).is_publish) {
                return false;
            }
            if (data.get(index).admin_id != tempList.get(index).admin_id) {
                return false;
            }
            // content, commits, publish_time, created_at, updated_at, avatar and publish_name are
            // dereferenced on this side and must be non-null there; a null on the other side gives
            // false.
            if (!data.get(index).content.equals(tempList.get(index).content)) {
                return false;
            }
            if (!data.get(index).commits.equals(tempList.get(index).commits)) {
                return false;
            }
            if (!data.get(index).publish_time.equals(tempList.get(index).publish_time)) {
                return false;
            }
            if (!data.get(index).created_at.equals(tempList.get(index).created_at)) {
                return false;
            }
            if (!data.get(index).updated_at.equals(tempList.get(index).updated_at)) {
                return false;
            }
            // Post imgs must be non-null on both sides and match element by element in order.
            if (data.get(index).imgs.size() != tempList.get(index).imgs.size()) {
                return false;
            }
            for (int subIndex = 0; subIndex < data.get(index).imgs.size(); subIndex++) {
                if (!data.get(index).imgs.get(subIndex).equals(tempList.get(index).imgs.get(subIndex))) {
                    return false;
                }
            }
            if (!data.get(index).avatar.equals(tempList.get(index).avatar)) {
                return false;
            }
            if (!data.get(index).publish_name.equals(tempList.get(index).publish_name)) {
                return false;
            }
            // goods must be non-null on both sides; products are paired by index.
            List<DataBean.GoodsBean> tempGoods = tempList.get(index).goods;
            if (data.get(index).goods.size() != tempGoods.size()) {
                return false;
            }
            for (int subIndex = 0; subIndex < tempGoods.size(); subIndex++) {
                DataBean.GoodsBean goods = data.get(index).goods.get(subIndex);
                if (goods.id != tempGoods.get(subIndex).id) {
                    return false;
                }
                if (goods.share_sales_id != tempGoods.get(subIndex).share_sales_id) {
                    return false;
                }
                if (goods.jump_type != tempGoods.get(subIndex).jump_type) {
                    return false;
                }
                if (goods.type != tempGoods.get(subIndex).type) {
                    return false;
                }
                if (goods.status != tempGoods.get(subIndex).status) {
                    return false;
                }
                if (!goods.data_id.equals(tempGoods.get(subIndex).data_id)) {
                    return false;
                }
                if (!goods.content.equals(tempGoods.get(subIndex).content)) {
                    return false;
                }
                // open_data must be non-null on both sides, and its title, data_id, img and nick
                // must be non-null on this side.
                if (!goods.open_data.title.equals(tempGoods.get(subIndex).open_data.title)) {
                    return false;
                }
                if (!goods.open_data.data_id.equals(tempGoods.get(subIndex).open_data.data_id)) {
                    return false;
                }
                if (!goods.open_data.img.equals(tempGoods.get(subIndex).open_data.img)) {
                    return false;
                }
                // price, quan_price, quanhoujia and fanli_je are doubles compared with !=;
                // fanli_bl and small_images are not compared, so they may differ between products
                // judged equal.
                if (goods.open_data.price != tempGoods.get(subIndex).open_data.price) {
                    return false;
                }
                if (!goods.open_data.nick.equals(tempGoods.get(subIndex).open_data.nick)) {
                    return false;
                }
                if (goods.open_data.sell != tempGoods.get(subIndex).open_data.sell) {
                    return false;
                }
                // lq_url is compared only when both sides are non-null, so a null on either side
                // never makes products unequal.
                if (goods.open_data.lq_url != null
                        && tempGoods.get(subIndex).open_data.lq_url != null
                        && !goods.open_data.lq_url.equals(tempGoods.get(subIndex).open_data.lq_url)) {
                    return false;
                }
                if (goods.open_data.quan_price != tempGoods.get(subIndex).open_data.quan_price) {
                    return false;
                }
                if (goods.open_data.quanhoujia != tempGoods.get(subIndex).open_data.quanhoujia) {
                    return false;
                }
                if (goods.open_data.fanli_je != tempGoods.get(subIndex).open_data.fanli_je) {
                    return false;
                }
                // Product created_at and updated_at must be non-null on this side.
                if (!goods.created_at.equals(tempGoods.get(subIndex).created_at)) {
                    return false;
                }
                if (!goods.updated_at.equals(tempGoods.get(subIndex).updated_at)) {
                    return false;
                }
                // Product imgs must be non-null on both sides and of equal length.
                if (goods.imgs.size() != tempGoods.get(subIndex).imgs.size()) {
                    return false;
                }
                for (int imgIndex = 0; imgIndex < tempGoods.get(subIndex).imgs.size(); imgIndex++) {
                    if (!goods.imgs.equals(tempGoods.get(subIndex).imgs)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static class DataBean {
        public int id;
        public int share_user_id;
        public int is_publish;
        public int share_count;
        public int sort;
        public int admin_id;
        public String content;
        public String commits;
        public String created_at;
        public String updated_at;
        public String publish_time;
        public String publish_name;
        public String avatar;
        public List<String> imgs;
        public List<GoodsBean> goods;

        public static class GoodsBean {

            public int id;
            public int share_sales_id;
            public int status;
            public int type;
            public String content;
            public String data_id;
            public OpenDataBean open_data;
            public List<String> imgs;
            public String created_at;
            public String updated_at;
            public int jump_type;

            public static class OpenDataBean {

                public String title;
                public String data_id;
                public double price;
                public double fanli_bl;
                public double fanli_je;
                public String nick;
                public int sell;
                public String img;
                public double quan_price;
                public double quanhoujia;
                public String lq_url;
                public List<String> small_images;
            }
        }
    }
}
