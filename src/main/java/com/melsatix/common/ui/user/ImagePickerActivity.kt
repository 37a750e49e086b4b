package com.melsatix.common.ui.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.melsatix.common.event.EventBus
import java.io.File

/** Copies what the person picks in the system's picker into the cache and posts the paths. */
class ImagePickerActivity : ComponentActivity() {

    private val isVideo get() = intent.getIntExtra("mediaType", 1) == 2

    private val limit get() = intent.getIntExtra("limit", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType(if (isVideo) "video/*" else "image/*")
        startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = data?.clipData?.run { List(itemCount) { getItemAt(it).uri } } ?: listOfNotNull(data?.data)
        val paths = uris.take(limit).map { uri ->
            val file = File.createTempFile("pick", null, cacheDir)
            contentResolver.openInputStream(uri)!!.use { file.writeBytes(it.readBytes()) }
            file.path
        }
        if (resultCode == RESULT_OK && paths.isNotEmpty()) {
            if (isVideo) EventBus.withCleanPre<String>(intent.getStringExtra("videoKey")!!).postValue(paths[0])
            else EventBus.withCleanPre<List<String>>(intent.getStringExtra("sendKey")!!).postValue(paths)
            if (!intent.getBooleanExtra("nextIsClose", false)) return
        }
        finish()
    }
}
