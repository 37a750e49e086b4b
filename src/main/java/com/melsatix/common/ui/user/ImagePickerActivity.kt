/*
 * Opens the system content picker for images or videos as soon as it starts. It copies the chosen
 * item into a temp file in the cache directory, then posts that file's path on the event bus key
 * named in the intent extras. On cancel it finishes; after a successful pick it finishes only when
 * nextIsClose is true.
 */
package com.melsatix.common.ui.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.melsatix.common.event.EventBus
import java.io.File

class ImagePickerActivity : ComponentActivity() {

    /**
     * mediaType 2 means video; any other value, including a missing extra read as 1, means image.
     */
    private val isVideo get() = intent.getIntExtra("mediaType", 1) == 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(if (isVideo) "video/*" else "image/*"), 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val file = File.createTempFile("pick", null, cacheDir)
            // Reads the whole item into memory before writing it to the temp file.
            contentResolver.openInputStream(uri)!!.use { file.writeBytes(it.readBytes()) }
            // A video posts one path under videoKey, an image posts a one-element list under
            // sendKey; a missing key extra makes the !! throw.
            if (isVideo) EventBus.withCleanPre<String>(intent.getStringExtra("videoKey")!!).postValue(file.path)
            else EventBus.withCleanPre<List<String>>(intent.getStringExtra("sendKey")!!).postValue(listOf(file.path))
            // Without nextIsClose the picker stays open after a successful pick.
            if (!intent.getBooleanExtra("nextIsClose", false)) return
        }
        finish()
    }
}
