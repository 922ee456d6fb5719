/*
 * Maps a KClass to its Java class, replacing primitive types with their boxed wrapper classes.
 */
package jvmutil

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Byte as JByte
import java.lang.Long as JLong
import java.lang.Short as JShort
import java.lang.Boolean as JBoolean
import java.lang.Float as JFloat
import java.lang.Double as JDouble

/**
 * Returns the Java [Class] corresponding to the given Kotlin [KClass];
 * for a primitive type the matching wrapper class is returned.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast needs the KClass to be backed by a Java class, and the class it yields may be
        // primitive.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        if (!jClass.isPrimitive) return jClass as Class<T>
        // Chooses by the primitive's Java name, so Int::class gives "int" and maps to Integer; an
        // unmatched primitive name is returned unchanged.
        return when (jClass.name) {
            "void" -> Void::class.java
            "int" -> Integer::class.java
            "byte" -> JByte::class.java
            "char" -> Character::class.java
            "long" -> JLong::class.java
            "short" -> JShort::class.java
            "boolean" -> JBoolean::class.java
            "float" -> JFloat::class.java
            "double" -> JDouble::class.java
            else -> jClass
        } as Class<T>
    }
