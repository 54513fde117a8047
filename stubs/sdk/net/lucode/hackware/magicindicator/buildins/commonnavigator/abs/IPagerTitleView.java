// Stand-in for IPagerTitleView (net.lucode.hackware.magicindicator), written from this app's calls:
// a title View of CommonNavigator, told when it is selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
