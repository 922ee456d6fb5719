/*
 * Bottle kind that Jackson writes as its integer and reads back through createFromType, where an
 * unknown number such as 2 throws from the !!.
 */
package pl.ixtevel.dafi.models

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class BottleType(@get:JsonValue val type: Int) {
    OLD(0),
    NEW(1);

    companion object {
        @JsonCreator
        @JvmStatic
        fun createFromType(type: Int): BottleType = values().find { it.type == type }!!
    }
}
