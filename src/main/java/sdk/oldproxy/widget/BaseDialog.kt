/*
 * Provides a dialog in the proxy dialog style whose window width is set on each show from the
 * screen size and orientation, with a pixel cap on large screens. The nested Builder collects an
 * optional title, a message or custom content view, and up to two button labels with click
 * listeners. Its create method inflates proxy_dialog_exit_game, fills or hides the matching views,
 * and returns the dialog. Button listeners receive the dialog together with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Dialogs from create are not cancelable and consume every key event, so back
 * presses do not close them.
 */
package sdk.oldproxy.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import sdk.oldproxy.R

class BaseDialog(private val mContext: Context) :
    Dialog(mContext, R.style.proxy_basestyle_Dialog) {

    /**
     * Fractions of the screen size used by fitScreen: half the width in landscape and 80% in
     * portrait. The height fractions are applied but then replaced by WRAP_CONTENT.
     */
    private val landscapeWidthPercentNormal = 0.5f

    private val landscapeHeightPercentNormal = 0.4f

    private val portraitWidthPercentNormal = 0.8f

    private val portraitHeightPercentNormal = 0.3f

    /**
     * Reads the display metrics and sets the window width to a fraction of the screen width chosen
     * by orientation, capped by checkMax. For example, a portrait phone 1080 px wide gives 864 px,
     * and a landscape tablet 2560 px wide gives 1280, capped to 850.
     */
    private fun fitScreen() {
        val windowManager: WindowManager =
            getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // With no window there is nothing to size, so the method returns without changes.
        val params = window?.attributes
                ?: return
        if (isScreenOrientationLandscape(mContext)) {
            params.width = (dm.widthPixels * landscapeWidthPercentNormal).toInt()
            params.height = (dm.heightPixels * landscapeHeightPercentNormal).toInt()
        } else {
            params.width = (dm.widthPixels * portraitWidthPercentNormal).toInt()
            params.height = (dm.heightPixels * portraitHeightPercentNormal).toInt()
        }
        params.width = checkMax(params.width)
        params.height = checkMax(params.height)
        // This overrides the computed height, so the dialog height follows its content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing the attributes back makes the window apply the new size.
        window!!.attributes = params
        window!!.setGravity(Gravity.CENTER)

    }

    /**
     * Caps a pixel size at SIZE_MAX only on large or extra-large screens, and leaves it unchanged
     * otherwise: 1200 becomes 850 on a tablet but stays 1200 on a phone.
     */
    private fun checkMax(size: Int): Int {
        var size = size
        if (!isTablet(getContext())) {
            return size
        }
        if (size > SIZE_MAX) {
            size = SIZE_MAX
        }
        return size
    }

    private fun isTablet(context: Context): Boolean {
        // The infix and binds tighter than >=, so the masked size class is compared, and both
        // LARGE and XLARGE count as tablet.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun show() {
        // Sizing runs just before each show, so the orientation at that moment is used.
        fitScreen()
        super.show()
    }

    companion object {
        /**
         * Largest width or height in pixels allowed on tablets.
         */
        private val SIZE_MAX = 850

        /**
         * True only when the current configuration reports landscape; portrait and undefined
         * orientations give false.
         */
        fun isScreenOrientationLandscape(context: Context): Boolean {
            if (context.resources.configuration.orientation
                == Configuration.ORIENTATION_LANDSCAPE
            ) {
                return true
            }
            return false
        }
    }

    /**
     * Collects dialog settings through chained setters that return the builder, with nothing built
     * until create. A later call to the same setter overwrites the earlier value.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var contentView: View? = null

        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * Resource-id overloads resolve the text at call time through getText and cast it to
         * String.
         */
        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        fun setPositiveButton(
            positiveButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            positiveButtonText: String,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeButtonText = context.getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: String,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        /**
         * Each call inflates a new layout and builds a new dialog, so one builder can create
         * several dialogs with the same settings.
         */
        fun create(): BaseDialog {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = BaseDialog(context)
            val layout: View =
                inflater.inflate(R.layout.proxy_dialog_exit_game, null)
            // The inflated layout is attached at full width with wrapped height.
            dialog.addContentView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                (layout.findViewById<View>(R.id.tv_no_back_title) as TextView)
                    .text = title
            } else {
                // A null or empty title hides the title view rather than leaving a blank line.
                layout.findViewById<View>(R.id.tv_no_back_title)!!.visibility = View.GONE
            }
            // set the confirm button
            if (positiveButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button).text =
                    positiveButtonText
                // Without a listener the label still shows, but tapping does nothing because no
                // click listener is set.
                if (positiveButtonClickListener != null) {
                    (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (positiveButtonClickListener != null) {
                                    // The listener receives the dialog itself and BUTTON_POSITIVE;
                                    // nothing here dismisses the dialog.
                                    positiveButtonClickListener!!.onClick(
                                        dialog,
                                        DialogInterface.BUTTON_POSITIVE
                                    )
                                }
                            }
                        })
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById<View>(R.id.btn_no_back_positiveButton)!!.visibility =
                    View.GONE
                // This divider view is hidden only in the no-positive-button branch; a missing
                // negative button leaves it visible.
                layout.findViewById<View>(R.id.view_divide_ngandpt)!!.visibility = View.GONE
            }
            // set the cancel button
            if (negativeButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button).text =
                    negativeButtonText
                if (negativeButtonClickListener != null) {
                    (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (negativeButtonClickListener != null) {
                                    // Works like the positive button but reports BUTTON_NEGATIVE.
                                    negativeButtonClickListener!!.onClick(
                                        dialog,
                                        DialogInterface.BUTTON_NEGATIVE
                                    )
                                }
                            }
                        })
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById<View>(R.id.btn_no_back_negativeButton)!!
                    .visibility = View.GONE
            }
            // set the content message
            if (message != null) {
                // A message takes precedence: when both are set, the content view is ignored and
                // the message is centered. Otherwise a contentView replaces everything in the
                // content container, and with neither set the layout keeps its own defaults.
                val tv: TextView =
                    layout.findViewById<View>(R.id.tv_no_back_message) as TextView
                tv.text = message
                tv.gravity = Gravity.CENTER
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout)
                    .removeAllViews()
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout)
                    .addView(
                        contentView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
            }
            // Installs the filled layout as the dialog's content.
            dialog.setContentView(layout)

            // Back presses and touches outside the dialog do not cancel it.
            dialog.setCancelable(false)
            // Returning true consumes every key event, including back, before the dialog handles
            // it.
            dialog.setOnKeyListener { di, i, event -> true }

            return dialog
        }
    }
}
