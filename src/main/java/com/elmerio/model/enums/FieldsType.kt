package com.elmerio.model.enums

/**
 * Kinds of product option fields; the constant names are the type strings the API sends.
 */
enum class FieldsType {
    /**
     * The names must equal the API's type strings; renaming one breaks that field kind.
     */
    radio,
    checkbox,
    date,
    datetime,
    time,
    text,
    textarea,
    number,
    image
}
