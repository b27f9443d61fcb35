package pl.selvario.tez.vipparker.ui.activity.deeplink

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.ui.binding.ActivityWelcomeBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import app.resource.Resource
import viewmodel.DeeplinkEvent
import viewmodel.DeeplinkViewModel

class DeeplinkActivity : AppCompatActivity() {

	private lateinit var binding: ActivityWelcomeBinding
	private val viewModel: DeeplinkViewModel by viewModel()

	override fun onCreate(savedInstanceState: Bundle?) {
		binding = ActivityWelcomeBinding.inflate(layoutInflater)
		super.onCreate(savedInstanceState)

		setContentView(binding.root)
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

		// Show the content view once the animation is past 30%
		var contentShown = false
		// The listener fires on every animation frame, so the contentShown flag keeps the view
		// from being made visible again after the first frame past 30%, for example at fraction
		// 0.31.
		binding.animationView.addAnimatorUpdateListener {
			if (it.animatedFraction > 0.3f && !contentShown) {
				binding.contentView.visibility = View.VISIBLE
				contentShown = true
			}
		}

		binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {
				// Handling of the incoming link data starts with the animation, so the work runs
				// while the animation plays.
				viewModel.handleDeeplink(intent.data)
			}

			override fun onAnimationEnd(animation: Animator) {
				// Observation is deferred until the animation ends, so any navigation waits for
				// the full animation.
				observeViewModel()
			}

			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})
		binding.animationView.playAnimation()
	}

	private fun observeViewModel() {
		// Only a successful result carrying REDIRECT_MAIN_SCREEN navigates; other states and
		// events leave this screen showing.
		viewModel.getNavigation().observe(this, Observer { it ->
			when(it) {
				is Resource.Success -> {
					when(it.data) {
						DeeplinkEvent.REDIRECT_MAIN_SCREEN -> openMainMenu()
					}
				}
				else -> {}
			}
		})
	}

	private fun openMainMenu() {
		startActivity(Intent(this, MainMenuActivity::class.java))
		// Finishing removes this screen from the back stack, so Back from the main menu does not
		// return here.
		finish()
	}
}
