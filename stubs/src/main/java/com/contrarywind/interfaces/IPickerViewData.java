// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), which no registry serves:
// an option item that gives the text its wheel shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
