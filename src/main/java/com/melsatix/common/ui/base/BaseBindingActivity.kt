/*
 * Builds each screen as a vertical column: a Compose top bar first, then the subclass layout
 * inflated beneath it. Then a binding of type B is created reflectively over that column, back
 * presses are routed, and initData runs last so subclasses can use binding there.
 */
package com.melsatix.common.ui.base

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.*
import androidx.compose.ui.platform.ComposeView
import com.melsatix.common.R
import io.solbevel.compose.common.WTopBar
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<B : Any> : ComponentActivity() {

    abstract val layoutId: Int

    lateinit var binding: B

    /**
     * False until onCreate has assigned binding, so it tells callers whether views can be touched
     * yet.
     */
    fun isBind() = ::binding.isInitialized
    open fun showBack() = true
    open fun title() = ""
    abstract fun initData()
    open fun onBackPressedSupport() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(ComposeView(this).apply {
            setContent { WTopBar(title(), showBack(), R.drawable.ic_back, ::onBackPressedSupport) }
        })
        layoutInflater.inflate(layoutId, content)
        // Reads B from the direct superclass's type argument, so a subclass must extend this class
        // directly with a concrete B.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
        // B must have a public constructor taking a single View, given the whole column including
        // the top bar.
        binding = type.getConstructor(View::class.java).newInstance(content)
        setContentView(content)
        // System back and the top bar's back icon both end in onBackPressedSupport, which finishes
        // by default.
        onBackPressedDispatcher.addCallback(this) { onBackPressedSupport() }
        initData()
    }
}
