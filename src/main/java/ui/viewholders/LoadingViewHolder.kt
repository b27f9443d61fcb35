/*
 * Recycler holder for a loading row that looks up its Lottie animation view once; the layout must
 * contain that id or construction throws.
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.airbnb.lottie.LottieAnimationView

class LoadingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val animationView = view.findViewById<LottieAnimationView>(R.id.lottie_animation)!!
}
