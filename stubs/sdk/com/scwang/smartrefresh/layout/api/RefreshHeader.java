// Stand-in for RefreshHeader (com.scwang.smartrefresh), written from this app's calls: a parameter
// type of SimpleMultiPurposeListener only. The stand-in layout draws no header and passes null.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
