/*
 * Holds an update reply: remark is a list of Strings, while version, button1, button2, isup,
 * download and fileName are single Strings.
 */
package com.app.bfb.entites;

import java.util.List;

//版本更新
public class VersionsInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public List<String> remark;
        public String version;
        public String button1;
        public String button2;
        public String isup;
        public String download;
        public String fileName;
    }
}
