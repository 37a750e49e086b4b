package com.melsatix.common.utilities

import android.app.Activity
import android.content.Context
import android.util.Log
import com.melsatix.common.viewmodel.RegisterViewModel

object SupportUtil {

    var channel = "official"

    /** The log stands in for the analytics service. */
    fun mark(context: Context, event: String) = Log.i("mark", event)

    fun isHuaweiChannel() = channel == "huawei"

    fun isTencentChannel() = channel == "tencent"

    /** The album is the last women's step here: going on ends the flow. */
    fun gotoNextWomanAct(viewModel: RegisterViewModel, activity: Activity) = viewModel.register.postValue(4)
}
