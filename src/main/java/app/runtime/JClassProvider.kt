/*
 * Declaration container that also exposes its backing Java Class.
 */
package app.runtime

import kotlin.reflect.KDeclarationContainer

interface JClassProvider : KDeclarationContainer {
    val jClass: Class<*>
}
