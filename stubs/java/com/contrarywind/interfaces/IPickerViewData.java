// Stand-in for Android-PickerView 4.1 (not served here): only the members the app calls.
package com.contrarywind.interfaces;

/**
 * An option that supplies its own text for the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
