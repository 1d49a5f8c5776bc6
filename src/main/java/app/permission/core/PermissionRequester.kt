/*
 * Wraps runtime permission requests in an RxJava 1 Observable. Permissions already granted are
 * emitted at once; the rest go to a headless RequestFragment, whose callback emits one result per
 * permission and then completes. request folds these results into one, so with no permissions it
 * yields granted true and an empty name.
 */
package app.permission.core

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.util.Permission
import rx.Observable
import rx.Subscriber

/**
 * 申请运行时权限，逐项发出结果（已授予的直接发出）
 */
class PermissionRequester(private val activity: FragmentActivity) {

    /**
     * The block runs again for each subscription, so subscribing twice checks and asks twice.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { subscriber ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Granted permissions are emitted first, with no rationale flag, before any system dialog
        // appears.
        permissions.filter { it !in missing }.forEach { subscriber.onNext(Permission(it, true, false)) }
        if (missing.isEmpty()) {
            subscriber.onCompleted()
        } else {
            val fragment = RequestFragment()
            fragment.subscriber = subscriber
            // commitNow attaches the fragment synchronously, because Fragment.requestPermissions
            // needs it attached.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }
    }

    /** 一次申请多项：全部授予才算授予 */
    fun request(vararg permissions: String): Observable<Permission> = requestEach(*permissions).toList().map { all ->
        Permission(permissions.joinToString(), all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
    }

    /** 接收系统的授权结果 */
    class RequestFragment : Fragment() {
        var subscriber: Subscriber<in Permission>? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val activity = requireActivity()
            permissions.forEachIndexed { i, name ->
                val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
                // Rationale is checked only for denied entries; a missing grant result counts as
                // denied.
                subscriber?.onNext(Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)))
            }
            subscriber?.onCompleted()
            // commitAllowingStateLoss lets the fragment remove itself even after the activity has
            // saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PermissionRequester"
        private const val REQUEST_CODE = 42
    }
}
