package com.dratetor.router.helper

import android.app.Activity
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.ActivityLifecycleConsumer
import com.dratetor.router.core.Util
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.SplashProtocol

/**
 * Components by title, and the activity onCreate round, which waits for the splash: while a
 * SplashProtocol component takes part, Proxyer.onCreate creates only the splash, and the splash
 * starts the others through dispatchBeforeOnCreateUnlessSplash and dispatchOnCreateUnlessSplash.
 */
object ComponentHelper {
    private val activityConsumer = ActivityLifecycleConsumer()

    /** The component whose title (or class name) is title, or null. */
    @JvmStatic
    fun getComponentByTitle(title: String): BaseComponent<*>? =
        ComponentPool.getInstance().getComponentByTitle(title)

    /** The service components that pass the global filter, in dispatch order. */
    @JvmStatic
    fun activeComponents(): List<ServiceComponent> =
        ComponentPool.getInstance().serviceComponents.filter { ProxyPool.getInstance().accept(it) }

    @JvmStatic
    fun hasSplash(): Boolean = activeComponents().any { it is SplashProtocol }

    /** Runs beforeOnCreate of every active component but the splash, with the current activity. */
    @JvmStatic
    fun dispatchBeforeOnCreateUnlessSplash() {
        val activity = ProxyPool.getInstance().context as? Activity ?: return
        for (component in activeComponents()) {
            if (component is SplashProtocol) continue
            try {
                component.beforeOnCreate(activity)
            } catch (t: Throwable) {
                Util.toastError()
                Util.sendErrorMessageWithNkt(t)
            }
        }
    }

    /** Runs onCreate of every active component but the splash, with the current activity. */
    @JvmStatic
    fun dispatchOnCreateUnlessSplash() {
        val activity = ProxyPool.getInstance().context as? Activity ?: return
        for (component in activeComponents()) {
            if (component !is SplashProtocol) activityConsumer.onCreate(component, activity)
        }
    }
}
