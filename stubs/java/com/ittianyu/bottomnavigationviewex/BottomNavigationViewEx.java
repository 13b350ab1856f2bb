/**
 * Stand-in for the BottomNavigationViewEx library: a BottomNavigationView of design library 28
 * with the few helpers the app calls, built on its public label and selection API.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * Adds label hiding, shifting mode and selection by index to BottomNavigationView.
 */
public class BottomNavigationViewEx extends BottomNavigationView {
    private boolean textVisible = true;
    private boolean shiftingMode;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides all item labels. */
    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        applyLabelMode();
    }

    /** Turns shifting on (label and horizontal shift only on the selected item) or off. */
    public void enableShiftingMode(boolean enable) {
        shiftingMode = enable;
        setItemHorizontalTranslationEnabled(enable);
        applyLabelMode();
    }

    /** Selects the menu item at index as a tap would, so the selection listener runs. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private void applyLabelMode() {
        if (!textVisible) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        } else if (shiftingMode) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        } else {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }
    }
}
