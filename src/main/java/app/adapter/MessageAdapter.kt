/*
 * Feeds a chat RecyclerView with messages in time order, with a date header row before each day's
 * messages and an optional loader row at the end. insert rebuilds two structures that must stay in
 * step: items, the flat row list the adapter serves, and sections, each header row's title and
 * index in items. Every lookup by position reads them, including view types, binding, and finding
 * the header for a row. Each row's itemType holds a ViewType ordinal, which onCreateViewHolder
 * maps back to a layout. Scrolling needs the RecyclerView captured in onAttachedToRecyclerView,
 * and does nothing before that.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.date.DateFormatter
import app.model.MessageHeaderModel
import app.model.MessageModel
import listeners.ItemCallback
import ui.viewholders.LoadingViewHolder
import ui.viewholders.MessageViewHolder
import ui.viewholders.SectionTitleViewHolder

class MessageAdapter(
    items: MutableList<MessageModel>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemCallback {

    /**
     * Orders messages oldest first by messageTimeMillis; sortWith keeps messages with equal times
     * in their input order.
     */
    private class MessageTimeComparator : Comparator<MessageModel> {
        override fun compare(first: MessageModel, second: MessageModel): Int {
            return compareValues(first.messageTimeMillis, second.messageTimeMillis)
        }
    }

    /**
     * Ordinals are stored in MessageModel.itemType and used as view types, so reordering these
     * constants changes what stored values mean.
     */
    internal enum class ViewType {
        HEADER,
        LEFT_ALIGNED_MESSAGE,
        RIGHT_ALIGNED_MESSAGE,
        LOADER
    }

    /**
     * Kept in ascending position order because insert appends while walking the sorted list; the
     * reversed searches below depend on that order.
     */
    private val sections = ArrayList<MessageHeaderModel>()
    private val items = ArrayList<MessageModel>()
    private var recyclerView: RecyclerView? = null

    /**
     * Runs after the field initializers above, so insert finds both lists ready; the argument is
     * the constructor's list, which is sorted in place.
     */
    init {
        insert(items)
    }

    // Sorts the given list in place and puts a date header before the first message of each day.
    private fun insert(list: MutableList<MessageModel>) {
        // Number of headers inserted so far, so the message at list index i sits at items index i
        // + count.
        var count = 0

        list.sortWith(MessageTimeComparator())
        // Clearing both lists means addItems replaces all rows, including any loader row.
        this.items.clear()
        this.sections.clear()
        
        // Example: m0 and m1 on day A and m2 on day B give items [H, m0, m1, H, m2] and sections
        // at positions 0 and 3 (2 + count 1).
        list.forEachIndexed { index, it ->
            it.itemType = (if (!it.employee.isNullOrBlank()) ViewType.LEFT_ALIGNED_MESSAGE else ViewType.RIGHT_ALIGNED_MESSAGE).ordinal
            this.items.add(it)
            if (index == 0) {
                // The first message always gets a header, placed at the very front.
                this.items.add(0, MessageModel(itemType = ViewType.HEADER.ordinal))
                this.sections.add(
                    MessageHeaderModel(
                        title = DateFormatter.formatRelativeDate(
                            context = context,
                            messageTime = it.messageTimeMillis
                        ),
                        position = index + count
                    )
                )
                count++
            } else if (!DateFormatter.isSameDay(
                    millis1 = it.messageTimeMillis,
                    millis2 = list[index - 1].messageTimeMillis
                )
            ) {
                // Inserts before the message just appended, which sits at index + count.
                val position = index + count
                this.items.add(position, MessageModel(itemType = ViewType.HEADER.ordinal))
                this.sections.add(
                    MessageHeaderModel(
                        title = DateFormatter.formatRelativeDate(
                            context = context,
                            messageTime = it.messageTimeMillis
                        ),
                        position = position
                    )
                )
                count++
            }
        }
    }

    fun removeLoader() {
        // Collects the loader rows first, then removes each by its current index so every
        // notifyItemRemoved matches the shifted list.
        this.items.filter {
            it.itemType == ViewType.LOADER.ordinal
        }.forEach {
            val indexOf = this.items.indexOf(it)
            if (indexOf != -1) {
                this.items.removeAt(indexOf)
                notifyItemRemoved(indexOf)
            }
        }
        scrollToBottom()
    }

    fun scrollTo(
        to: Int
    ) {
        recyclerView?.scrollToPosition(to)
    }

    fun scrollToBottom() {
        scrollTo(to = itemCount - 1)
    }

    fun showLoader() {
        // Adds at most one loader, always after the last row.
        if (!this.items.any() {
            it.itemType == ViewType.LOADER.ordinal
        }
        ) {
            this.items += MessageModel(
                itemType = ViewType.LOADER.ordinal
            )
            notifyItemInserted(itemCount - 1)
        }
        scrollToBottom()
    }

    fun addItems(
        items: List<MessageModel>
    ) {
        insert(items.toMutableList())
        // insert rebuilds every row, so a full change notification is sent instead of per-item
        // ones.
        notifyDataSetChanged()
        scrollToBottom()
    }

    override fun isHeader(position: Int): Boolean {
        return getItemViewType(position) == ViewType.HEADER.ordinal
    }

    override fun bindHeader(headerView: View, position: Int) {
        // Binds only when a section sits exactly at position; otherwise headerView keeps its old
        // text.
        val sectionModel: MessageHeaderModel? = this.sections.firstOrNull {
            it.position == position
        }

        sectionModel?.let {
            bind(it, headerView)
        }
    }

    override fun getHeaderLayout(
        position: Int
    ): Int {
        return R.layout.chat_item_sticky_header
    }

    override fun getHeaderPositionForItem(
        position: Int
    ): Int {
        // Example: with sections at 0 and 3, position 2 yields 0 and position 4 yields 3; with no
        // sections the result is 0.
        val section: MessageHeaderModel? = this.sections.asReversed().firstOrNull { section: MessageHeaderModel ->
            section.position <= position
        }

        return section?.position ?: 0
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        // Positions outside items fall back to the right-aligned type.
        return this.items.getOrNull(position)?.itemType ?: ViewType.RIGHT_ALIGNED_MESSAGE.ordinal
    }

    override fun onAttachedToRecyclerView(
        recyclerView: RecyclerView
    ) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is SectionTitleViewHolder) {
            // Passes the nearest section at or before position, or null when there is none.
            this.sections.asReversed().firstOrNull {
                it.position <= position
            }.let { headerModel ->
                holder.bind(headerModel)
            }
        } else if (holder is MessageViewHolder) {
            holder.bind(this.items[position])
            // Tapping a message toggles showDetails and rebinds just that row.
            holder.itemView.setOnClickListener {
                val item = this.items[position]
                item.showDetails = !item.showDetails
                notifyItemChanged(position)
            }
        } else if (holder is LoadingViewHolder) {
            holder.animationView.playAnimation()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is an itemType ordinal; a value outside the enum's range throws here.
        return when (ViewType.values()[viewType]) {
            ViewType.HEADER ->
                SectionTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_header, parent, false))
            ViewType.LEFT_ALIGNED_MESSAGE ->
                MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_recv, parent, false))
            ViewType.RIGHT_ALIGNED_MESSAGE ->
                MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_sent, parent, false))
            ViewType.LOADER ->
                LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_item_loader, parent, false))
        }
    }

    override fun onViewDetachedFromWindow(
        holder: RecyclerView.ViewHolder
    ) {
        super.onViewDetachedFromWindow(holder)
        // Stops the animation started in onBindViewHolder once the loader row leaves the window.
        if (holder is LoadingViewHolder) {
            holder.animationView.cancelAnimation()
        }
    }

    private fun bind(
        section: MessageHeaderModel,
        view: View
    ) {
        // Does nothing when the view has no header_title.
        view.findViewById<TextView>(R.id.header_title)?.text = section.title
    }
}
