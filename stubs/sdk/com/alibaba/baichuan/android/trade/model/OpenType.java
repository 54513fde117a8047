// Stand-in for the Baichuan open-type enum, written from this app's calls.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
