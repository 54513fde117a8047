/*
 * Holds a search response in which each of four fields, haoyou, ddusername, uidcode and webname,
 * is a full page of the same shape CircleOfFriendsInfo uses.
 */
package com.app.bfb.entites;

public class SeekXiaJiInfo {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public CircleOfFriendsInfo.DataBeanX.HaoyouBean haoyou;

        public CircleOfFriendsInfo.DataBeanX.HaoyouBean ddusername;

        public CircleOfFriendsInfo.DataBeanX.HaoyouBean uidcode;

        public CircleOfFriendsInfo.DataBeanX.HaoyouBean webname;


    }
}
