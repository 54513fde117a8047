/*
 * Holds a status code, a message and a plain list of strings as data.
 */
package com.app.bfb.entites;

import java.util.List;

public class JDCommodityDetailImgInfo {

    public int code;
    public String msg;
    public List<String> data;

}
