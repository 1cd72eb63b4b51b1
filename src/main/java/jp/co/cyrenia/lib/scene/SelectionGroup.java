/*
 * Groups items so that a press on one is accepted only when all are Selectable and the group is
 * enabled; the enabled flag arrives through onValue.
 */
package jp.co.cyrenia.lib.scene;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.SelectionState;
import jp.co.cyrenia.lib.menu.ValueCallback;

public final class SelectionGroup implements ValueCallback {
    private boolean enabled = true;
    private List members = new ArrayList();

    @Override
    public final void onValue(Object obj) {
        // Only the text "true", in any case, enables the group; null becomes "null" and disables
        // it.
        this.enabled = Boolean.parseBoolean(String.valueOf(obj));
    }

    public final void add(SelectableItem selectableItem) {
        if (!this.members.contains(selectableItem)) {
            this.members.add(selectableItem);
            // Duplicates are skipped; an item added to another group later points at that group.
            selectableItem.group = this;
        }
    }

    public final boolean allSelectable() {
        // An empty group counts as all selectable.
        for (SelectableItem selectableItem : (List<SelectableItem>) this.members) {
            if (selectableItem.getState() != SelectionState.Selectable) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
