/*
 * Holds a status code, a message and a data object wrapping one list of strings.
 */
package com.app.bfb.entites;

import java.util.List;

//京东客返回后台获取的图片信息
public class JDImgInfo {

    public int code;
    public data data;
    public String msg;

    public class data{
        public List<String > item;

    }
}
