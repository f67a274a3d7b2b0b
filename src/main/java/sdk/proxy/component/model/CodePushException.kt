package sdk.proxy.component.model

/**
 * 补丁下载安装异常, code为响应码, patchUrl为出错的补丁地址
 */
class CodePushException(val code: String, val patchUrl: String, message: String) : Exception(message) {

    constructor(message: String) : this("", "", message)
}
