package com.bralefen.pk;

import androidx.lifecycle.ViewModel;

/** The multi-link's state shared by the watch screen's views (one per activity). */
public class MultiViewModel extends ViewModel {
}
