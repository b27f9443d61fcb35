/*
 * Plays the splash animation on start and shows the background view once playback passes 30
 * percent. When the animation ends, it opens MainMenuActivity and finishes itself, so back
 * navigation never returns to this screen.
 */
package pl.selvario.tez.vipparker.ui.activity.welcome

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ActivityWelcomeBinding
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity

class WelcomeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Lets the window lay out beyond the screen and system bar bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // A local flag captured by the listener, so the visibility change happens only once across
        // the many update callbacks.
        var backgroundChanged = false

        binding.animationView.addAnimatorUpdateListener { valueAnimator ->
            if (valueAnimator.animatedFraction > 0.30f && !backgroundChanged) {
                binding.background.visibility = View.VISIBLE
                backgroundChanged = true
            }
        }
        binding.animationView.addAnimatorListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Navigation happens only here; the cancel and repeat callbacks do nothing.
            override fun onAnimationEnd(animation: Animator) {
                goToMainMenu()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        binding.animationView.playAnimation()
    }

    private fun goToMainMenu() {
        startActivity(Intent(this, MainMenuActivity::class.java))
        finish()
    }
}
