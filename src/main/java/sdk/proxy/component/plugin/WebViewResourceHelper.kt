package sdk.proxy.component.plugin

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import android.webkit.WebView

/**
 * 部分机型上WebView所在包(如Chrome)的资源未加入Activity的AssetManager, 需手动加入
 */
object WebViewResourceHelper {

    /**
     * @return 是否加入了WebView包的资源路径
     */
    fun addChromeResourceIfNeeded(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        try {
            val sourceDir = WebView.getCurrentWebViewPackage()?.applicationInfo?.sourceDir ?: return false
            val addAssetPath = AssetManager::class.java.getDeclaredMethod("addAssetPath", String::class.java)
            return (addAssetPath.invoke(context.resources.assets, sourceDir) as? Int ?: 0) != 0
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }
}
