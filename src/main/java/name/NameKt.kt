package name

import org.koin.core.qualifier.Qualifier

//functions for converting strings/enums to names
fun toName(name: String): StringName = StringName(name)
/**
 * Lowercases toString with the default locale, so results follow the device locale.
 */
fun <E : Enum<E>> Enum<E>.enumToName(): Qualifier = StringName(this.toString().toLowerCase())
fun <E : Enum<E>> enumName(enum: Enum<E>): Qualifier = enum.enumToName()
