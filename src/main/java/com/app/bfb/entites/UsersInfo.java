/*
 * Holds a user-info response as plain public fields: an integer status code, a message and a
 * nested data object with the account's profile, balance and permission fields. The nested data
 * type is a non-static inner class, so each instance is tied to an enclosing UsersInfo and is
 * normally reached through the data field rather than built alone.
 */
package com.app.bfb.entites;

import java.util.List;

/**
 * 用户信息类
 */

public class UsersInfo extends Items {

    public int code;
    /**
     * The field and its type share the name data; inside this class the name resolves to the field
     * in expressions and to the inner class where a type is expected.
     */
    public data data;
    public String msg;

    public class data {

        public String nickName;
        public String id;
        public Boolean sign_today;

        public double money_in;
        public String jifen;
        public String jifen_frozen;
        public String tjr;

        public String mobile;
        public String level;
        public double share;
        public String alipay;
        public String tbtxstatus;
        public int checkWx;
        public int checkPassword;
        public String txstatus;
        public String ddusername;
        public double jifenbao_in;
        public String sign_day;
        public double total_money;
        public double all_money;
        public double all_passive;
        public double all_tixianing;
        public double all_yitixian;
        public double yitixian;
        public double tbyitixian;
        public String uidcode;

        public String realname;
        public String tjrname;
        public String valid_members;
        public String email;
        public String qq;
        public String regtime;
        public String lastlogintime;
        public String vip;
        public String haoyou;
        public double tg;
        public String jg_username;
        public String jg_tjrname;
        public double money;
        public double money_frozen;
        public double jifenbao;
        public double jifenbao_frozen;
        public int tradeUid;                       //精灵号
        public String relationAuth;                //信息解权
        public List<String> specialAuth;           //权限特殊模块解权
        public List<Items.items> items;

        public String new_tjrname;
    }
}
