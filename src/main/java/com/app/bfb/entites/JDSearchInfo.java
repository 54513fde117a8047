/*
 * Field-only holder whose data block has a link string, an int tag and a string amount.
 */
package com.app.bfb.entites;

//京东商品转链结果
public class JDSearchInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String url;
        public int tag;
        public String fanli_je;
    }
}
