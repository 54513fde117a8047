/*
 * Field-only holder with just the status code and message of the response.
 */
package com.app.bfb.entites;

//提现结果
public class ExtractInfo {

    public int code;
    public String msg;
}
