/*
 * Describes a settings entry that may nest child entries in items and carries a ContactType, URL,
 * name and integer icon.
 */
package com.elmerio.model

import java.util.ArrayList

class SettingAbout() {
    var genId: Int? = null
    var id: String? = null
    var type: ContactType? = null
    var url: String? = null
    var items: ArrayList<SettingAbout>? = null
    var name: String? = null
    var icon: Int? = null

    /**
     * Fills only genId, id, name and icon; type, url and items stay null.
     */
    constructor(genId: Int, _id: String, name: String, icon: Int) : this() {
        this.genId = genId
        this.id = _id
        this.name = name
        this.icon = icon
    }

    enum class ContactType {
        instagram, twitter, snapchat, tiktok, youtube, facebook, whatsapp, mobile, phone, email, ContactLinks, Pages, maroof, tax
    }
}
