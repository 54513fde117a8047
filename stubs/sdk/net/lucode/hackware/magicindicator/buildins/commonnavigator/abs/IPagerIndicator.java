// Stand-in for IPagerIndicator (net.lucode.hackware.magicindicator), written from this app's calls:
// a View drawn behind CommonNavigator's titles, told which title view is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
