/*
 * Declares a component host that reports whether it is enabled through isEnabled.
 */
package app.core

interface StatefulComponent : ComponentHost {
    fun isEnabled(): Boolean
}
