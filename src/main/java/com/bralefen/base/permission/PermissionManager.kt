package com.bralefen.base.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks and asks for runtime permissions.
 */
class PermissionManager {

    fun hasLocationPermission(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return LOCATION.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Asks for the location permission; onResult gets whether it is granted. */
    fun requestLocationPermission(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        if (hasLocationPermission(activity)) {
            onResult(true)
            return
        }
        val fragment = RequestFragment()
        fragment.onResult = onResult
        activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionRequest").commitAllowingStateLoss()
    }

    /** Holds the system's permission dialog and removes itself once it answered. */
    class RequestFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null
        var permissions: Array<String> = LOCATION
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onResult?.invoke(if (permissions === LOCATION) result.values.any { it } else result.isNotEmpty() && result.values.all { it })
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) {
                launcher.launch(permissions)
            }
        }
    }

    /**
     * The base permissions the app waits for before its start-up work runs that are not granted:
     * the phone state, which the app listens to for calls.
     */
    fun getDeniedPermissions(context: Context): List<String> =
        BASE.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

    companion object {
        private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        private val BASE = arrayOf(Manifest.permission.READ_PHONE_STATE)
    }

    /** Hears how the request for the start-up permissions ended. */
    interface PermissionRequstCallBack {
        fun onFail()
        fun onSuccess()
    }

    /** Asks for the base permissions not granted yet; onSuccess once all are granted. */
    fun requestStartupPermissions(activity: FragmentActivity, callback: PermissionRequstCallBack) {
        val denied = getDeniedPermissions(activity)
        if (denied.isEmpty()) {
            callback.onSuccess()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = denied.toTypedArray()
        fragment.onResult = { granted -> if (granted) callback.onSuccess() else callback.onFail() }
        activity.supportFragmentManager.beginTransaction().add(fragment, "StartupPermissionRequest").commitAllowingStateLoss()
    }

    /** Asks for the camera and the microphone, which a live needs; onSuccess once both are granted. */
    fun requestLivePermissions(activity: android.app.Activity, callback: PermissionRequstCallBack) {
        val denied = LIVE.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            callback.onSuccess()
            return
        }
        if (activity !is FragmentActivity) {
            callback.onFail()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = denied.toTypedArray()
        fragment.onResult = { granted -> if (granted) callback.onSuccess() else callback.onFail() }
        activity.supportFragmentManager.beginTransaction().add(fragment, "LivePermissionRequest").commitAllowingStateLoss()
    }

    private val LIVE = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** Asks for writing to the shared storage (below Android 10, to save a snapshot); onSuccess once granted. */
    fun requestStoragePermission(activity: FragmentActivity, callback: PermissionRequstCallBack) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        fragment.onResult = { granted -> if (granted) callback.onSuccess() else callback.onFail() }
        activity.supportFragmentManager.beginTransaction().add(fragment, "StoragePermissionRequest").commitAllowingStateLoss()
    }
}
