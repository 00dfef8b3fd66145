/*
 * Shows a message dialog asking for the location permission. Its allow button asks for the
 * permission through PermissionManager. When the permission is granted, it posts a
 * RequestLocationPermissionChange on the app's bus and then tells the listener. A refusal, or the
 * later button, leads to nothing past the dialog closing. showLocationPermissionRequestView builds
 * the view and shows it in one call.
 */
package com.bralefen.home.channels.city

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cn.ruzuo.hj.R
import com.bralefen.base.permission.PermissionManager
import com.bralefen.main.explore.activity.CityIconManager
import com.bralefen.manager.EventBusManager

/**
 * The location guide: a dialog that explains why the page wants the location and asks for it.
 */
class LocationPermissionRequestView(private val context: Context, private val listener: Listener) {

    fun show(): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(R.string.location_permission_request)
            .setPositiveButton(R.string.location_permission_allow) { _, _ ->
                val activity = context as? FragmentActivity ?: return@setPositiveButton
                // When the context is not a FragmentActivity, the tap only closes the dialog,
                // since AlertDialog buttons dismiss it.
                PermissionManager().requestLocationPermission(activity) { granted ->
                    if (granted) {
                        EventBusManager.getInstance().getEventBus().post(CityIconManager.RequestLocationPermissionChange())
                        // The listener gets no city bean, only true, and only after the bus event
                        // has gone out.
                        listener.onResult(null, true)
                    }
                }
            }
            .setNegativeButton(R.string.location_permission_later, null)
            .show()
    }

    interface Listener {
        fun onResult(bean: CityIconManager.CityIconBean?, b: Boolean)
    }
}

fun showLocationPermissionRequestView(context: Context, listener: LocationPermissionRequestView.Listener) =
    LocationPermissionRequestView(context, listener).show()
