/*
 * Inflates a prompt whose allow button starts the location permission request through
 * PermissionManager for the hosting FragmentActivity. On a grant it posts
 * RequestLocationPermissionChange on the app's bus. In both cases it reports the result to the
 * listener with a null city bean.
 */
package com.bralefen.main.explore.activity

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import cn.ruzuo.hj.R
import com.bralefen.base.permission.PermissionManager
import com.bralefen.manager.EventBusManager

/**
 * A row in a list that asks for the location permission; its button opens the system's request.
 */
class LocationPermissionRequestView(context: Context, defStyleAttr: Int) :
    LinearLayout(context, null, defStyleAttr) {
    private var listener: Listener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_location_permission_request, this, true)
        findViewById<android.view.View>(R.id.location_permission_allow).setOnClickListener {
            // If the view's context is not a FragmentActivity, the tap does nothing.
            val activity = context as? FragmentActivity ?: return@setOnClickListener
            PermissionManager().requestLocationPermission(activity) { granted ->
                if (granted) {
                    EventBusManager.getInstance().getEventBus().post(CityIconManager.RequestLocationPermissionChange())
                }
                // The listener is read when the result arrives, so a listener set after the tap is
                // still told.
                listener?.onPermissionResult(null, granted)
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onPermissionResult(bean: CityIconManager.CityIconBean?, isPermissionGranted: Boolean)
    }
}
