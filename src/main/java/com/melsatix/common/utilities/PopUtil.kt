package com.melsatix.common.utilities

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.melsatix.common.R

object PopUtil {

    fun createTextDialog(
        context: Context,
        content: String,
        title: String,
        layout: Int,
        buttonIds: List<Int>,
        onItemClick: (Int, Dialog) -> Unit
    ) = Dialog(context).apply {
        setContentView(layout)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        for (id in buttonIds + R.id.btnPopSubmit) findViewById<TextView>(id).setOnClickListener {
            dismiss()
            onItemClick(id, this)
        }
    }
}
