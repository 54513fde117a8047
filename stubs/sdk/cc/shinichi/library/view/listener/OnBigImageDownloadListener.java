// Stand-in for OnBigImageDownloadListener (cc.shinichi.library), written from this app's calls:
// told when the download (save) button of ImagePreview is pressed.
package cc.shinichi.library.view.listener;

public interface OnBigImageDownloadListener {
    void onClick();
}
