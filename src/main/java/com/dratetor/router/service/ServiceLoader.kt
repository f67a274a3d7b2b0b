/*
 * Registers the router's components at startup and dispatches named events to them. init runs
 * every component's generated init function, then every autowired init function, under a lock on
 * the companion, so two threads cannot interleave registration. Nothing records that init has
 * already run, so each further call repeats all thirty-nine calls. eventHandler forwards an event
 * name and its parameters to ComponentEventHelper and turns any thrown error into a toast, an
 * error report and an empty-string result.
 */
package com.dratetor.router.service

import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.initUniversalComponent
import com.dratetor.router.extra.gen.component.initDiskToolComponent
import com.dratetor.router.extra.gen.component.initRnVngXfzComponent
import com.dratetor.router.extra.gen.component.initRnComponent
import com.dratetor.router.extra.gen.component.initGetInformationComponent
import com.dratetor.router.extra.gen.component.initNetworkComponent
import com.dratetor.router.extra.gen.component.initFoundationComponent
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.extra.gen.component.initProjectToolComponent
import com.dratetor.router.extra.gen.component.initStringToolComponent
import com.dratetor.router.extra.gen.component.initApcgComponent
import com.dratetor.router.extra.gen.component.initEventManageComponent
import com.dratetor.router.extra.gen.component.initCheckToolComponent
import com.dratetor.router.extra.gen.component.initAppToolComponent
import com.dratetor.router.extra.gen.component.initFileToolComponent
import com.dratetor.router.extra.gen.component.initScreenToolComponent
import com.dratetor.router.extra.gen.component.initCodePushComponent
import com.dratetor.router.extra.gen.component.initRnFacebookComponent
import com.dratetor.router.extra.gen.component.initRnForceUpdateComponent
import com.dratetor.router.extra.gen.component.initGeneralComponent
import com.dratetor.router.extra.gen.component.initReflectToolComponent
import com.dratetor.router.extra.gen.component.initMultiBundleComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initOldProxyComponent
import com.dratetor.router.extra.gen.component.initPermissionComponent
import com.dratetor.router.extra.gen.component.initSpToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredUniversalComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnComponent
import com.dratetor.router.extra.gen.component.initAutowiredOldProxyComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnFacebookComponent
import com.dratetor.router.extra.gen.component.initAutowiredGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationComponent
import com.dratetor.router.extra.gen.component.initAutowiredProjectToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredFileToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredCodePushComponent
import com.dratetor.router.extra.gen.component.initAutowiredGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredForceUpdateModule
import com.dratetor.router.extra.gen.component.initAutowiredProjectInfoModule
import com.dratetor.router.helper.ComponentEventHelper

/**
 * The private constructor leaves the companion's functions as the only entry points.
 */
class ServiceLoader private constructor() {
    companion object {

        @Synchronized
        @JvmStatic
        fun init() {
            // These twenty-six calls run in order, and every one of them has returned before the
            // autowired group begins.
            initUniversalComponent()
            initDiskToolComponent()
            initRnVngXfzComponent()
            initRnComponent()
            initGetInformationComponent()
            initNetworkComponent()
            initFoundationComponent()
            initSplashComponent()
            initProjectToolComponent()
            initStringToolComponent()
            initApcgComponent()
            initEventManageComponent()
            initCheckToolComponent()
            initAppToolComponent()
            initFileToolComponent()
            initScreenToolComponent()
            initCodePushComponent()
            initRnFacebookComponent()
            initRnForceUpdateComponent()
            initGeneralComponent()
            initReflectToolComponent()
            initMultiBundleComponent()
            initGameProxyToolComponent()
            initOldProxyComponent()
            initPermissionComponent()
            initSpToolComponent()

            // The thirteen autowired calls follow their own order, which differs from the first
            // group's. A new component needs an entry in the matching group, and moving a call
            // between groups changes when it runs relative to the others.
            initAutowiredUniversalComponent()
            initAutowiredRnComponent()
            initAutowiredGetInformationComponent()
            initAutowiredFoundationComponent()
            initAutowiredProjectToolComponent()
            initAutowiredAppToolComponent()
            initAutowiredFileToolComponent()
            initAutowiredCodePushComponent()
            initAutowiredGameProxyToolComponent()
            initAutowiredForceUpdateModule()
            initAutowiredProjectInfoModule()
            initAutowiredOldProxyComponent()
            initAutowiredRnFacebookComponent()
        }

        /**
         * Because errors are caught as Throwable, Errors as well as exceptions end in the
         * fallback. Callers cannot tell a failure apart from a handler that itself returned an
         * empty string.
         */
        @JvmStatic
        fun eventHandler(eventName: String, params: Any?): Any {
            // 出错时提示并上报，返回空字符串
            var ret: Any = ""
            try {
                ret = ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Throwable) {
                // The toast is shown before the report is sent, and nothing is rethrown, so the
                // failure ends here.
                Util.toastError()
                Util.sendErrorMessageWithNkt(e)
            }

            // Holds the handler's result on success, otherwise the initial empty string.
            return ret
        }
    }
}
