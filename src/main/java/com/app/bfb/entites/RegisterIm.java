/*
 * Holds the chat registration reply: code, msg, and a data block whose three flags are all
 * Strings.
 */
package com.app.bfb.entites;

//极光 IM 注册，code 为字符串
public class RegisterIm {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String is_chat_ok;
        public String chat_user;
        public String is_exist;
    }
}
