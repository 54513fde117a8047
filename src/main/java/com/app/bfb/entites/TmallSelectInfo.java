package com.app.bfb.entites;

//天猫精选链接，字段同 TaoCommandInfo（data.url、data.kl）
public class TmallSelectInfo extends TaoCommandInfo {
}
