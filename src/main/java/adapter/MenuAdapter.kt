package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.report.ReportItem
import com.philips.ohc.sonicpro.R

/**
 * Rows of a tools menu: each ReportItem gives the icon (its index, a drawable id), the title (its
 * name) and the description (its label).
 */
class MenuAdapter(
    context: Context?,
    private val menuItems: List<ReportItem>
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = menuItems.size

    override fun getItem(position: Int): ReportItem = menuItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.menu_list_item, parent, false)
        val item = getItem(position)
        view.findViewById<ImageView>(R.id.menu_item_icon).setImageResource(item.index)
        view.findViewById<TextView>(R.id.menu_item_title).text = item.name
        view.findViewById<TextView>(R.id.menu_item_description).text = item.label
        return view
    }
}
