/*
 * Field-only holder; the token sits two levels down, at data.original.access_token.
 */
package com.app.bfb.entites;

//以 la_sign 换取 access_token
public class NewLoginInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public Original original;

        public static class Original {
            public String access_token;
        }
    }
}
