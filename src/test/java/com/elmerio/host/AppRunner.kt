package com.elmerio.host

import com.google.android.gms.maps.FakeMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * `run`'s entry (not a test: surefire runs it only when asked by name). Starts the server (its schema merged with
 * the JSON object in -Dschema) and the app, then reads steps from the file in -Dsteps: tap <id|text>,
 * type <id> <text>, touch <id|text> <fraction>, back, map <lat> <lng>, wait <ms>, shot <name>; prints the screen after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's height (Robolectric's default, 470dp, leaves the settings tab's currency and logout rows out of sight)
@Config(qualifiers = "h891dp")
class AppRunner {
    @Test
    fun run() {
        val host = AppHost()
        // Exceptions on other threads are printed and the run goes on.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("app exception: $e"); e.printStackTrace(System.out) }
        try {
            println("server: ${host.baseUrl}")
            // run's schema options: merged into the server's schema before the app asks for it
            System.getProperty("schema")?.takeIf { it.isNotBlank() }?.let { options ->
                JsonParser.parseString(options).asJsonObject.entrySet().forEach { (k, v) -> host.server.data.getAsJsonObject("schema").add(k, v) }
            }
            host.onActivity = { println(host.describe()) }
            host.launch()
            println(host.describe())
            val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
            // Blank lines and lines starting with # are skipped.
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                // A limit of 3 keeps type's text whole, spaces included. tap takes the whole rest
                // of the line for the same reason.
                val parts = line.split(" ", limit = 3)
                try {
                    when (parts[0]) {
                        "tap" -> host.tap(line.removePrefix("tap ").trim())
                        // {code}: the last one-time code the server sent, which a device would get by SMS or e-mail
                        "type" -> host.type(parts[1], parts.getOrElse(2) { "" }.replace("{code}",
                            host.server.data.getAsJsonObject("codes").entrySet().lastOrNull()?.value?.asJsonObject?.get("code")?.asString ?: ""))
                        "touch" -> host.touch(parts[1], parts[2].toFloat())
                        "back" -> host.back()
                        "map" -> { FakeMap.last?.moveTo(LatLng(parts[1].toDouble(), parts[2].toDouble())); host.settle() }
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
            // The server and activities are ended even when the run fails.
            host.stop()
        }
    }
}
