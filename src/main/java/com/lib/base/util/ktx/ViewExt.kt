package com.lib.base.util.ktx

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ScrollView
import androidx.activity.ComponentActivity
import androidx.annotation.FloatRange
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lib.base.ui.fragment.IRootView

/**
 * 将 View 设置为 GONE。
 *
 * 用法示例：
 * ```kotlin
 * view.setGone()
 * mBinding.tvNoData.setGone()
 * ```
 */
fun View.setGone() {
    this.visibility = View.GONE
}

/**
 * 将 View 设置为 VISIBLE。
 *
 * 用法示例：
 * ```kotlin
 * view.setVisible()
 * mBinding.tvNoData.setVisible()
 * ```
 */
fun View.setVisible() {
    this.visibility = View.VISIBLE
}

/**
 * 将 View 设置为 INVISIBLE。
 *
 * 用法示例：
 * ```kotlin
 * view.setInvisible()
 * mBinding.loadingView.setInvisible()
 * ```
 */
fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 根据布尔值控制 View 可见性：true 为 VISIBLE，false 为 GONE。
 *
 * 用法示例：
 * ```kotlin
 * view.setVisibleOrGone(list.isNotEmpty())
 * mBinding.llNoData.setVisibleOrGone(false)
 * ```
 *
 * @param visible 是否可见
 */
fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 根据布尔值控制 View 可见性：true 为 VISIBLE，false 为 INVISIBLE。
 *
 * 用法示例：
 * ```kotlin
 * view.setVisibleOrInvisible(hasContent)
 * mBinding.loadingView.setVisibleOrInvisible(isLoading)
 * ```
 *
 * @param visible 是否可见
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * 判断 View 是否为 VISIBLE。
 *
 * 用法示例：
 * ```kotlin
 * if (view.isVisible()) { ... }
 * if (mBinding.tvNoData.isVisible()) { ... }
 * ```
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * 判断 View 是否为 GONE。
 *
 * 用法示例：
 * ```kotlin
 * if (view.isGone()) { ... }
 * if (mBinding.llNoData.isGone()) { ... }
 * ```
 */
fun View.isGone(): Boolean = visibility == View.GONE

/**
 * 判断 View 是否为 INVISIBLE。
 *
 * 用法示例：
 * ```kotlin
 * if (view.isInvisible()) { ... }
 * if (mBinding.loadingView.isInvisible()) { ... }
 * ```
 */
fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

/**
 * 将 View 设置为启用状态，并设置透明度（默认 1f）。View 为 null 时不做处理。
 *
 * 用法示例：
 * ```kotlin
 * btnAction.setEnabledWithAlpha()
 * tvSend.setEnabledWithAlpha(0.8f)
 * ```
 *
 * @param alpha 启用时的透明度，默认 1f
 */
fun View?.setEnabledWithAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float = 1f) {
    // A null receiver is allowed so that callers can pass views that may not exist yet without
    // checking them first.
    if (this == null) return
    isEnabled = true
    this.alpha = alpha
}

/**
 * 将 View 设置为禁用状态，并设置透明度（默认 0.5f）。View 为 null 时不做处理。
 *
 * 用法示例：
 * ```kotlin
 * btnSubmit.setDisabledWithAlpha()
 * tvConfirm.setDisabledWithAlpha(0.4f)
 * ```
 *
 * @param alpha 禁用时的透明度，默认 0.5f
 */
fun View?.setDisabledWithAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float = 0.5f) {
    if (this == null) return
    isEnabled = false
    this.alpha = alpha
}

/**
 * 根据条件同时设置 View 的启用状态和透明度。
 *
 * 用法示例：
 * ```kotlin
 * flAgreeTerms.setEnabledWithAlphas(isChecked)
 * btnSend.setEnabledWithAlphas(isValid, alpha = 1f, disabledAlpha = 0.4f)
 * ```
 *
 * @param enabled 是否启用
 * @param alpha 启用时的透明度，默认 1f
 * @param disabledAlpha 禁用时的透明度，默认 0.5f
 */
fun View?.setEnabledWithAlphas(
    enabled: Boolean,
    @FloatRange(from = 0.0, to = 1.0) alpha: Float = 1f,
    @FloatRange(from = 0.0, to = 1.0) disabledAlpha: Float = 0.5f,
) {
    // Both branches are null-safe because the receiver is passed on as View?, so a null view does
    // nothing.
    if (enabled) setEnabledWithAlpha(alpha) else setDisabledWithAlpha(disabledAlpha)
}

/**
 * 淡入动画：将 alpha 从 0 渐变到 1，同时 scaleX/scaleY 从 scale（默认 0.5）放大到 1。
 * View 已是 VISIBLE 时不做处理。
 *
 * 用法示例：
 * ```kotlin
 * view.fadeIn()
 * dialogView.fadeIn(duration = 200)
 * ```
 *
 * @param duration 动画时长（毫秒），默认 100ms
 * @param scale 起始缩放比例，默认 0.5f
 */
fun View.fadeIn(duration: Long = 100, scale: Float = 0.5f) {
    // This guard only checks for VISIBLE. If a fadeOut is still running, the view is still
    // VISIBLE, so fadeIn returns early and the pending end action then sets the view to GONE.
    if (isVisible()) return
    // The start values must be set before the view becomes VISIBLE so that the first drawn frame
    // is already transparent and scaled down, rather than flashing at full size.
    alpha = 0f
    scaleX = scale
    scaleY = scale
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(duration)
        .start()
}

/**
 * 淡出动画：将 alpha 渐变到 0，同时 scaleX/scaleY 缩小到 scale（默认 0.5），结束后设置为 GONE。
 * View 不是 VISIBLE 时不做处理。
 *
 * 用法示例：
 * ```kotlin
 * view.fadeOut()
 * dialogView.fadeOut(duration = 200)
 * ```
 *
 * @param duration 动画时长（毫秒），默认 100ms
 * @param scale 结束时的缩放比例，默认 0.5f
 */
fun View.fadeOut(duration: Long = 100, scale: Float = 0.5f) {
    // An INVISIBLE or GONE view is left alone, and in that case no end action runs.
    if (!isVisible()) return
    // Starting a new animation on the same ViewPropertyAnimator cancels a running fade on this
    // view. The view stays VISIBLE until the end action sets it to GONE, and it keeps alpha 0 and
    // the reduced scale afterwards, which fadeIn resets.
    animate()
        .alpha(0f)
        .scaleX(scale)
        .scaleY(scale)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(duration)
        .withEndAction { setGone() }
        .start()
}

/**
 * 将 ScrollView 滚动到底部。ScrollView 为 null 或没有子 View 时不做处理。
 *
 * 用法示例：
 * ```kotlin
 * scrollView.scrollToBottom()
 * scrollView.scrollToBottom(smooth = true)
 * ```
 *
 * @param smooth true 时平滑滚动到底部，false 时直接 fullScroll 到底部
 */
fun ScrollView?.scrollToBottom(smooth: Boolean = false) {
    if (this == null) return
    // A ScrollView hosts at most one direct child, so getChildAt(0) below is the whole scrollable
    // content.
    if (childCount <= 0) return
    if (smooth) {
        // Uses the first child's measured height minus the viewport height, so it relies on a
        // layout pass having happened; before that the height is 0 and nothing scrolls. Example: a
        // child of 1500 with a viewport of 600 scrolls to y = 900.
        val offset = getChildAt(0).measuredHeight - height
        // When the content fits inside the ScrollView, the offset is zero or negative and the
        // scroll is skipped instead of moving to a negative position.
        if (offset > 0) {
            smoothScrollTo(0, offset)
        }
    } else {
        fullScroll(View.FOCUS_DOWN)
    }
}

/**
 * 延迟获取（findViewById），首次访问时才从当前 View 中查找指定 id 的子 View。
 *
 * 用法示例：
 * ```kotlin
 * val tvTitle by rootView.lazyViewById<TextView>(R.id.title)
 * val ivIcon by header.lazyViewById<ImageView>(R.id.icon)
 * ```
 *
 * @param id 控件 ID
 * @return Lazy 委托
 */
fun <T : View> View.lazyViewById(@IdRes id: Int): Lazy<T> =
    lazy {
        // The lookup happens once on first access and the result is cached. If the id is missing,
        // the null is cast to the non-null type T and only fails where it is used.
        findViewById<T>(id) as T
    }

/**
 * 从当前 View 中查找指定 id 的子 View，找不到时抛出异常。
 *
 * 用法示例：
 * ```kotlin
 * val recyclerView: RecyclerView = rootView.requireChildViewById(R.id.rv)
 * val tabLayout: TabLayout = header.requireChildViewById(R.id.tabs)
 * ```
 *
 * @param id 控件 ID
 * @return 控件类型 T，找不到时抛异常
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.requireChildViewById(@IdRes id: Int): T =
    findViewById<View>(id) as T

//========================================= dialog/fragment/activity 扩展 =========================================

/**
 * 延迟获取 Dialog 中指定 id 的 View，首次访问时才执行 findViewById。
 *
 * 用法示例：
 * ```kotlin
 * val tvTitle by dialog.lazyDialogView<TextView>(R.id.title)
 * ```
 *
 * @param id 控件 ID
 * @param T View 子类
 * @return Lazy 委托
 */
fun <T : View> Dialog.lazyDialogView(@IdRes id: Int): Lazy<T> =
    lazy {
        // The first access must come after setContentView or show(); otherwise findViewById on the
        // Dialog returns null or throws, and that result is fixed by the lazy.
        findViewById<T>(id) as T
    }

/**
 * Returns false instead of throwing when dismiss() fails, for example when the dialog's window is
 * no longer attached. The stack trace is only printed.
 */
fun Dialog.dismissDialog(): Boolean {
    return try {
        dismiss()
        true
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }
}

/**
 * Returns false instead of throwing when show() fails, for example when the host Activity is
 * already finishing. Callers should check the result.
 */
fun Dialog.showDialog(): Boolean {
    return try {
        show()
        true
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        false
    }
}

/**
 * 从 Dialog 中查找指定 id 的 View，找不到时抛出异常。
 *
 * 用法示例：
 * ```kotlin
 * val tvTitle: TextView = dialog.requireDialogViewById(R.id.title)
 * ```
 *
 * @param id 控件 ID
 * @param T View 子类
 * @return 控件类型 T，找不到时抛异常
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Dialog.requireDialogViewById(@IdRes id: Int): T =
    findViewById<View>(id) as T

/**
 * 延迟获取 rootView 中指定 id 的 View，首次访问时才执行 findViewById。
 * rootView 为空或找不到时返回 null。
 *
 * 用法示例：
 * ```kotlin
 * class MyFragment : BaseFragment() {
 *     val tv by lazyRootViewById<TextView>(R.id.tv)
 *     val rv by lazyRootViewById<RecyclerView>(R.id.rv)
 * }
 * ```
 *
 * @param id 控件 ID
 * @param T View 子类
 * @return Lazy 委托，控件类型 T，为空返回 null
 */
fun <T : View> IRootView.lazyRootViewById(@IdRes id: Int): Lazy<T?> =
    lazy {
        // The lookup runs once. If rootView() returns null on first access, the cached value stays
        // null even after the view is created later.
        rootView()?.findViewById<T>(id)
    }

/**
 * 从 rootView 中直接查找指定 id 的子 View，rootView 为空或找不到时返回 null。
 *
 * 用法示例：
 * ```kotlin
 * val tvTitle = findRootViewById<TextView>(R.id.title)
 * val ivBack = findRootViewById<ImageView>(R.id.ivBack)
 * ```
 *
 * @return 控件类型 T，找不到时返回 null
 */
fun <T : View> IRootView.findRootViewById(@IdRes id: Int): T? =
rootView()?.findViewById<T>(id)

/**
 * 延迟获取 Activity 中指定 id 的 View，首次访问时才执行 findViewById。
 *
 * 用法示例：
 * ```kotlin
 * class MyActivity : BaseActivity() {
 *     val tvTitle by lazyActivityViewById<TextView>(R.id.title)
 * }
 * ```
 *
 * @param id 控件 ID
 * @param T View 子类
 * @return Lazy 委托
 */
fun <T : View> Activity.lazyActivityViewById(@IdRes id: Int): Lazy<T> =
lazy {
    // The first access must come after setContentView, because the lazy keeps whatever the first
    // lookup returns.
    findViewById<T>(id) as T
}

/**
 * 从 Activity 中查找指定 id 的 View，找不到时抛出异常。
 *
 * @param id 控件 ID
 * @param T View 子类
 * @return 控件类型 T，找不到时抛异常
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.requireActivityViewById(@IdRes id: Int): T =
    findViewById<View>(id) as T
// ViewModel 扩展
//======================================================================================================================

/**
 * 获取 Activity 级别的 ViewModel 实例（延迟初始化）。
 *
 * 用法示例：
 * ```kotlin
 * class MyActivity : BaseActivity() {
 *     val userVm by lazyActivityViewModel(UserViewModel::class.java)
 * }
 * ```
 *
 * @param clazz ViewModel 类型
 * @return Lazy 委托，类型为 T
 */
fun <T : ViewModel> ComponentActivity.lazyActivityViewModel(clazz: Class<T>): Lazy<T> =
    lazy { ViewModelProvider(this).get(clazz) }

/**
 * 立即获取 Activity 级别的 ViewModel 实例。
 *
 * @param clazz ViewModel 类型
 */
fun <T : ViewModel> ComponentActivity.getViewModel(clazz: Class<T>): T =
    ViewModelProvider(this).get(clazz)

/**
 * 获取 Fragment 本身的 ViewModel 实例（延迟初始化）。
 *
 * 用法示例：
 * ```kotlin
 * class MyFragment : BaseFragment() {
 *     val vm by lazyFragmentViewModel(MyVM::class.java)
 * }
 * ```
 *
 * @param clazz ViewModel 类型
 * @return Lazy 委托，类型为 T
 */
fun <T : ViewModel> Fragment.lazyFragmentViewModel(clazz: Class<T>): Lazy<T> =
    lazy { ViewModelProvider(this).get(clazz) }

/**
 * 获取 Fragment 宿主 Activity 级别的 ViewModel 实例（延迟初始化）。
 * 用于 Fragment 之间共享 ViewModel。
 *
 * 用法示例：
 * ```kotlin
 * class DetailFragment : BaseFragment() {
 *     val shared by lazyFragmentActivityViewModel(SharedVM::class.java)
 * }
 * ```
 *
 * @param clazz ViewModel 类型
 * @return Lazy 委托，类型为 T
 */
fun <T : ViewModel> Fragment.lazyFragmentActivityViewModel(clazz: Class<T>): Lazy<T> =
    lazy { ViewModelProvider(requireActivity()).get(clazz) }

/**
 * 安全关闭 Activity：检查 Activity 是否可用，捕获异常防止崩溃。
 *
 * 用法示例：
 * ```kotlin
 * mActivity.finishSafely()
 * (activity as? BaseActivity).finishSafely()
 * ```
 */
fun Activity?.finishSafely() {
    // A null, finishing or destroyed Activity returns here, so finish() is never called twice on
    // the same instance.
    if (!isActivityAlive()) return

    try {
        this?.finish()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 判断 Activity 是否存活（未销毁且未 finish）。
 *
 * 用法示例：
 * ```kotlin
 * if (mActivity.isActivityAlive()) { ... }
 * if ((mActivity as? FragmentActivity).isActivityAlive()) { ... }
 * ```
 *
 * @return Boolean 是否存活
 */
@Suppress("DEPRECATION")
fun Activity?.isActivityAlive(): Boolean {
    // isDestroyed is also true after onDestroy, so an Activity that ends without calling finish()
    // (for example after a configuration change) also counts as not alive.
    return this != null && !isFinishing && !isDestroyed
}

@JvmName("isActivityAliveOf")
fun isActivityAlive(activity: Activity?): Boolean = activity.isActivityAlive()

/**
 * 安全关闭 Dialog：捕获 dismiss 时窗口已失效等异常。
 */
fun Dialog?.dismissSafely() {
    try {
        if (this?.isShowing == true) dismiss()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun EditText?.getTextOrEmpty(): String {
    // Both a null EditText and a null Editable give an empty string, so callers never receive
    // null.
    return this?.text?.toString() ?: ""
}
