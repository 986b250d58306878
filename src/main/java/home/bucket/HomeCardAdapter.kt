/*
 * Keeps home-screen cards in a RecyclerView, ordered by their type's position. itemTypes and items
 * are parallel lists, so index i of one belongs to index i of the other, and every change must
 * touch both. Each card's layout id doubles as its view type, so onCreateViewHolder inflates it
 * directly. Binding calls the presenter's onItemClick, and the product card is bound again each
 * time it is attached. The optional listener runs once, when the first card goes in.
 */
package home.bucket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.home.HomeCard as CardType
import com.philips.cdp.ohc.tuscany.home.HomeCardRegistry
import com.philips.cdp.ohc.utility.log.TuscanyLog
import homecard.HomeCard

class HomeCardAdapter(private var firstItemAddedListener: (() -> Unit)? = null) : RecyclerView.Adapter<HomeCardAdapter.CardViewHolder>() {

  private val items: ArrayList<HomeCard> = arrayListOf()
  private val itemTypes: MutableList<CardType> = arrayListOf()

  val types: List<CardType> get() = this.itemTypes

  /**
   * putCard refuses duplicate types, so indexOf finds each type's own slot. For example, itemTypes
   * [A,B,C] and argument [C,A] give [(A,0),(C,2)], in adapter order.
   */
  fun getTypesWithIndex(subBucketCardTypes: List<CardType>): ArrayList<Pair<CardType, Int>> {
    val typeWithIndex = arrayListOf<Pair<CardType, Int>>()

    itemTypes.forEach {
      if (subBucketCardTypes.contains(it)) {
        typeWithIndex.add(Pair(it, itemTypes.indexOf(it)))
      }
    }

    return typeWithIndex
  }

  override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)
  }

  override fun getItemCount(): Int = items.size

  /**
   * Cards that share a layout also share a view type, and so share recycled holders.
   */
  override fun getItemViewType(position: Int): Int {
    return items[position].layoutId
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    return CardViewHolder(view)
  }

  override fun onViewAttachedToWindow(holder: CardViewHolder) {
    super.onViewAttachedToWindow(holder)

    // Errors while rebinding are logged, not thrown, so attaching a view never fails because of
    // them.
    try {
      bindIfProductCard(holder)
    } catch (e: Exception) {
      TuscanyLog.printStackTrace(e)
    }
  }

  /**
   * Does nothing when the type is absent.
   */
  fun removeType(type: CardType) {
    if (itemTypes.contains(type)) {
      val typeIndex = itemTypes.indexOf(type)
      itemTypes.removeAt(typeIndex)
      items.removeAt(typeIndex)
      notifyItemRemoved(typeIndex)
    }
  }

  /**
   * A new type is first slotted into sorted order, and its card goes in at that same index. A
   * known type keeps its place and only has its card replaced.
   */
  fun putCard(type: CardType, view: HomeCard) {
    if (!itemTypes.contains(type)) {
      addSortedType(type)
      val itemIndex = itemTypes.indexOf(type)
      insertItem(itemIndex, view)
    } else {
      replaceItem(itemTypes.indexOf(type), view)
    }
  }

  private fun bindIfProductCard(holder: CardViewHolder) {
    if (holder.absoluteAdapterPosition == itemTypes.indexOf(HomeCardRegistry.findCard("productCard"))) {
      val item = items[holder.absoluteAdapterPosition]
      holder.bind(item)
    }
  }

  class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: HomeCard) {
      item.presenter.onItemClick(itemView.context, itemView, absoluteAdapterPosition)
    }

  }

  private fun insertItem(position: Int, newItem: HomeCard) {
    if (position < items.size) {
      items.add(position, newItem)
      notifyItemChanged(position)
    } else {
      items.add(newItem)
      notifyItemInserted(items.size - 1)
    }

    if (items.isNotEmpty()) {
      firstItemAddedListener?.invoke()
      // Clearing the listener makes it fire once, even though items is never empty after an
      // insert.
      firstItemAddedListener = null
    }
  }

  private fun replaceItem(position: Int, newItem: HomeCard) {
    items[position] = newItem
    notifyItemChanged(position)
  }

  // Appends the type and moves it down until the list stays ordered by position
  private fun addSortedType(newCardType: CardType) {
    itemTypes.add(newCardType)
    val newPosition = itemTypes.size - 1
    var swapIndex = newPosition

    // Strict < places a new type after others with an equal position. For example, positions
    // [1,3,5] plus 2 shift 5 then 3 right and stop at 1, giving [1,2,3,5].
    while (swapIndex > 0 && newCardType.position < itemTypes[swapIndex - 1].position) {
      itemTypes[swapIndex] = itemTypes[swapIndex - 1]
      swapIndex--
    }

    itemTypes[swapIndex] = newCardType
  }

}
