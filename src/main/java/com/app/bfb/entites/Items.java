/*
 * Wraps a list of user records whose fields, including id, level and loginnum, are all Strings;
 * items is an inner class, so each instance needs an enclosing Items.
 */
package com.app.bfb.entites;

import java.util.List;

public class Items {
    public List<items> items;


    public class items {

        public String qq;
        public String email;
        public String shareman;
        public String id;
        public String username;
        public String level;
        public String regtime;
        public String ddusername;
        public String daishu;
        public String realname;
        public String avatar;
        public String loginnum;
        public String month;
        public String jg_username;


    }
}
