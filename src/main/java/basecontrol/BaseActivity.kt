/*
 * Base activity that sends every dialog request through one gate. While the screen is paused,
 * requests are queued and shown on resume; otherwise a replaceable current dialog is dismissed
 * before the new one shows. onCreate collects push events, which call onDataRefresh only while
 * resumed. For a logged-in session it also collects the sync state: Loading shows the progress
 * dialog, Success hides it, and Failure opens one of three error dialogs chosen by error code. The
 * paused flag, set in onPause and cleared in onResume, is the state that the dialog gate and the
 * push-event collector share.
 */
package basecontrol

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.core.AppManager
import app.core.SyncViewModel
import app.dialogs.InfoDialogFragment
import app.dialogs.InfoProgressDialogFragment
import app.dialogs.LoadingDialog
import app.dialogs.NormalDialogFragment
import app.enums.ErrorCode
import app.res.Strings
import app.resource.Resource
import app.ui.util.KeyboardHider
import app.ui.util.getErrorMessageRes
import app.ui.util.showToast
import kotlinx.coroutines.launch
import listeners.CarRequestListener
import listeners.ConfirmListener
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity() {

    private var lifecycleHelper: LifecycleHelper? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * Never reset, so repeated FORCE_LOGOUT failures raise the force-logout dialog at most once
     * for the life of this activity.
     */
    private var forceLogOutShown = false
    private var currentDialog: ManagedDialog? = null
    /**
     * A Success state calls applyInsets only once this is true.
     */
    private var viewsInitialized = false

    private val sessionModel: SyncViewModel by inject()
    private val settingsModel: AppManager by inject()

    /**
     * Starts true, so dialogs requested before the first onResume are queued instead of shown.
     */
    private var paused: Boolean = true
    /**
     * Holds at most one replaceable entry, because each request queued while paused first drops
     * every replaceable one; non-replaceable entries accumulate.
     */
    private val pendingDialogs = mutableListOf<ManagedDialog>()

    /**
     * An override that neither calls super nor markViewsInitialized leaves viewsInitialized false,
     * so Success states never reapply insets.
     */
    protected open fun applyInsets() {
        KeyboardHider.setupTouchToHide(findViewById(android.R.id.content), this)
        markViewsInitialized()
    }

    protected open fun dismissProgress() {
        progressDialog?.dismiss()
    }

    protected open fun onDataRefresh() {}

    /**
     * The dialog is not cancelable, so a back press or outside touch does not close it; only its
     * buttons do.
     */
    protected open fun showMessageDialog(
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        cancelRes: Int,
        confirmListener: CarRequestListener
    ) {
        val factory = NormalDialogFragment.NormalDialogFactory
        val dialog = factory.newInstance(
            getString(titleRes),
            getString(messageRes),
            confirmationButton = confirmRes,
            declineButton = cancelRes,
            listener = confirmListener
        ).apply { isCancelable = false }
        showDialogFragment(dialog, factory.getLogTag())
    }

    protected open fun showErrorDialog(messageRes: Int) {
        val factory = InfoDialogFragment.Companion
        val dialog = factory.newInstance(
            getString(Strings.errorTitle),
            getString(messageRes)
        ).apply { isCancelable = true }
        showDialogFragment(dialog, factory.tag)
    }

    protected open fun showErrorCode(errorCode: ErrorCode) {
        showErrorDialog(errorCode.getErrorMessageRes())
    }

    protected open fun showInfoDialog(titleRes: Int, messageRes: Int) {
        val factory = InfoDialogFragment.Companion
        val dialog = factory.newInstance(
            getString(titleRes),
            getString(messageRes)
        )
        showDialogFragment(dialog, factory.tag)
    }

    protected fun showMessageToast(messageRes: Int) {
        showToast(messageRes)
    }

    /**
     * Every dialog in this class is shown through here, so the queueing and replacement rules
     * apply to all of them.
     */
    protected fun showDialogFragment(
        dialogFragment: DialogFragment,
        dialogTag: String,
        replaceable: Boolean = true
    ) {
        val managedDialog = ManagedDialog(dialogFragment, dialogTag, replaceable)
        if (paused) {
            // For example, a queue of [A replaceable, B non-replaceable] plus a new replaceable C
            // becomes [B, C].
            val toRemove = pendingDialogs.filter { it.isReplaceable }
            pendingDialogs.removeAll(toRemove)
            pendingDialogs.add(managedDialog)
            return
        }
        // A non-replaceable current dialog stays on screen; the new one is shown over it and still
        // becomes currentDialog.
        if (currentDialog?.dialogFragment != null) {
            if (currentDialog?.isReplaceable == true) {
                currentDialog?.dialogFragment?.dismiss()
            }
        }
        currentDialog = managedDialog
        currentDialog?.dialogFragment?.show(supportFragmentManager, currentDialog?.tag)
    }

    protected open fun showProgress() {
        progressDialog?.show()
    }

    protected fun markViewsInitialized() {
        viewsInitialized = true
    }

    /**
     * True while the activity is neither finishing nor destroyed.
     */
    protected fun isActiveState(): Boolean = !isFinishing && !isDestroyed

    /**
     * Navigates up to the declared parent activity; nothing happens when getParentActivityIntent
     * finds no parent and returns null.
     */
    private fun navigateHome() {
        val upIntent = NavUtils.getParentActivityIntent(this)
        // Assigning flags replaces any existing ones, then NEW_TASK is added on top of CLEAR_TOP.
        upIntent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        upIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        upIntent?.let { NavUtils.navigateUpTo(this, it) }
    }

    private fun showForceLogOutDialog() {
        if (forceLogOutShown) return
        forceLogOutShown = true
        InfoDialogFragment.newInstance(
            getString(Strings.forceLogoutTitle),
            getString(Strings.forceLogoutMessage),
            Strings.confirmButton,
            false,
            object : ConfirmListener {
                override fun onConfirm() {
                    logSessionEvent(this@BaseActivity)
                    sessionModel.resetSession()
                    finish()
                }
            }
        ).apply {
            isCancelable = false
            // Non-replaceable, so later error dialogs shown through showDialogFragment do not
            // dismiss it.
            showDialogFragment(this, "ForceLogOutDialogTag", replaceable = false)
        }
    }

    private fun showProgressErrorDialog(errorMessageRes: Int) {
        val factory = InfoProgressDialogFragment.InfoProgressFactory
        // The progress-error string acts as a format pattern that receives the resolved error text
        // as its argument.
        val dialog = factory.newInstance(
            getString(Strings.errorTitle),
            getString(Strings.progressErrorMessage).format(getString(errorMessageRes)),
            Strings.retryButton,
            Strings.exitButton,
            true,
            object : CarRequestListener {
                override fun onDecline() {
                    sessionModel.resetSession()
                    finish()
                }

                override fun onConfirm() {
                    // Retry restarts sync; a following Success state dismisses this dialog by its
                    // tag.
                    sessionModel.synchronize()
                }
            }
        )
        dialog.isCancelable = false
        showDialogFragment(dialog, "ProgressErrorDialogTag")
    }

    private fun showVipNotFoundDialog() {
        val dialog = NormalDialogFragment.newInstance(
            getString(Strings.errorTitle),
            getString(Strings.vipNotFoundMessage),
            confirmationButton = Strings.confirmButton,
            declineButton = Strings.retryButton,
            listener = object : CarRequestListener {
                override fun onDecline() {
                    // Here the decline button is the retry action, while confirm ends the session.
                    sessionModel.synchronize()
                }

                override fun onConfirm() {
                    logSessionEvent(this@BaseActivity)
                    sessionModel.resetSession()
                    finish()
                }
            }
        )
        dialog.isCancelable = false
        showDialogFragment(dialog, "VipNotFoundDialogTag")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleHelper = LifecycleHelper(this, ::showForceLogOutDialog)
        progressDialog = LoadingDialog(this)

        lifecycleScope.launch {
            settingsModel.pushEvents.collect {
                // Events that arrive while paused are dropped, not replayed on resume.
                if (paused) return@collect
                logSessionEvent(this@BaseActivity)
                onDataRefresh()
            }
        }

        // Checked only once, at creation, so an activity created while logged out never observes
        // the sync state.
        if (sessionModel.isLoggedIn) {
            lifecycleScope.launch {
                sessionModel.state.collect { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            dismissProgress()
                            if (viewsInitialized) {
                                applyInsets()
                            }
                            // Matches the tag set in showProgressErrorDialog;
                            // dismissAllowingStateLoss lets it close even after the activity state
                            // has been saved.
                            if (currentDialog?.dialogFragment?.tag == "ProgressErrorDialogTag") {
                                currentDialog?.dialogFragment?.dismissAllowingStateLoss()
                            }
                        }

                        is Resource.Failure -> {
                            when (val code = resource.error) {
                                // Failures other than these two codes get the retry/exit
                                // progress-error dialog.
                                ErrorCode.RESOURCE_NOT_FOUND -> showVipNotFoundDialog()
                                ErrorCode.FORCE_LOGOUT -> showForceLogOutDialog()
                                else -> showProgressErrorDialog(code.getErrorMessageRes())
                            }
                            // The progress dialog is hidden after the error dialog has been
                            // requested.
                            dismissProgress()
                        }

                        is Resource.Loading -> showProgress()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            KeyboardHider.hideKeyboard(this)
            navigateHome()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        lifecycleHelper?.pause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper?.resume()
        paused = false
        // With no queued dialogs, whatever is currently shown is left as it is.
        if (pendingDialogs.isEmpty()) return

        /**
         * Case when we have currently visible dialog and currentDialog is replaceable
         */
        if (currentDialog?.dialogFragment?.dialog != null && currentDialog?.isReplaceable == true && currentDialog?.dialogFragment?.dialog?.isShowing == true) {
            currentDialog?.dialogFragment?.dismiss()
        }
        /**
         * All replaceables would be removed already in showDialogFragment
         */
        for (dialog in pendingDialogs) {
            currentDialog = dialog
            currentDialog?.dialogFragment?.show(supportFragmentManager, currentDialog?.tag)
        }
        pendingDialogs.clear()
    }

    override fun onDestroy() {
        // The progress dialog is dismissed only if it is currently showing.
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * A dialog requested by the screen, with the tag it is shown under and whether a later dialog
     * may replace it.
     */
    private class ManagedDialog(val dialogFragment: DialogFragment, val tag: String, val isReplaceable: Boolean)

    companion object
}
