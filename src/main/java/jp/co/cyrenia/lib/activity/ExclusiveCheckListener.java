/*
 * Makes a group of compound buttons behave like radio buttons. Every added button reports to this
 * one listener, and checking one unchecks and re-enables all the others. clearListeners detaches
 * every button and empties the list, so the views no longer point back here.
 */
package jp.co.cyrenia.lib.activity;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    List checkedButtons;

    public final void clearListeners() {
        CompoundButton button;

        for (Iterator iterator = checkedButtons.iterator(); iterator.hasNext(); button.setOnCheckedChangeListener(null)) {
            button = (CompoundButton) iterator.next();
        }

        checkedButtons.clear();
    }

    public ExclusiveCheckListener() {
        checkedButtons = new ArrayList();
    }

    public final void addButton(CompoundButton button) {
        // Adding the same button twice is ignored, so it is never listed or hooked twice.
        if (!checkedButtons.contains(button)) {
            button.setOnCheckedChangeListener(this);
            checkedButtons.add(button);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // An uncheck does nothing, which also stops the setChecked(false) calls below from
        // cascading back through this method.
        if (isChecked) {
            for (Iterator iterator = checkedButtons.iterator(); iterator.hasNext(); ) {
                CompoundButton button = (CompoundButton) iterator.next();
                if (button != view) {
                    button.setChecked(false);
                    button.setEnabled(true);
                }
            }
        }
    }
}
