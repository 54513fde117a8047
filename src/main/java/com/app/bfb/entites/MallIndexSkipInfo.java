/*
 * Field-only holder whose data block has one string, jump.
 */
package com.app.bfb.entites;

//商城跳转链接
public class MallIndexSkipInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String jump;
    }
}
