package name

//functions for converting strings/enums to names
fun toName(name: String): StringName = StringName(name)
/**
 * Lowercases toString with the default locale, so results follow the device locale.
 */
fun <E : Enum<E>> Enum<E>.enumToName(): Name = StringName(this.toString().toLowerCase())
fun <E : Enum<E>> enumName(enum: Enum<E>): Name = enum.enumToName()
