/*
 * Supplies a Koin module with no definitions, so loading it adds nothing to the graph.
 */
package di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * UpdateDeviceReceiver and PushMessagingService are created by the system and inject the managers
 * themselves, so nothing of theirs is bound here.
 */
object ReceiverModule {
    private val receiverModule = module { }

    fun getModule(): Module = receiverModule
}
