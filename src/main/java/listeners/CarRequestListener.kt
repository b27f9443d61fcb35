/*
 * Default methods funnel every positive call to onConfirmed and every negative one to onDeclined;
 * overriding any method in between stops the call there.
 */
package listeners

/**
 * A yes/no answer from a dialog. The dialogs call onPositive/onNegative (or onAreaChosen/
 * onNoAreaChosen); each screen overrides the pair of names it uses, and the defaults hand a call
 * on down the chain until it reaches the overridden one.
 */
interface CarRequestListener {
    fun onPositive() = onConfirm()
    fun onNegative() = onDecline()
    /**
     * Choosing an area counts as positive, choosing none as negative.
     */
    fun onAreaChosen() = onPositive()
    fun onNoAreaChosen() = onNegative()

    fun onConfirm() = onPositiveClick()
    fun onPositiveClick() = onConfirmed()
    fun onConfirmed() {}

    fun onDecline() = onCancel()
    fun onCancel() = onNegativeClick()
    fun onNegativeClick() = onDeclined()
    fun onDeclined() {}
}
