package sdk.proxy.component.manager

import sdk.proxy.component.CodePushContext

/**
 * CodePush管理类基类, 持有CodePushContext
 */
abstract class BaseManager(protected val context: CodePushContext) {

    protected val TAG: String = javaClass.simpleName
}
