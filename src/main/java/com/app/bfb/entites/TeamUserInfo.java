/*
 * Holds only the int code and msg of a reply.
 */
package com.app.bfb.entites;

//团队成员信息（无调用处读取）
public class TeamUserInfo {

    public int code;
    public String msg;
}
