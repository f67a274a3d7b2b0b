package sdk.proxy.protocol

interface ReflectToolProtocol {
    /** Id of the app's drawable with this name, 0 when there is none. */
    fun getDrawableId(name: String): Int

    /** Calls the static method className.methodName(parameterTypes) with args and gives its result. */
    @Throws(Exception::class)
    fun invokeStaticMethod(className: String, methodName: String, parameterTypes: Array<Class<*>>, vararg args: Any?): Any?
}
