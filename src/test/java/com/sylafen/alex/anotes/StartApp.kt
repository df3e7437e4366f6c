package com.sylafen.alex.anotes

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.sylafen.alex.anotes.stubs.DriveServer
import org.junit.Test

/** The start: launches MainActivity under Robolectric, with the Drive stand-in, and prints the screen. */
class StartApp : AppTest() {
    @Test fun run() = DriveServer().use { server ->
        signIn(server)
        start()
        compose.waitForIdle()
        println(compose.onRoot().printToString(Int.MAX_VALUE))
    }
}
