/*
 * Holds only a status code and message; the nested Res and Good types declare no fields.
 */
package com.app.bfb.entites;

//首页推广位（无调用处读取字段）
public class PromotionInfo {

    public int code;
    public String msg;

    public static class Res {

        public static class Good {
        }
    }
}
