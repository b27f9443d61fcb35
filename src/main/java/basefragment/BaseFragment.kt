package basefragment

import androidx.fragment.app.Fragment

/**
 * Common base of the app's fragments; it adds nothing to androidx Fragment yet.
 */
abstract class BaseFragment : Fragment()
