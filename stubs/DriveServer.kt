// Stand-in for Google Drive's REST server (API v3), which these machines can't reach. It serves
// only the requests that the app's Drive client makes: list the app-data files by name, create a
// file, replace a file's content (POST with X-HTTP-Method-Override: PATCH), download a file. It
// keeps each file in memory with its modified time. Start it on a free port of 127.0.0.1 and point
// Drive.serverUrl at url.
package com.sylafen.alex.anotes.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit

class DriveServer : AutoCloseable {
    private class StoredFile(val id: String, val name: String, var modifiedTime: Instant, var data: ByteArray)

    private val files = LinkedHashMap<String, StoredFile>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        val body = exchange.requestBody.readBytes()
        val file = files[path.substringAfterLast("/")]
        when {
            exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true -> answer(exchange, 401, "{}")
            method == "GET" && path == "/drive/v3/files" -> {
                val name = Regex("name='([^']*)'").find(query["q"].orEmpty())?.groupValues?.get(1)
                val found = files.values.filter { name == null || it.name == name }
                answer(exchange, 200, gson.toJson(mapOf("files" to found.map(::describe))))
            }
            method == "POST" && path == "/drive/v3/files" -> {
                val name = gson.fromJson(String(body), Map::class.java)["name"].toString()
                val created = StoredFile("file${files.size + 1}", name, now(), ByteArray(0))
                files[created.id] = created
                answer(exchange, 200, gson.toJson(describe(created)))
            }
            file == null -> answer(exchange, 404, "{}")
            method == "PATCH" && path.startsWith("/upload/drive/v3/files/") -> {
                file.data = body
                file.modifiedTime = now()
                answer(exchange, 200, gson.toJson(describe(file)))
            }
            method == "GET" && query["alt"] == "media" -> answer(exchange, 200, file.data)
            else -> answer(exchange, 404, "{}")
        }
    }

    private fun describe(file: StoredFile) = mapOf("id" to file.id, "name" to file.name, "modifiedTime" to file.modifiedTime.toString())

    private fun now() = Instant.now().truncatedTo(ChronoUnit.MILLIS)

    private fun answer(exchange: HttpExchange, code: Int, body: String) = answer(exchange, code, body.toByteArray())

    private fun answer(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
