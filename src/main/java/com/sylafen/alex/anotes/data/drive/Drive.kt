package com.sylafen.alex.anotes.data.drive

import android.accounts.AccountManager
import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Instant

/**
 * The app's client of Google Drive's REST API (v3) for its one data file in the app-data space.
 * The Google account and its token come from the Android account manager.
 */
class Drive private constructor() {
    /** Where the Drive API is served; a run or a test may point it at another server. */
    var serverUrl = "https://www.googleapis.com"

    class RemoteFile(val id: String, val modifiedTime: String) {
        val time get() = Instant.parse(modifiedTime).toEpochMilli()
    }

    private class FileList(val files: List<RemoteFile>)

    private val gson = Gson()

    /** The data file with its modified time, or null when the server has none. */
    fun find(context: Context): RemoteFile? {
        val q = URLEncoder.encode("name='$FILE_NAME'", "UTF-8")
        val list = request(context, "GET", "/drive/v3/files?spaces=appDataFolder&q=$q&fields=files(id,modifiedTime)", null)
        return gson.fromJson(String(list), FileList::class.java).files.firstOrNull()
    }

    /** Creates the data file when there is none (file null), or replaces its content. */
    fun upload(context: Context, data: ByteArray, file: RemoteFile?): RemoteFile {
        val id = file?.id ?: gson.fromJson(String(request(context, "POST", "/drive/v3/files",
            gson.toJson(mapOf("name" to FILE_NAME, "parents" to listOf("appDataFolder"))).toByteArray())), RemoteFile::class.java).id
        val sent = request(context, "PATCH", "/upload/drive/v3/files/$id?uploadType=media&fields=id,modifiedTime", data)
        return gson.fromJson(String(sent), RemoteFile::class.java)
    }

    fun download(context: Context, file: RemoteFile): ByteArray =
        request(context, "GET", "/drive/v3/files/${file.id}?alt=media", null)

    private fun request(context: Context, method: String, path: String, body: ByteArray?): ByteArray {
        val connection = URL(serverUrl + path).openConnection() as HttpURLConnection
        // HttpURLConnection has no PATCH: Google's APIs take it as an override of POST
        connection.requestMethod = if (method == "PATCH") "POST" else method
        if (method == "PATCH") connection.setRequestProperty("X-HTTP-Method-Override", "PATCH")
        connection.setRequestProperty("Authorization", "Bearer " + token(context))
        try {
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body) }
            }
            if (connection.responseCode !in 200..299) throw IOException("Drive answered ${connection.responseCode}")
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    private fun token(context: Context): String {
        val accounts = AccountManager.get(context)
        val account = accounts.getAccountsByType(ACCOUNT_TYPE).firstOrNull() ?: throw IOException("No Google account")
        return accounts.blockingGetAuthToken(account, TOKEN_TYPE, true) ?: throw IOException("No token")
    }

    companion object {
        const val FILE_NAME = "anotes_data.json"
        const val ACCOUNT_TYPE = "com.google"
        const val TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/drive.appdata"
        private val instance = Drive()

        fun getInstance() = instance
    }
}
