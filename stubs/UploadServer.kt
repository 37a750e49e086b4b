// Stand-in for the app's upload server: stores each POST to /upload under dir; answers the file's name.
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object UploadServer {
    fun start(port: Int, dir: File): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        dir.mkdirs()
        createContext("/upload") {
            val name = File.createTempFile("upload", "", dir).apply { writeBytes(it.requestBody.readBytes()) }.name
            it.sendResponseHeaders(200, name.length.toLong())
            it.responseBody.use { body -> body.write(name.toByteArray()) }
        }
        start()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args[0].toInt(), File(args[1]))
    }
}
