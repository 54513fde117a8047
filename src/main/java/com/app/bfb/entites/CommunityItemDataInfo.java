/*
 * Holds a community feed response: a status code, a message and a list of posts, each with text,
 * publication metadata, image URLs and per-image sizes. Its equals compares the feed against a
 * bare List of DataBean rather than another CommunityItemDataInfo, walking both lists in step and
 * returning false at the first field that differs.
 */
package com.app.bfb.entites;

import java.util.List;

public class CommunityItemDataInfo {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int type;
        public String content;
        public String link;
        public int share_count;
        public int sort;
        public int is_publish;
        public String publish_time;
        public String created_at;
        public String updated_at;
        public int admin_id;
        public String avatar;
        public String publish_name;
        public int img_type;
        public List<String> imgs;
        public List<imgsSize> imgs_size;

        public static class imgsSize {
            public String url;
            public int width;
            public int height;
        }

    }


    // Compares this object's data against a list of DataBean
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {

        // Object.equals is identity, so only passing this same object returns true here; any List
        // goes on to the field checks.
        if (super.equals(o))
            return true;
        // Any argument that is not a List<DataBean>, including null, is unequal. This side's data
        // must be non-null.
        if (!(o instanceof List))
            return false;
        // Unchecked cast: a List holding other element types passes the instanceof test and then
        // fails with ClassCastException when an element is read as DataBean.
        List<DataBean> tempList = (List<DataBean>) o;
        // Lists of different length are unequal; two empty lists skip the loop and compare equal.
        if (data.size() != tempList.size()){
            return false;
        }
        // Posts are matched by position, so the same posts in another order compare unequal; every
        // DataBean field takes part.
        for (int index = 0; index < data.size(); index++)
        {
            if (data.get(index).id != tempList.get(index).id){
                return false;
            }
            if (data.get(index).type != tempList.get(index).type){
                return false;
            }
            // String fields are compared with equals on this side's value, so content,
            // publish_time, created_at, updated_at, avatar and publish_name must be non-null here;
            // a null on the other side just yields false.
            if (!data.get(index).content.equals(tempList.get(index).content)){
                return false;
            }
            // link is compared only when both sides are non-null, so a null link on either side
            // never makes posts unequal.
            if (data.get(index).link != null && tempList.get(index).link != null)
            {
                if (!data.get(index).link.equals(tempList.get(index).link)){
                    return false;
                }
            }
            if (data.get(index).share_count != tempList.get(index).share_count){
                return false;
            }
            if (data.get(index).sort != tempList.get(index).sort){
                return false;
            }
            if (data.get(index).is_publish != tempList.get(index).is_publish){
                return false;
            }
            if (!data.get(index).publish_time.equals(tempList.get(index).publish_time)){
                return false;
            }
            if (!data.get(index).created_at.equals(tempList.get(index).created_at)){

                return false;
            }
            if (!data.get(index).updated_at.equals(tempList.get(index).updated_at)){
                return false;
            }
            if (data.get(index).admin_id != tempList.get(index).admin_id){
                return false;
            }

            if (data.get(index).img_type != tempList.get(index).img_type){
                return false;
            }
            if (!data.get(index).avatar.equals(tempList.get(index).avatar)){
                return false;
            }

            if (!data.get(index).publish_name.equals(tempList.get(index).publish_name)){
                return false;
            }

            // imgs must be non-null on both sides and match in length and in URL order.
            if (data.get(index).imgs.size() != tempList.get(index).imgs.size()){
                return false;
            }
            for (int subIndex = 0; subIndex < data.get(index).imgs.size(); subIndex++)
            {
                if (!data.get(index).imgs.get(subIndex).equals(tempList.get(index).imgs.get(subIndex))){
                    return false;
                }
            }

            if (data.get(index).imgs_size.size() != tempList.get(index).imgs_size.size()){
                return false;
            }
            // imgsSize has no equals of its own, so url, width and height are compared one by one.
            for (int subIndex = 0; subIndex < data.get(index).imgs_size.size(); subIndex++)
            {
                if (!data.get(index).imgs_size.get(subIndex).url.equals(tempList.get(index).imgs_size.get(subIndex).url)){
                    return false;
                }
                if (data.get(index).imgs_size.get(subIndex).width != tempList.get(index).imgs_size.get(subIndex).width){
                    return false;
                }
                if (data.get(index).imgs_size.get(subIndex).height != tempList.get(index).imgs_size.get(subIndex).height){
                    return false;
                }
            }

        }

        return true;
    }

}
