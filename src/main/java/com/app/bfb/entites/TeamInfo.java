/*
 * Holds only the int code and msg of this reply.
 */
package com.app.bfb.entites;

//团队列表（无调用处读取）
public class TeamInfo {

    public int code;
    public String msg;
}
