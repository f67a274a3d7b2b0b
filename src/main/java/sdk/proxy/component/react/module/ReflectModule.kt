/*
 * Lets JavaScript call Java or Kotlin methods by class name, singleton or component title through
 * reflection, always answering with a string. Each method resolves its promise and never rejects:
 * a null result, a thrown exception, a missing singleton or an unknown component all resolve with
 * "", so callers cannot tell these cases apart from a method that really returned an empty string.
 * Static calls go straight to the class. Instance calls first look up a singleton through
 * getInstance and then an INSTANCE field. Component calls look the target up by title in
 * ComponentHelper.
 */
package sdk.proxy.component.react.module

import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * 反射桥接模块
 * 通过反射调用类、单例和组件的方法，结果以字符串返回
 */
class ReflectModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript reaches this module under this name, so changing it breaks every caller on that
     * side.
     */
    override fun getName(): String {
        return "ReflectModule"
    }

    /**
     * 调用静态方法并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeStaticMethodReturnString(className: String, methodName: String, promise: Promise) {
        // Any exception from reflection or from the invoked method lands in the catch below and
        // resolves with "".
        try {
            // 获取上下文对象，优先使用当前活动，如果没有则使用ProxyPool中的上下文
            val context: Context? = currentActivity ?: ProxyPool.getInstance().context
            // The context is passed as the only argument, so the target method must take a single
            // Context-compatible parameter. Otherwise the lookup throws and the result is "".
            val result = ReflectUtils.reflect(className).method(methodName, context).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用静态方法（无参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeStaticMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        try {
            // Only a zero-argument static method can match here.
            val result = ReflectUtils.reflect(className).method(methodName).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用静态方法（带一个参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params 参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeStaticMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        try {
            val result = ReflectUtils.reflect(className).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用静态方法（带一个 Int 参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params 参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeStaticMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        try {
            // The Kotlin Int arrives as a boxed integer, and ReflectUtils picks the overload that
            // accepts it.
            val result = ReflectUtils.reflect(className).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用静态方法（带两个参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params1 第一个参数
     * @param params2 第二个参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeStaticMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        try {
            val result = ReflectUtils.reflect(className).method(methodName, params1, params2).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用实例方法并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeInstanceMethodReturnString(className: String, methodName: String, promise: Promise) {
        try {
            // Reflects the class only to reach its singleton. The named method is then invoked on
            // the instance, not on the class.
            val clazz = ReflectUtils.reflect(className)
            var instance: Any? = null

            // 尝试通过getInstance获取单例
            try {
                // A Java-style singleton exposes a static getInstance(). If the class has none, or
                // the call throws, control falls through to the INSTANCE field, which is how a
                // Kotlin object exposes its instance.
                instance = clazz.method("getInstance").get()
            } catch (e: Exception) {
                // 尝试通过INSTANCE字段获取单例
                try {
                    instance = clazz.field("INSTANCE").get()
                } catch (e2: Exception) {
                    // 对于没有单例模式的方法，返回空字符串
                    promise.resolve("")
                    // Returning here keeps the outer code from reaching instance!! with a null
                    // value. The promise has already been resolved with "".
                    return
                }
            }

            // 获取上下文对象，优先使用当前活动，如果没有则使用ProxyPool中的上下文
            val context: Context? = currentActivity ?: ProxyPool.getInstance().context
            // If getInstance or INSTANCE itself yielded null, !! throws a NullPointerException,
            // which the outer catch turns into "". As in the static variant, the method must
            // accept the single context argument.
            val result = ReflectUtils.reflect(instance!!).method(methodName, context).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用实例方法（无参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeInstanceMethodNoParamsReturnString(className: String, methodName: String, promise: Promise) {
        try {
            val clazz = ReflectUtils.reflect(className)
            var instance: Any? = null

            // 尝试通过getInstance获取单例
            try {
                instance = clazz.method("getInstance").get()
            } catch (e: Exception) {
                // 尝试通过INSTANCE字段获取单例
                try {
                    instance = clazz.field("INSTANCE").get()
                } catch (e2: Exception) {
                    // 对于没有单例模式的方法，返回空字符串
                    promise.resolve("")
                    return
                }
            }

            // Same singleton lookup as above, but the method is called with no arguments.
            val result = ReflectUtils.reflect(instance!!).method(methodName).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用实例方法（带一个参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params 参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeInstanceMethodOneParamReturnString(className: String, methodName: String, params: String, promise: Promise) {
        try {
            val clazz = ReflectUtils.reflect(className)
            var instance: Any? = null

            // 尝试通过getInstance获取单例
            try {
                instance = clazz.method("getInstance").get()
            } catch (e: Exception) {
                // 尝试通过INSTANCE字段获取单例
                try {
                    instance = clazz.field("INSTANCE").get()
                } catch (e2: Exception) {
                    // 对于没有单例模式的方法，返回空字符串
                    promise.resolve("")
                    return
                }
            }

            // The string is passed as is, so the target method needs a single parameter that
            // accepts a String.
            val result = ReflectUtils.reflect(instance!!).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用实例方法（带一个 Int 参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params 参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeInstanceMethodIntParamReturnString(className: String, methodName: String, params: Int, promise: Promise) {
        try {
            val clazz = ReflectUtils.reflect(className)
            var instance: Any? = null

            // 尝试通过getInstance获取单例
            try {
                instance = clazz.method("getInstance").get()
            } catch (e: Exception) {
                // 尝试通过INSTANCE字段获取单例
                try {
                    instance = clazz.field("INSTANCE").get()
                } catch (e2: Exception) {
                    // 对于没有单例模式的方法，返回空字符串
                    promise.resolve("")
                    return
                }
            }

            // The Int is boxed, just as in the static Int variant.
            val result = ReflectUtils.reflect(instance!!).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用实例方法（带两个参数）并返回字符串结果
     * @param className 类全名（包含包名）
     * @param methodName 方法名
     * @param params1 第一个参数
     * @param params2 第二个参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeInstanceMethodTwoParamsReturnString(className: String, methodName: String, params1: String, params2: String, promise: Promise) {
        try {
            val clazz = ReflectUtils.reflect(className)
            var instance: Any? = null

            // 尝试通过getInstance获取单例
            try {
                instance = clazz.method("getInstance").get()
            } catch (e: Exception) {
                // 尝试通过INSTANCE字段获取单例
                try {
                    instance = clazz.field("INSTANCE").get()
                } catch (e2: Exception) {
                    // 对于没有单例模式的方法，返回空字符串
                    promise.resolve("")
                    return
                }
            }

            // Both strings are passed in order, so the target method must take two
            // String-compatible parameters.
            val result = ReflectUtils.reflect(instance!!).method(methodName, params1, params2).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用组件方法并返回字符串结果
     * @param componentTitle 组件标题
     * @param methodName 方法名
     * @param params 参数
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithStringParams(componentTitle: String, methodName: String, params: String, promise: Promise) {
        // An unknown title resolves with "" before any reflection runs. This lookup sits outside
        // the try block.
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        try {
            // The component object itself is the receiver, so no singleton lookup is needed.
            val result = ReflectUtils.reflect(component).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用组件方法（带参数 Params）并返回字符串结果
     * @param componentTitle 组件标题
     * @param methodName 方法名
     * @param paramsStr 参数字符串（JSON格式）
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithParams(componentTitle: String, methodName: String, paramsStr: String, promise: Promise) {
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        try {
            val params = Params()
            // A malformed JSON string throws here and resolves with "". For example, "{\"id\":5}"
            // yields a map with id=5, which is copied into a new Params.
            val jsonObject = JSON.parseObject(paramsStr)
            params.setParams(jsonObject as Map<String, Any>)

            // The target method must accept a Params argument, not the raw JSON string.
            val result = ReflectUtils.reflect(component).method(methodName, params).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }

    /**
     * 调用组件方法（无参数）并返回字符串结果
     * @param componentTitle 组件标题
     * @param methodName 方法名
     * @param promise 返回结果
     */
    @ReactMethod
    fun invokeComponentMethodWithNoParams(componentTitle: String, methodName: String, promise: Promise) {
        val component = ComponentHelper.getComponentByTitle(componentTitle)
        if (component == null) {
            promise.resolve("")
            return
        }

        try {
            // Only a zero-argument method on the component can match.
            val result = ReflectUtils.reflect(component).method(methodName).get()
            promise.resolve(result?.toString() ?: "")
        } catch (e: Exception) {
            promise.resolve("")
        }
    }
}
