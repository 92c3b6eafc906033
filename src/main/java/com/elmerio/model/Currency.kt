/*
 * A currency entry as received.
 */
package com.elmerio.model

data class Currency(
        val name: String?,
        val code: String?,
        val symbol: String?,
        val status: String?
) {
    /**
     * Random for each instance and outside equals/hashCode, so equal currencies can still differ
     * here.
     */
    val genId = (Math.random() * 1000000).toInt()
}
