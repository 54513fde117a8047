package com.app.bfb.entites;

//只为取得阿里妈妈 cookie，返回体不读
public class TBCookieInfo {
}
