/*
 * Forwards Application-level callbacks to a ServiceComponent, recording an event code from 0 to 5
 * before each call. Any Throwable is swallowed after an error toast and a report through Util. The
 * codes follow declaration order, not call order: attachBaseContext records 1 even though it
 * precedes onCreate, which records 0.
 */
package com.dratetor.router.consumer

import android.content.Context
import android.content.res.Configuration

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * 每个回调前记录当前事件码（0-5）
 */
class ApplicationLifecycleConsumer {
    /**
     *调用顺序 attachBaseContext
     */
    fun attachBaseContext(serviceComponent: ServiceComponent, context: Context) {
        try {
            serviceComponent.setCurrentEvent(1)
            serviceComponent.attachBaseContext(context)
        } catch (e: Throwable) {
            // Only attachBaseContext and onCreate print the stack trace in addition to the toast
            // and the report.
            e.printStackTrace()
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    /**
     *initApplication 调用顺序 onCreate
     */
    fun onCreate(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(0)
            // The component's simple class name shows which component is being initialised when
            // several go through this consumer.
            Debugger.info("ApplicationLifecycleConsumer ${serviceComponent.javaClass.simpleName} -->init application")
            // Same fallback as the activity onCreate: a missing or non-Params value under
            // COMPONENT_PARAMS yields an empty Params for initApplication.
            val params = serviceComponent.getParam(Common.COMPONENT_PARAMS)
            serviceComponent.initApplication(params as? Params ?: Params())
        } catch (e: Throwable) {
            e.printStackTrace()
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onConfigurationChanged(serviceComponent: ServiceComponent, newConfig: Configuration) {
        try {
            serviceComponent.setCurrentEvent(2)
            serviceComponent.onApplicationConfigurationChanged(newConfig)
        } catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onLowMemory(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(3)
            serviceComponent.onLowMemory()
        } catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onTerminate(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.setCurrentEvent(4)
            serviceComponent.onTerminate()
        } catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onTrimMemory(serviceComponent: ServiceComponent, level: Int) {
        try {
            serviceComponent.setCurrentEvent(5)
            // The trim level is passed on unchanged, and interpreting it is left to the component.
            serviceComponent.onTrimMemory(level)
        } catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
