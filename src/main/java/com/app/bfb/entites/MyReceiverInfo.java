/*
 * Flat field-only holder with no status pair. Prices are doubles, while sell, the rebate amount
 * and the ids stay strings.
 */
package com.app.bfb.entites;

//极光推送附加字段（EXTRA 的 json）
public class MyReceiverInfo {

    public String operation;
    public String type;
    public String laiyuan_type;
    public String img;
    public String goods_title;
    public double discount_price;
    public String sell;
    public double price_jian;
    public String data_id;
    public String nick;
    public String fanli_je;
    public String url;
    public String cid;
    public String cat_title;
}
