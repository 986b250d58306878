/*
 * Reads the chapters once at construction and treats missing data or a missing chapter list as
 * empty. Each chapter is bound into a two-label row, with a nested item list appended below it.
 */
package app.mec.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.prxclient.datamodels.specification.SpecificationModel

/**
 * The chapters of a product's specification: each chapter's name above the list of its items.
 */
class SpecificationAdapter(specificationModel: SpecificationModel) : RecyclerView.Adapter<TextRowHolder>() {

    private val chapters = specificationModel.data?.csChapter.orEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextRowHolder = TextRowHolder.create(parent)

    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val chapter = chapters[position]
        holder.heading.text = chapter.csChapterName ?: ""
        holder.text.text = ""
        // A recycled row may still hold the nested list of an earlier chapter as its third child,
        // and removing it keeps one list per row. A chapter with no items returns below, so its
        // row shows only the heading.
        if (holder.row.childCount > 2) holder.row.removeViewAt(2)
        val items = chapter.csItem ?: return
        val itemList = RecyclerView(holder.row.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CsItemAdapter(items)
        }
        holder.row.addView(itemList)
    }

    override fun getItemCount(): Int = chapters.size
}
