// Stand-in for FragmentContainerHelper (net.lucode.hackware.magicindicator), written from this app's
// calls: for indicators without a ViewPager, handlePageSelected moves the indicator by hand.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {

    private final MagicIndicator mMagicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        mMagicIndicator.onPageSelected(selectedIndex);
    }
}
