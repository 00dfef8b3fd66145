/*
 * Listens for window insets and reads the system top inset. When the target view is a
 * DragCustomConstraint, it sets that view's top border to offset plus the inset, and it also
 * stores the raw inset through MarginWindowInsetsKt.setTopInset.
 */
package com.bralefen.views.live;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.bralefen.base.DragCustomConstraint;
import com.bralefen.immerse.MarginWindowInsetsKt;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DragBorderWindowInsets implements OnApplyWindowInsetsListener {
    private int offset;

    @JvmOverloads
    public DragBorderWindowInsets(int i) {
        this.offset = i;
    }

    public final void setOffset(int i) {
        this.offset = i;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    @NotNull
    public WindowInsetsCompat onApplyWindowInsets(@Nullable View view, @Nullable WindowInsetsCompat windowInsetsCompat) {
        if (windowInsetsCompat == null) {
            return new WindowInsetsCompat(windowInsetsCompat);
        }
        // Example: an offset of 10 and a 24 px inset give a border of 34. The inset is stored even
        // when view is null or of another type.
        int inset = windowInsetsCompat.getSystemWindowInsetTop();
        if (view != null && view instanceof DragCustomConstraint) {
            ((DragCustomConstraint) view).setTopBorder(this.offset + inset);
        }
        MarginWindowInsetsKt.setTopInset(inset);
        return windowInsetsCompat;
    }
}
