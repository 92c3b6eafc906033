/*
 * Vertical LinearLayoutManager that lays out off-screen items ahead of scrolling.
 */
package com.elmerio.appTool.layoutsManager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(context: Context): LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    private val defaultExtraSpace = 24 * 1000
    private var extraSpace: Int = -1

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Any extraSpace of zero or less, including the initial -1, yields 24000 pixels.
        return if (extraSpace <= 0) defaultExtraSpace else extraSpace
    }
}
