/*
 * Callback that receives the chosen PersonDataItem, declared non-null.
 */
package com.bralefen.dynamicpublish.atperson;

import org.jetbrains.annotations.NotNull;

public interface OnPersonSelectListener {
    void onPersonSelected(@NotNull PersonDataItem item);
}
