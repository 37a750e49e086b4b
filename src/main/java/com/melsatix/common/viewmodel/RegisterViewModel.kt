/*
 * Holds registration state in LiveData and uploads a file by POSTing its raw bytes on a background
 * thread, with a process-wide ViewModelStoreOwner so screens can share one RegisterViewModel.
 */
package com.melsatix.common.viewmodel

import androidx.lifecycle.*
import java.io.File
import java.net.*
import kotlin.concurrent.thread

object ShareModeProvider : ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()

    fun getInstance() = this
}

class RegisterViewModel : ViewModel() {

    val register = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val areUploadAlbum = MutableLiveData<Boolean>()

    fun upload(path: String, desc: String) {
        // Set with value on the caller's thread, so upload must be called on the main thread.
        loading.value = true
        thread {
            // Any exception is swallowed, so loading is reset afterwards whether or not the
            // request succeeds.
            runCatching {
                val connection = URL("$uploadUrl?desc=${URLEncoder.encode(desc, "UTF-8")}").openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.outputStream.use { it.write(File(path).readBytes()) }
                // Only HTTP 200 marks the album as uploaded; other codes leave areUploadAlbum
                // unchanged.
                if (connection.responseCode == 200) areUploadAlbum.postValue(true)
            }
            loading.postValue(false)
        }
    }

    fun uploadVideo(path: String) = upload(path, "")

    companion object {
        // Read on each upload, so changing it redirects later calls.
        var uploadUrl = "http://localhost:8080/upload"
    }
}
