package sdk.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 *  等待框：下单请求进行时显示的进度圈
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        setContentView(ProgressBar(context))
        // Only the request's own result closes it, never the back key or an outside touch.
        setCancelable(false)
    }
}
