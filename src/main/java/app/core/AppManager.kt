/*
 * Sets up app-wide state at startup and turns push messages into events. initialize first
 * configures card form styling. It then either restores the saved token and credentials or, when
 * the endpoint configuration is invalid, resets it to production and wipes both. After that it
 * refreshes the push token, records version and OS data in AppPrefs, and registers activity
 * callbacks. Those callbacks start a SyncViewModel sync when the first activity resumes and cancel
 * it when the last tracked one stops.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import app.styles.CardFormConfig
import app.date.log
import app.prefs.AppPrefs
import org.koin.core.component.get
import app.session.TokenStore
import app.styles.ColorResources
import app.styles.Dimens
import app.styles.Drawables
import app.styles.Strings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import pl.selvario.library.credit_card.enums.CardType

class AppManager(private val application: Application) : ScopedComponent() {
    /**
     * Each dependency is resolved from Koin on first use, not at construction.
     */
    private val endpointSettings: ApiEndpointSettings by lazy { get() }
    private val tokenStore: TokenStore by lazy { get() }
    private val sessionManager: SessionManager by lazy { get() }
    private val fcmTokenManager: FcmTokenManager by lazy { get() }
    private val syncViewModel: SyncViewModel by lazy { get() }
    /**
     * No replay and no buffer: emit waits until every current collector takes the value, and an
     * event sent while nothing collects is lost.
     */
    private val pushChannel = MutableSharedFlow<Unit>()
    val pushEvents: SharedFlow<Unit>
        get() = pushChannel

    /**
     * The endpoint check decides whether the stored token and session are kept or wiped. Each call
     * registers one more callback object with its own activity set.
     */
    fun initialize() {
        configureCardSelectors()
        if (endpointSettings.isConfigValid()) {
            tokenStore.restore()
            sessionManager.loadCredentials()
        } else {
            endpointSettings.resetToProduction()
            tokenStore.clear()
            sessionManager.clearSession()
        }
        fcmTokenManager.refreshToken()
        AppPrefs.setVersionName("4.2.0")
        AppPrefs.setVersionCode(1090400081)
        // The version values above are fixed literals, and the Android release is read at run
        // time; all three are written on every call.
        AppPrefs.setOsVersion(Build.VERSION.RELEASE)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Holds hash codes of activities seen resuming. An empty set means no tracked activity
            // is in the foreground.
            private val resumedActivities = HashSet<Int>()

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // nothing
            }

            override fun onActivityStarted(activity: Activity) {
                // nothing
            }

            override fun onActivityResumed(activity: Activity) {
                // Sync starts only when the set goes from empty to one entry. Example: A resumes
                // with the set empty, so sync runs and the set becomes {A}. B then resumes, and
                // since the set is not empty nothing runs; it becomes {A, B}.
                if (resumedActivities.isEmpty()) {
                    syncViewModel.synchronizeIfNeeded()
                }
                resumedActivities += activity.hashCode()
            }

            override fun onActivityPaused(activity: Activity) {
                // nothing
            }

            override fun onActivityStopped(activity: Activity) {
                // Entries are removed on stop, not pause, so switching between activities keeps
                // the set non-empty. Continuing the example: A stops, leaving {B}. When B stops,
                // the set is empty and the sync work is cancelled.
                resumedActivities -= activity.hashCode()
                if (resumedActivities.isEmpty()) {
                    syncViewModel.cancelSynchronization()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // nothing
            }

            override fun onActivityDestroyed(activity: Activity) {
                // nothing
            }
        })
    }

    private fun configureCardSelectors() {
        // Masked digits show X, the holder label and placeholder are empty, and the input width is
        // a dimension resource in pixels. Each setCardSelector result is assigned back to builder
        // so that later calls extend the same chain.
        var builder = CardFormConfig.Builder()
            .setMaskChar('X')
            .setCardHolderLabel("")
            .setCardHolderPlaceholder("")
            .setCvvLength(Strings.cardFormText)
            .setInputWidth(application.resources.getDimensionPixelSize(Dimens.cardInputWidth))

        // Map the default card type to its selector
        builder = builder.setCardSelector(
            CardType.DEFAULT, CardType.DEFAULT.cardSelector.apply {
                // apply sets these resources on the selector that CardType exposes and passes that
                // same object to the builder. DEFAULT and UNKNOWN_CARD get identical resources.
                backgroundRes = Drawables.cardDefault
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconDefault
            }
        )


        // Map the unknown card type to a selector
        builder = builder.setCardSelector(
            CardType.UNKNOWN_CARD, CardType.UNKNOWN_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardDefault
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconDefault
            }
        )

        // Map the American Express card type to a selector
        builder = builder.setCardSelector(
            CardType.AMERICAN_EXPRESS_CARD, CardType.AMERICAN_EXPRESS_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardAmericanExpress
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconAmericanExpress
            }
        )

        // Map the mastercard card type to a selector
        builder = builder.setCardSelector(
            CardType.MASTER_CARD, CardType.MASTER_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardMasterCard
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconMasterCard
            }
        )

        // Map the VISA card type to a selector
        builder = builder.setCardSelector(
            CardType.VISA_CARD, CardType.VISA_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardVisa
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconVisa
            }
        )

        // Map the Discover card type to a selector
        builder = builder.setCardSelector(
            CardType.DISCOVER_CARD, CardType.DISCOVER_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardDiscover
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconDiscover
            }
        )

        // Map the Diners Club card type to a selector
        builder = builder.setCardSelector(
            CardType.DINERS_CLUB_CARD, CardType.DINERS_CLUB_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardDinersClub
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconDinersClub
            }
        )

        // Map the JCB card type to a selector
        builder.setCardSelector(
            CardType.JCB_CARD, CardType.JCB_CARD.cardSelector.apply {
                backgroundRes = Drawables.cardJcb
                textColorRes = ColorResources.cardText
                hintColorRes = ColorResources.cardHint
                logoRes = Drawables.iconJcb
            }
        ).build()
    }

    /**
     * The emit runs in a coroutine in this component's scope, so the caller returns without
     * waiting for collectors.
     */
    fun onPushMessageReceived() {
        log()
        getScope().launch {
            pushChannel.emit(Unit)
        }
    }
}
