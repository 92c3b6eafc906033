package com.elmerio.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * `run`'s entry (not a test: surefire runs it only when asked by name). Starts the server and the
 * app, then reads steps from the file in -Dsteps: tap <id|text>, type <id> <text>, back, wait <ms>,
 * shot <name>; prints the screen after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun run() {
        val host = AppHost()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("app exception: $e"); e.printStackTrace(System.out) }
        try {
            println("server: ${host.baseUrl}")
            host.onActivity = { println(host.describe()) }
            host.launch()
            println(host.describe())
            val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                val parts = line.split(" ", limit = 3)
                try {
                    when (parts[0]) {
                        "tap" -> host.tap(line.removePrefix("tap ").trim())
                        "type" -> host.type(parts[1], parts.getOrElse(2) { "" })
                        "back" -> host.back()
                        "wait" -> host.settle(parts[1].toLong())
                        "shot" -> println("shot: ${host.shot(parts[1]).absolutePath}")
                        else -> println("unknown step: $line")
                    }
                } catch (e: Throwable) {
                    println("app exception: $e")
                    e.printStackTrace(System.out)
                }
                println(host.describe())
            }
            println("server log:")
            host.server.log.forEach { println("  $it") }
        } finally {
            host.stop()
        }
    }
}
