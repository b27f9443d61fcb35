/*
 * Sends the boot, locale-change and package-replaced broadcasts in turn. It checks that each one
 * adds a new successful run of the unique device-state sync work, and that the culture name the
 * server received matches the locale at that moment.
 */
package pl.selvario.tez.vipparker.receiver

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import testsupport.AppTest
import java.util.UUID

class UpdateDeviceReceiverTest : AppTest() {

    private fun syncRuns() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SynchronizeDeviceStateWork").get()

    @Test
    fun bootLocaleChangeAndPackageReplacedSendTheDeviceState() {
        signIn()
        // Holds the run ids already checked, so each broadcast is matched only to the run it
        // added.
        val seen = mutableSetOf<UUID>()
        listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_LOCALE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED).forEach { action ->
            if (action == Intent.ACTION_LOCALE_CHANGED) RuntimeEnvironment.setQualifiers("+pl-rPL")
            app.sendBroadcast(Intent(action))
            idleUntil { syncRuns().any { it.id !in seen && it.state == WorkInfo.State.SUCCEEDED } }
            val run = syncRuns().single { it.id !in seen }
            assertEquals(action, WorkInfo.State.SUCCEEDED, run.state)
            seen += run.id
            assertEquals(if (action == Intent.ACTION_BOOT_COMPLETED) "en_US" else "pl_PL", deviceState()?.get("cultureName"))
        }
    }
}
