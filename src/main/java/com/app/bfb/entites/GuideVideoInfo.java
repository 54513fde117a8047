/*
 * Holds a list of guide videos, each with a title, image, URL and a share count kept as a String.
 */
package com.app.bfb.entites;

import java.util.List;

public class GuideVideoInfo {

    public int code;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String shareCount;
        public String url;
        public String title;
        public String img;
    }


}
