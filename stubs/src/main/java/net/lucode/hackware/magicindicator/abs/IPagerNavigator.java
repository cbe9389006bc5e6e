// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// navigator that a MagicIndicator shows and forwards the pager's scrolling to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
