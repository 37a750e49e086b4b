// Stand-in for the app's upload server (its backend cannot be had): stores what is POSTed to
// /upload?name=… under dir as that name and answers with the name.
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object UploadServer {
    fun start(port: Int, dir: File): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        dir.mkdirs()
        createContext("/upload") {
            val name = File(it.requestURI.query.substringAfter("name=").substringBefore("&")).name
            File(dir, name).writeBytes(it.requestBody.readBytes())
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
