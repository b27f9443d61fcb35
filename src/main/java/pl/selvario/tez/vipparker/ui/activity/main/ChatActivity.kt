/*
 * Shows the chat for one car, whose id comes from the launching intent, and sends new messages
 * through ChatViewModel. Two LiveData streams drive the screen: the full message list and each
 * sent message. Both feed the activity-owned messages list, which the adapter also holds. The
 * screen switches between a full-screen animation, an empty-state title and the list. A global
 * layout listener, registered in onResume and removed in onPause, guesses when the soft keyboard
 * opens and then scrolls to the bottom.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.MessageAdapter
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import basecontrol.BaseActivity
import app.ui.binding.LoadingScreenBinding
import decorations.MessageDividerDecoration
import app.model.MessageModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.Drawables
import res.Strings
import app.resource.Resource
import app.viewmodel.ChatViewModel

class ChatActivity : BaseActivity() {
    private lateinit var binding: LoadingScreenBinding
    private val viewModel by viewModel<ChatViewModel>()
    private var adapter: MessageAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Stays -1 until onCreate reads the extra; applyInsets skips all list setup while this is not
     * positive.
     */
    private var carId: Long = -1
    /**
     * The same list instance is handed to MessageAdapter, so the adapter and this activity share
     * it.
     */
    private val messages = mutableListOf<MessageModel>()

    override fun applyInsets() {
        super.applyInsets()
        // Returning here leaves adapter and layoutManager null, so every later adapter?. call does
        // nothing.
        if (carId <= 0L) return

        adapter = MessageAdapter(messages, this)
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.apply {
            adapter = this@ChatActivity.adapter
            layoutManager = this@ChatActivity.layoutManager
            setHasFixedSize(true)
            this@ChatActivity.adapter?.let { addItemDecoration(MessageDividerDecoration(it)) }
        }
        binding.emptyStateBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSendButton(s.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })


        // Called with no argument, the text is null, so the send icon starts disabled.
        updateSendButton()
        binding.emptyStateBinding.iconImage.setOnClickListener {
            sendMessage()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = LoadingScreenBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.chatTitle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(Drawables.homeAsUp)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Must be read before applyInsets on the next lines, or the guard there would see -1 and
        // skip the list setup.
        carId = intent.getLongExtra(CAR_ID, -1)

        observeViewModel()
        applyInsets()
    }

    private fun updateSendButton(text: String? = null) {
        // Whitespace-only input such as "   " counts as blank and keeps the button disabled.
        if (text.isNullOrBlank().not()) {
            binding.emptyStateBinding.iconImage.setImageResource(Drawables.sendEnabled)
            binding.emptyStateBinding.iconImage.isEnabled = true
        } else {
            binding.emptyStateBinding.iconImage.setImageResource(Drawables.sendDisabled)
            binding.emptyStateBinding.iconImage.isEnabled = false
        }
    }

    private fun sendMessage() {
        viewModel.sendMessage(carId, binding.emptyStateBinding.editText.text.toString())
        // Clearing the field fires afterTextChanged with an empty string, which disables the send
        // icon again.
        binding.emptyStateBinding.editText.setText("")
    }

    private fun observeViewModel() {
        viewModel.getMessages().observe(this) {
            when (it) {
                is Resource.Failure -> {
                    showErrorCode(it.error)
                    // The loading state may have hidden the list and the title.
                    updateEmptyState()
                    hideLoading()
                }

                is Resource.Loading -> showLoaderState()
                is Resource.Success -> {
                    // setMessages replaces the whole local list, so repeated loads do not
                    // duplicate entries.
                    setMessages(it.data)
                    hideLoading()
                }
            }
        }
        viewModel.getSentMessage().observe(this) {
            when (it) {
                is Resource.Failure -> {
                    showErrorCode(it.error)
                    updateEmptyState()
                    hideLoading()
                }

                is Resource.Loading -> showLoaderState()
                is Resource.Success -> {
                    // Removes the adapter's inline loader before the new message is appended.
                    hideLoading()
                    addMessage(it.data)
                }
            }
        }
    }

    /**
     * Passes the whole shared list to addItems, not just the new message.
     */
    private fun addMessage(message: MessageModel) {
        messages.add(message)
        updateEmptyState()
        adapter?.addItems(messages)
    }

    private fun setMessages(list: List<MessageModel>) {
        messages.clear()
        if (list.isNotEmpty()) messages.addAll(list)
        updateEmptyState()
        adapter?.addItems(list)
    }

    private fun hideLoading() {
        dismissProgress()
        adapter?.removeLoader()
    }

    private fun showLoaderState() {
        // The first load, with nothing on screen, shows the full-screen animation. Later loads
        // show an inline loader in the list instead.
        if (messages.isEmpty()) showProgress() else adapter?.showLoader()
    }

    private fun updateEmptyState() {
        if (messages.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.titleView.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.titleView.visibility = View.GONE
        }
    }


    override fun dismissProgress() {
        binding.animationView.visibility = View.GONE
        binding.animationView.cancelAnimation()
    }

    /**
     * Hides both the list and the title. Only updateEmptyState shows one of them again, which is
     * why the Failure branches call it.
     */
    override fun showProgress() {
        binding.recyclerView.visibility = View.GONE
        binding.titleView.visibility = View.GONE
        binding.animationView.visibility = View.VISIBLE
        binding.animationView.playAnimation()
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        viewModel.getMessages(carId)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume so that the listener is only active while the
        // screen is in the foreground.
        binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onResume() {
        super.onResume()
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Messages are fetched again on every resume, not only on first creation.
        viewModel.getMessages(carId)
    }

    /**
     * Remembers the previous state so that scrollToBottom runs once when the keyboard opens, not
     * on every layout pass.
     */
    private var keyboardVisible = false

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        // Looks up the system dimension by name and falls back to 0 when the platform does not
        // define it.
        val resourceId: Int = this@ChatActivity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationHeight = if (resourceId > 0) {
            this@ChatActivity.resources.getDimensionPixelSize(resourceId);
        } else {
            0
        }
        val resourceIdStatus: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceIdStatus > 0) {
            this@ChatActivity.resources.getDimensionPixelSize(resourceIdStatus);
        } else {
            0
        }
        window.decorView.getWindowVisibleDisplayFrame(r)
        // A large gap between the root view and the visible frame means the soft keyboard is open
        val heightDiff = binding.contentLayout.rootView.height - (statusBarHeight + navigationHeight + r.height())
        if (heightDiff > 200) {
            if (keyboardVisible.not()) {
                adapter?.scrollToBottom()
            }
            keyboardVisible = true
        } else {
            keyboardVisible = false
        }
    }

    companion object {
        /**
         * The intent extra key under which callers must put the car id as a Long.
         */
        const val CAR_ID = "CarId\$ChatActivity"
    }

}
