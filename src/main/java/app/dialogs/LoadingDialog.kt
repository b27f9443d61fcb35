/*
 * Shows a non-cancelable, indeterminate progress dialog whose content is an animation view on a
 * transparent, dimmed window. onCreate inflates the binding, show starts the animation and dismiss
 * stops it.
 */
package app.dialogs

import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.LottieLayoutBinding

class LoadingDialog(context: Context) : ProgressDialog(context) {

    private lateinit var binding: LottieLayoutBinding

    init {
        super.setCancelable(false)
        super.setIndeterminate(true)
    }

    override fun dismiss() {
        super.dismiss()

        // binding is set in onCreate, which runs on the first show, so a dismiss before any show
        // skips the animation call.
        if (::binding.isInitialized && binding.animationView.isAnimating) {
            binding.animationView.cancelAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent background
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.attributes?.dimAmount = 0.8f
        binding = LottieLayoutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.rootView)
    }

    override fun show() {
        super.show()
        // super.show() runs onCreate the first time, so binding exists by this line.
        binding.animationView.playAnimation()
    }
}
