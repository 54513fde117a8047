// Stand-in for CommonNavigatorAdapter (net.lucode.hackware.magicindicator), written from this app's
// calls: the app supplies count, title views and the indicator; the title weight defaults to 1.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
