/*
 * Runs account synchronization as unique background work and handles login, logout and account
 * removal. synchronize enqueues a chain of account, locations and cars steps followed by a marking
 * step. An observer turns a fully successful chain into Success on state. Session-ending methods
 * cancel the chain, clear the token and stop device sync before handing off to SessionManager.
 */
package app.core

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.date.log
import app.resource.Resource
import app.network.Token
import app.session.TokenStore
import app.work.retry.RetryConfiguration
import app.work.retry.WorkEnqueuer
import data.repository.AccountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pl.selvario.tez.vipparker.work.worker.AccountWorker
import pl.selvario.tez.vipparker.work.worker.CarsWorker
import pl.selvario.tez.vipparker.work.worker.LocationsWorker
import pl.selvario.tez.vipparker.work.worker.LogOutWorker
import pl.selvario.tez.vipparker.work.worker.SetSynchronizedWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import app.config.ApiConfig
import org.koin.core.component.get

class SyncViewModel : ScopedComponent() {
    private val workManager: WorkEnqueuer by lazy { get() }
    private val accountRepository: AccountRepository by lazy { get() }
    private val sessionManager: SessionManager by lazy { get() }
    private val tokenStore: TokenStore by lazy { get() }
    private val deviceStateSync: DeviceStateSync by lazy { get() }
    /**
     * Starts as Success if the repository already has an account, otherwise Loading.
     */
    private val stateFlow: MutableStateFlow<Resource<Unit>> by lazy {
        MutableStateFlow(if (accountRepository.hasAccount()) Resource.Success(Unit) else Resource.Loading())
    }
    val state: StateFlow<Resource<Unit>>
        get() = stateFlow

    val hasAccount: Boolean
        get() = sessionManager.hasSavedCredentials()

    val isLoggedIn: Boolean
        get() = hasAccount

    /**
     * Needs both a Success state and an account in the repository. hasAccount and isLoggedIn
     * instead read saved credentials.
     */
    val isSynchronized: Boolean
        get() = stateFlow.value is Resource.Success && accountRepository.hasAccount()

    fun setState(state: Resource<Unit>) {
        // Once synchronized, outside updates are ignored.
        if (!isSynchronized)
            stateFlow.value = state
    }

    fun synchronizeIfNeeded() {
        if (sessionManager.hasSavedCredentials()) {
            synchronize()
        }
    }

    fun synchronize(force: Boolean = false) {
        // A forced call always starts a new chain. Otherwise the else branch only re-publishes
        // Success.
        if (force || !isSynchronized) {
            stateFlow.value = Resource.Loading()
            workManager.run {
                createRetryWorkRequest(AccountWorker::class.java, RetryConfiguration(), expedited = true)
                    .beginUniqueWork("SynchronizeAccountWork")
            }
                .then(workManager.createRetryWorkRequest(LocationsWorker::class.java, RetryConfiguration(), expedited = true))
                .then(workManager.createRetryWorkRequest(CarsWorker::class.java, RetryConfiguration(), expedited = true))
                .then(workManager.createWorkRequest(SetSynchronizedWorker::class.java, expedited = true))
                .enqueue()
            // observeForever has no lifecycle owner, so the observer stays until a branch below
            // removes it. Each run adds a new observer.
            val workInfos = workManager.getWorkInfosForUniqueWork("SynchronizeAccountWork")
            workInfos.observeForever(object : Observer<List<WorkInfo>> {
                override fun onChanged(value: List<WorkInfo>) {
                    // The first emission can come before the enqueued steps are stored; an empty
                    // list is not yet an outcome, so it is skipped.
                    if (value.isEmpty()) return
                    // Example: with four steps all SUCCEEDED, state becomes Success. If three
                    // SUCCEEDED and one FAILED, all are finished, so the observer is dropped and
                    // state stays Loading. Any step still RUNNING keeps it waiting.
                    if (value.all { it.state == WorkInfo.State.SUCCEEDED }) {
                        stateFlow.value = Resource.Success(Unit)
                        workInfos.removeObserver(this)
                    } else if (value.all { it.state.isFinished }) {
                        // The chain ended without success, so there is nothing left to wait for
                        workInfos.removeObserver(this)
                    }
                }
            })
            log()
        } else {
            stateFlow.value = Resource.Success(Unit)
        }
    }

    fun resetSession() {
        cancelSynchronization()
        tokenStore.clear()
        sessionManager.restartToPhoneLogin()
        deviceStateSync.cancelSync()
    }

    fun logOut() {
        workManager.run {
            // The token is copied into the work input here, before resetSession below clears the
            // token store.
            workManager.createRetryWorkRequest(
                LogOutWorker::class.java,
                RetryConfiguration(),
                constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
                inputData = Data.Builder().putString("token", ApiConfig.currentToken()).build()
            ).enqueueUniqueWork("SynchronizeLogoutWork")
        }
        log()
        resetSession()
    }

    fun removeAccount() {
        cancelSynchronization()
        tokenStore.clear()
        sessionManager.logout()
        deviceStateSync.cancelSync()
    }

    fun login(countryCode: String, phoneNumber: String, deviceId: String, vipId: Long, token: Token) {
        sessionManager.saveCredentials(countryCode, phoneNumber, deviceId, vipId)
        tokenStore.save(token)
        // force skips the Success check, so a new chain starts even if the state still shows
        // Success.
        synchronize(true)
    }

    fun cancelSynchronization() {
        // Cancelled steps count as finished, so the observer from synchronize removes itself.
        // State is left unchanged.
        workManager.cancelUniqueWork("SynchronizeAccountWork")
        log()
    }
}
