// Stand-in for the JD Kepler attach parameters, written from this app's calls (never configured).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
