package com.bralefen.nearby.filter

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner of the [SharedFilterViewModel] that a container's pages share.
 */
interface SharedFilterViewModelStore : ViewModelStoreOwner
