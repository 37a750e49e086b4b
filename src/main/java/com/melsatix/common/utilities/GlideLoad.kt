package com.melsatix.common.utilities

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.*

object GlideLoad {

    fun loadImgRadiusBorder(url: String, imageView: ImageView, radius: Int, borderColor: Int) {
        imageView.background = GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            setStroke(2, imageView.context.getColor(borderColor))
        }
        imageView.setPadding(2, 2, 2, 2)
        Glide.with(imageView).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }
}
