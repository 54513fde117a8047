/*
 * Holds only the status code and message of the response.
 */
package com.app.bfb.entites;

//拼多多小程序码（无调用处读取）
public class PddQRCodeInfo {

    public int code;
    public String msg;
}
