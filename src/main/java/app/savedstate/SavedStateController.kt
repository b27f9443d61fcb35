package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

class SavedStateController private constructor(private val owner: SavedStateOwner) {

    private val registry: SavedStateRegistry = SavedStateRegistry()
    private var restored = false

    val savedStateRegistry: SavedStateRegistry get() = registry

    /**
     * Callable only while the owner's lifecycle is still INITIALIZED.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(RestartObserver(owner))
        registry.performAttach(lifecycle)
        // The flag records attachment, so that performRestore attaches only once.
        restored = true
    }

    /**
     * Attaches first if that has not happened yet; fails once the owner has reached STARTED.
     */
    fun performRestore(savedState: Bundle?) {
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        registry.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        registry.performSave(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner) = SavedStateController(owner)
    }

}
