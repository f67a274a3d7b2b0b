/*
 * Forwards Android activity callbacks to a ServiceComponent. Each wrapper first records a fixed
 * event code from 100 to 111 on the component, then calls the matching component method with the
 * same arguments. Every wrapper catches any Throwable, shows an error toast and reports it through
 * Util.sendErrorMessageWithNkt, so a failing component callback never propagates back to the
 * caller. onCreate is the only wrapper that touches state beyond the component: it hands the
 * activity to ProxyPool before the component is created.
 */
package com.dratetor.router.consumer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * activity生命周期消费者
 * 每个回调前记录当前事件码（100-111）
 */
class ActivityLifecycleConsumer {
    fun onCreate(serviceComponent: ServiceComponent, activity: Activity) {
        // setCurrentEvent sits inside the try, so a failure while recording the code is reported
        // the same way as a failure in the component itself.
        try {
            // Set before the component's onCreate runs, so the pool already holds this activity
            // when component code reaches it; if this throws, no event code is recorded and the
            // component is not created.
            ProxyPool.instance.setContext(activity)
            serviceComponent.setCurrentEvent(100)
            // Reads the key that ComponentLifecycleConsumer.init writes; a missing or non-Params
            // value becomes an empty Params, so the component never receives null.
            val params = serviceComponent.getParam(Common.COMPONENT_PARAMS)
            serviceComponent.onCreate(activity, params as? Params ?: Params())
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onActivityResult(
        serviceComponent: ServiceComponent,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ) {
        try {
            // Each wrapper has its own fixed code, 101 here, so a new callback needs an unused
            // number to keep recorded events distinguishable.
            serviceComponent.setCurrentEvent(101)
            serviceComponent.onActivityResult(requestCode, resultCode, data)
        } catch (t: Throwable) {
            // Here the error is sent before the toast is shown, the reverse of the other wrappers;
            // both still run for any Throwable.
            Util.sendErrorMessageWithNkt(t)
            Util.toastError()
        }
    }

    fun onNewIntent(serviceComponent: ServiceComponent, intent: Intent) {
        try {
            serviceComponent.setCurrentEvent(102)
            serviceComponent.onNewIntent(intent)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onConfigurationChanged(serviceComponent: ServiceComponent, newConfig: Configuration) {
        try {
            serviceComponent.setCurrentEvent(103)
            serviceComponent.onConfigurationChanged(newConfig)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onRequestPermissionsResult(
        serviceComponent: ServiceComponent,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            serviceComponent.setCurrentEvent(104)
            serviceComponent.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onDestroy(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(105)
            // The destroy code is recorded before delegating, so the component's own teardown
            // already sees 105 as the current event.
            serviceComponent.onDestroy()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onBackPressed(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(106)
            serviceComponent.onBackPressed()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onPause(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(107)
            serviceComponent.onPause()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onStart(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(108)
            serviceComponent.onStart()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onStop(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(109)
            serviceComponent.onStop()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onRestart(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(110)
            serviceComponent.onRestart()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

    fun onResume(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(111)
            // Resume ends the range at 111; pause, start, stop, restart and resume take 107 to 111
            // in declaration order rather than lifecycle order.
            serviceComponent.onResume()
        } catch (t: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(t)
        }
    }

}
