/*
 * Holds a settings response: URL and text settings as Strings, plus search_lm and tao_fanli as
 * ints and rate as a float.
 */
package com.app.bfb.entites;

/**
 * 获取返回的设置的URL地址数组实体类
 */

public class SettingUrlInfo {

    public int code;
    public String msg;
    public data data;

    public class data{

        public String taobaourl;
        public String fzurl;
        public String end;
        public String start;
        public String website;
        public String search;
        public String aboutM;
        public String userAgreement;
        public String haitaoqiang;
        public String xsrm;//新手入门
        public int search_lm;
        public float rate;
        public int tao_fanli;
    }

}
