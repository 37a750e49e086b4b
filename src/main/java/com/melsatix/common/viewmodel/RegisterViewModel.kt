package com.melsatix.common.viewmodel

import androidx.lifecycle.*
import java.io.File
import java.net.*
import java.net.URLEncoder.encode
import kotlin.concurrent.thread

class RegisterViewModel : ViewModel() {

    val register = MutableLiveData<Int>()

    val loading = MutableLiveData<Boolean>()

    val areUploadAlbum = MutableLiveData<Boolean>()

    /** Sends the file at [path] and its description [desc] to the upload server. */
    fun upload(path: String, desc: String) {
        loading.value = true
        thread {
            val file = File(path)
            runCatching {
                val url = URL("$uploadUrl?name=${encode(file.name, "UTF-8")}&desc=${encode(desc, "UTF-8")}")
                val connection = url.openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.outputStream.use { it.write(file.readBytes()) }
                if (connection.responseCode == 200) areUploadAlbum.postValue(true)
            }
            loading.postValue(false)
        }
    }

    fun uploadVideo(path: String) = upload(path, "")

    companion object {
        var uploadUrl = "http://localhost:8080/upload"
    }
}
