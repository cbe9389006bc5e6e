/*
 * Provides Kotlin extensions for Android views and contexts. They cover image loading through
 * ImageLoader, toasts, debounced clicks, color resources, padding, visibility and size. They also
 * add soft-keyboard visibility detection, a tunable RecyclerView smooth scroll and unwrapping a
 * context to its Activity. The two keyboard listeners work the same way. Each compares the root
 * view's height with the visible window frame on every global layout, reports only open/closed
 * transitions, and detaches itself when asked or when its activity or root view goes away.
 */
@file:JvmName("ViewExtensionsKt")

package com.zaltatro.moe.common.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.ImageLoader
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.utils.ActivityLifecycleAdapter
import com.zaltatro.moe.widget.click.DebouncedClickListener

/*
//classes in android
ImageView->加载圆角/圆形/居中裁切 图片
*/
//图片
fun ImageView.loadRoundImage(imageUrl: String) {
    // Delegates to the center-crop loader; no corner radius is applied in this overload.
    ImageLoader.loadCenterCropImage(context, imageUrl, this)
}

fun ImageView.loadRoundImage(imageUrl: String, round: Int) {
    // The round value is passed unchanged to ImageLoader as the corner setting.
    ImageLoader.loadRoundedImage(context, imageUrl, round, this)
}

/*
//classes in java.lang
String->显示Toast
*/
//String
fun String.log() {
    // Intentionally does nothing.
}

fun String.showToast() {
    // Uses the application context, so a toast can be shown without any activity or view at hand.
    ToastUtils.show(MyApplication.getContext(), this)
}

/*
//View->设置不会被重复触发点击事件的点击监听
*/
fun View.setOnSingleClick(onClickListener: View.OnClickListener) {
    // Repeat filtering is done by DebouncedClickListener; each accepted click is forwarded with
    // the same view.
    this.setOnClickListener(object : DebouncedClickListener() {
        override fun onViewClick(v: View?) {
            onClickListener.onClick(v)
        }
    })
}

/*
//TextView 添加设置字体颜色资源id 替代 textColor
*/
fun TextView.setTextColorResource(@ColorRes id: Int) {
    // ContextCompat resolves the color resource on every API level.
    this.setTextColor(ContextCompat.getColor(context, id))
}

/**
 * Extension that adds a keyboard visibility listener to [Activity].<br></br>
 * Will automatically unregister when [Activity] is destroyed
 *
 * @param listener receives whether the keyboard is open and the height difference; returning true removes it
 */
fun Activity.setKeyboardVisibilityListener(listener: (Boolean, Int) -> Boolean) {
    val activity = this
    // The content frame must exist; the !! throws if it is missing.
    val activityRoot = activity.findViewById<View>(android.R.id.content)!!

    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Starting at false means no callback fires until the keyboard first opens.
        private var wasOpen = false
        private val visibleFrame = Rect()
        // The 100dp threshold is converted once; at density 3 it is 300px.
        private val threshold: Int = DensityUtils.dp2px(activity, 100f)

        override fun onGlobalLayout() {
            activityRoot.getWindowVisibleDisplayFrame(visibleFrame)

            // With a root of 1920px and a visible frame of 1100px the difference is 820px, above
            // 300px, so the keyboard counts as open.
            val heightDiff = activityRoot.rootView.height - visibleFrame.height()
            val isOpen = heightDiff > threshold

            // Layout passes without a state change are ignored, so the listener only sees
            // transitions.
            if (isOpen == wasOpen) {
                return
            }

            // State is stored before the callback, so a callback that triggers layout does not
            // report the same change twice.
            wasOpen = isOpen
            val removeListener = listener(isOpen, heightDiff)

            if (removeListener) {
                // API 16 renamed the removal method; both branches remove this same listener.
                if (Build.VERSION.SDK_INT >= 16) {
                    activityRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    activityRoot.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        }
    }

    activityRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    // Application callbacks receive every activity's destruction, so identity is compared with the
    // activity that registered.
    activity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
        override fun onActivityDestroyed(act: Activity) {
            if (act === activity) {
                // Unregistering first keeps the application from holding the callback and, through
                // it, this activity.
                activity.application.unregisterActivityLifecycleCallbacks(this)

                if (Build.VERSION.SDK_INT >= 16) {
                    activityRoot.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                } else {
                    activityRoot.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
                }
            }
        }
    })
}

/**
 * Extension that adds a keyboard visibility listener to [View].<br></br>
 * Will automatically unregister when root View is detached
 *
 * @param listener receives whether the keyboard is open and the height difference; returning true removes it
 */
fun View.setKeyboardVisibilityListener(listener: (Boolean, Int) -> Boolean) {
    val view = this
    // The root is captured once at call time, so the view should already sit in its final
    // hierarchy.
    val rootView = view.rootView

    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var wasOpen = false
        private val visibleFrame = Rect()
        private val threshold: Int = DensityUtils.dp2px(rootView.context, 100f)

        override fun onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame)

            val heightDiff = rootView.height - visibleFrame.height()
            val isOpen = heightDiff > threshold

            if (isOpen == wasOpen) {
                return
            }

            wasOpen = isOpen
            val removeListener = listener(isOpen, heightDiff)

            if (removeListener) {
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        }
    }
    rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    // Cleanup is tied to the root being detached; attaching again does not register the layout
    // listener anew.
    rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            } else {
                rootView.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
            }
        }

        override fun onViewAttachedToWindow(v: View) {
        }
    })
}

/**
 * @param offset 要额外向左／上 移动的距离，可以理解为自定义向左/上移动的偏移量
 */
fun RecyclerView.smoothScrollToPosition(
    position: Int,
    snapPreference: Int,
    offset: Int,
    millisPerInch: Float
) {
    val smoothScroller = object : LinearSmoothScroller(this.context) {
        // The same snap preference is used for both axes.
        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }

        override fun calculateDxToMakeVisible(view: View?, snapPreference: Int): Int {
            // The offset is added to the computed delta on both axes; a base of -300 with offset
            // 40 gives -260.
            return super.calculateDxToMakeVisible(view, snapPreference) + offset
        }

        override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
            return super.calculateDyToMakeVisible(view, snapPreference) + offset
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel are derived from density; 100 ms per inch at 480 dpi gives
            // about 0.21 ms per pixel, and a non-positive value keeps the default speed.
            return if (millisPerInch > 0) millisPerInch / displayMetrics.densityDpi
            else super.calculateSpeedPerPixel(displayMetrics)
        }
    }
    smoothScroller.targetPosition = position
    // Without a layout manager no scroll starts.
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Sets the padding; omitted sides keep their current values
 */
fun View.updatePadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}

/**
 * Sets View be VISIBLE[T] Or GONE[F]
 */
fun View.setVisible(visible: Boolean) {
    // GONE also removes the view from layout, unlike INVISIBLE.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.resize(width: Int, height: Int) {
    val lp = this.layoutParams
    // Layout params are reassigned only when the size changes, which avoids needless relayouts; a
    // view without params is left untouched.
    if (lp != null && (lp.width != width || lp.height != height)) {
        lp.width = width
        lp.height = height
        this.layoutParams = lp
    }
}

fun View.makeVisible() {
    this.visibility = View.VISIBLE
}

fun View.makeGone() {
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}


fun Exception.toPrintStackTrace() {
    // Intentionally does nothing.
}

fun View.setScale(scale: Float) {
    // Scales both axes by the same factor around the current pivot.
    this.scaleX = scale
    this.scaleY = scale
}

fun Context.getActivity(): Activity? {
    var context = this
    // Follows baseContext through wrappers; an application context ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
