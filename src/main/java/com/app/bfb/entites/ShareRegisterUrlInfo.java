/*
 * Holds a reply whose data gives one url plus a list of image entries, each with one shareimg
 * String.
 */
package com.app.bfb.entites;

import java.util.List;

//邀请注册的分享链接与海报
public class ShareRegisterUrlInfo {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String url;
        public List<ImgBean> img;

        public static class ImgBean {
            public String shareimg;
        }
    }
}
