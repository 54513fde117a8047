// Stand-in for IPagerNavigator (net.lucode.hackware.magicindicator), written from this app's calls:
// what MagicIndicator holds; a View that is told the selected page.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
