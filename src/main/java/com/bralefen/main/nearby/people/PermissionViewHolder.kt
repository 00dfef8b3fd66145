/*
 * A row holder that adds nothing to AbstractPeopleViewHolder.
 */
package com.bralefen.main.nearby.people

import android.view.View

class PermissionViewHolder(view: View) : AbstractPeopleViewHolder(view) {
}
