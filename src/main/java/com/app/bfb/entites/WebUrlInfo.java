package com.app.bfb.entites;

//淘宝入口跳转链接（无 code/msg）
public class WebUrlInfo {

    public String r;
}
