// Stand-in for U-Share's video media, written from this app's calls; it only keeps what it is given.
package com.umeng.socialize.media;

public class UMVideo {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
