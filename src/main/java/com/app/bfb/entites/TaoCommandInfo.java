/*
 * Holds a response carrying kl, shortkl, quan, fanli_je, url and an int tkljump.
 */
package com.app.bfb.entites;

public class TaoCommandInfo {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        /**
         * Only these two constants are defined, but tkljump is a plain int, so no value is
         * restricted to them.
         */
        public static final int JUMP_LINK = 1;
        public static final int JUMP_TKL = 2;
        public String quan;
        public String shortkl;

        public int tkljump;
        public String kl;
        public String fanli_je;
        public String url;
    }
}
