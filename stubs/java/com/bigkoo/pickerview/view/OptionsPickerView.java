// Stand-in for Android-PickerView 4.1 (not served here): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A one-level options picker shown as a single-choice dialog; confirming reports the checked row.
 * Only the first option level is offered.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    private List<T> options1Items;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /**
     * The second and third option lists are ignored in this stub, and so is their linking; the
     * library shows them as linked wheels.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.selected = 0;
    }

    public void show() {
        int size = options1Items == null ? 0 : options1Items.size();
        CharSequence[] texts = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            T item = options1Items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        if (selected >= size) {
            selected = 0;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(texts, selected, (d, which) -> selected = which)
                .setPositiveButton(submitText, (d, which) -> {
                    if (listener != null && size > 0) {
                        // The picked row of the first level is always reported, with 0 for the
                        // other levels and a null view, while the library passes the clicked view.
                        listener.onOptionsSelect(selected, 0, 0, null);
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        dialog.show();
    }
}
