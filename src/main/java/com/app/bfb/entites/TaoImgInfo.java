/*
 * Holds a reply whose data.img is a list of image Strings.
 */
package com.app.bfb.entites;

import java.util.List;

//淘宝商品图片
public class TaoImgInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public List<String> img;
    }
}
