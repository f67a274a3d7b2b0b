/*
 * Holds the shared constants of the CodePush component: update-mode flags, server result codes,
 * patch-statistics process states, keys read from version files, folder and file names, and
 * numeric error codes from 400 to 413. Most values are strings, so the state "0" and the Int
 * SUCCESS = 0 are separate kinds of value and cannot be compared with each other. CodePushContext
 * builds its on-disk layout from the folder and file names here. filesDir/BasicBundle holds
 * basicVersion.txt and basicBundle.zip. filesDir/CodePush holds package.json and the
 * CodePushBundles folder.
 */
package sdk.proxy.component

/**
 * CodePush组件所需常量
 */
object CodePushConstants {

    /**
     * 更新模式：普通更新
     */
    const val COMMON_UPDATE = "0"

    /**
     * 更新模式：强制更新
     */
    const val FORCE_UPDATE = "1"

    /**
     * 服务器返回码：成功
     */
    const val REQUEST_CODE_SUCCESS = "0"

    /**
     * 补丁统计流程状态1：开始下载
     */
    const val COLLECT_PROCESS_STATE_START_DOWNLOAD = "1"

    /**
     * 补丁统计流程状态3：下载补丁完成
     */
    const val COLLECT_PROCESS_STATE_DOWNLOAD_COMPLETE = "3"

    /**
     * 补丁统计流程状态4：校验完整性成功
     */
    const val COLLECT_PROCESS_STATE_CHECK_SUCCESS = "4"

    /**
     * 补丁统计流程状态5：安装成功
     */
    const val COLLECT_PROCESS_STATE_INSTALL_SUCCESS = "5"

    /**
     * 补丁统计流程状态6：开始继续下载补丁
     */
    const val COLLECT_PROCESS_STATE_START_CONTINUE_DOWNLOAD = "6"

    /**
     * 补丁统计流程状态8：不能重复下载
     */
    const val COLLECT_PROCESS_STATE_DOWNLOAD_REPEAT = "8"

    /**
     * 补丁统计流程状态9：下载补丁失败（整包）
     */
    const val COLLECT_PROCESS_STATE_DOWNLOAD_PATCH_FAILURE = "9"

    /**
     * 补丁统计流程状态10：校验失败（整包）
     */
    const val COLLECT_PROCESS_STATE_CHECK_PATCH_FAILURE = "10"

    /**
     * 补丁统计流程状态13：安装失败
     */
    const val COLLECT_PROCESS_STATE_INSTALL_FAILURE = "13"


    /**
     * SDK：统计补丁更新
     */
    const val KEY_SDK_PATCH_COLLECTION = "SDK_PATCH_COLLECTION"

    /**
     * Int success value, unlike REQUEST_CODE_SUCCESS, which is the string "0". It can only be
     * matched against integer results, not against the string codes above.
     */
    const val SUCCESS = 0

    /**
     * 版本文件中，补丁码
     */
    const val PATCH_CODE = "patchCode"

    /**
     * 版本文件中，补丁版本
     */
    const val APP_VERSION = "appVersion"

    /**
     * 版本文件：模式
     */
    const val MODE = "mode"

    /**
     * 版本文件：更新模式
     */
    const val UPDATE_MODE = "updateMode"

    /**
     * 版本文件：补丁链接
     */
    const val PATCH_URL = "patchUrl"

    /**
     * 版本文件：上一版本文件名
     */
    const val PREVIOUS_PATCH_NAME = "previousPatchName"

    /**
     * 本次启动时当前的Bundle是否已加载或Patch是否已生效
     */
    const val BUNDLE_HAS_LOADED = "1"

    /**
     * 本次启动时当前的Bundle或Patch没有加载或生效
     */
    const val BUNDLE_NOT_LOAD = "0"

    /**
     * 模块名
     */
    const val MODULE_NAME = "moduleName"

    /**
     * 代码
     */
    const val CODE = "code"
    /**
     * baseBundle内的基础包名"BasicBundle"
     */
    const val BASE_BUNDLE_FOLDER_PREFIX = "BasicBundle"

    /**
     * 本次启动时，当前的Bundle是否已加载
     */
    const val IS_CURRENT_BUNDLE_LOAD = "isCurrentBundleLoad"

    /**
     * 所有Bundle结点名
     */
    const val BUNDLES = "bundles"

    /**
     * Root folder name under the app's files directory. CodePushContext.getCodePushPath creates it
     * on first use, and package.json and CodePushBundles sit inside it.
     */
    const val CODE_PUSH_FOLDER_PREFIX = "CodePush"

    /**
     * Subfolder of the CodePush root that holds both the encrypted and the decrypted patch files
     * named by the download PackageInfo.
     */
    const val CODE_PUSH_BUNDLES = "CodePushBundles"

    /**
     * 全局对象
     */
    const val OBJ = "obj"

    /**
     * 基础版本文件名
     */
    const val BASIC_VERSION_NAME = "basicVersion.txt"

    /**
     * 基础Bundle名
     */
    const val BASIC_BUNDLE_NAME = "basicBundle.zip"

    /**
     * assets下基础Bundle Zip相对路径
     */
    const val BASIC_BUNDLE_PATH_IN_ASSETS = "dratetor/basicBundle.zip"


    /**
     * 补丁Bundle名
     */
    const val BUNDLE_NAME = "bundleName"
    /**
     * 服务器返回的CRC校验值
     */
    const val CRC_VALUE = "crc"

    /**
     * 客户端获取的package.json名
     */
    const val PACKAGE_JSON = "package.json"

    /**
     * Repeat-download limit, held as an Int count rather than as a string state like the
     * statistics codes.
     */
    const val MAX_DOWNLOAD_REPEAT_COUNT = 1

    /**
     * 服务器返回的MD5校验值
     */
    const val MD5_VALUE = "md5"

    /**
     * 核验URL为空
     */
    const val ERROR_CHECK_URLS_EMPTY = 400
    /**
     * 核验URL请求失败
     */
    const val ERROR_CHECK_URL_REQUEST = 401
    /**
     * 核验URL非法响应
     */
    const val ERROR_CHECK_URL_RESPONSE_JSON = 402
    /**
     * 核验URL非法版本
     */
    const val ERROR_CHECK_URL_RESPONSE_VERSION = 403
    /**
     * 下载Bundle错误，未知原因
     */
    const val ERROR_DOWNLOAD_ZIP = 404
    /**
     * 下载Bundle错误，CRC校验不通过
     */
    const val ERROR_DOWNLOAD_CRC = 405
    /**
     * 下载Bundle错误，IO异常
     */
    const val ERROR_DOWNLOAD_IO = 406
    /**
     * 下载Bundle错误，网络异常
     */
    const val ERROR_DOWNLOAD_REQUEST = 407
    /**
     * 下载Bundle错误，解压文件错误
     */
    const val ERROR_INSTALL_UNZIP = 408
    /**
     * 下载Bundle错误，MD5校验不通过
     */
    const val ERROR_DOWNLOAD_MD5 = 409
    /**
     * 检查核验地址错误，响应结果为null
     */
    const val ERROR_CHECK_URL_RESPONSE_NULL = 410
    /**
     * 检查核验地址错误，响应结果CRC空
     */
    const val ERROR_CHECK_URL_RESPONSE_CRC_EMPTY = 411

    /**
     * 压缩包文件空
     */
    const val ERROR_DOWNLOAD_EMPTY = 412

    /**
     * 安装失败
     */
    const val ERROR_INSTALL_FAILURE = 413


    /**
     * Zip文件头 "PK\u0003\u0004"
     */
    const val ZIP_HEADER = 0x504B0304




}
