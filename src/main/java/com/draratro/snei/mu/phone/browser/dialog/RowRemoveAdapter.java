package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.phone.util.EmptyMarker;

/**
 * Keeps the reorder dialog it was created for and adds no methods.
 */
class RowRemoveAdapter implements EmptyMarker {
    final ReorderRowsDialog owner;
    
    RowRemoveAdapter(ReorderRowsDialog owner) {
        this.owner = owner;
    }
}
