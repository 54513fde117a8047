/*
 * Field-only holder whose data is a list directly, one entry per order found, with every order
 * field kept as a string.
 */
package com.app.bfb.entites;

import java.util.List;

//找回订单的查询结果
public class FindIndentInfo {

    public int code;
    public String msg;
    public List<data> data;

    public static class data {
        public String shop_title;
        public String status;
        public String title;
        public String trade_id_former;
        public String createTime;
        public String item_num;
        public String real_pay_fee;
    }
}
