package app.runtime

import reflect.DeclarationContainer

/**
 * Gives access to the Java Class behind a declaration container.
 */
interface JClassProvider : DeclarationContainer {
    val jClass: Class<*>
}
