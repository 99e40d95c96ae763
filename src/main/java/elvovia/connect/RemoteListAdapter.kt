/*
 * Lists found remote devices as rows showing a name and an IP address, and reports a tapped row to
 * the ConnectDialogView. A tap records the selected position and swaps that row's icon for a
 * spinner. The busy flag then blocks further taps until setSelectedLoading(false) runs. Rows are
 * found through the LinearLayoutManager captured on attach, so the adapter must be attached to a
 * RecyclerView that already uses one.
 */
package elvovia.connect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.views.RippleView
import res.LayoutIds
import res.ViewIds

class RemoteListAdapter(private val listener: ConnectDialogView) : RecyclerView.Adapter<RemoteListAdapter.RemoteViewHolder>() {

    private lateinit var layoutManager: LinearLayoutManager
    private val remotesList = ArrayList<ElvoViaItem>()
    /**
     * Position of the row being connected; null until the first tap.
     */
    private var selectedPosition: Int? = null
    private var busy = false

    private fun onItemClick(holder: RemoteViewHolder?, position: Int, rippleView: RippleView?) {
        if (!busy) {
            // The selected position comes from the holder's current adapter position, while the
            // item is read with the position captured when the row was bound.
            selectedPosition = holder?.adapterPosition
            setSelectedLoading(true)
            val item = remotesList[position]
            listener.onRemoteConnect(item)
        }
    }

    override fun getItemCount() = remotesList.size

    fun clear() {
        // Size is taken before clearing so the removal range covers the old rows; for example, 3
        // rows give notifyItemRangeRemoved(0, 3).
        val size = remotesList.size
        remotesList.clear()
        notifyDataSetChanged()
        notifyItemRangeRemoved(0, size)
    }

    fun addItem(elvoVia: ElvoViaItem) {
        remotesList.add(elvoVia)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The cast fails if the RecyclerView has no LinearLayoutManager at attach time.
        this.layoutManager = recyclerView.layoutManager as LinearLayoutManager
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RemoteViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setSelectedLoading(loading: Boolean) {
        // Only a row that is currently laid out can be updated; nothing happens while
        // selectedPosition is null.
        selectedPosition?.let {
            // When no view is found for the selected position, busy is not changed.
            val viewHolder = layoutManager.findViewByPosition(it)
            viewHolder?.let {
                if (loading) {
                    busy = true
                    it.findViewById<ProgressBar>(ViewIds.smart_device_pb)!!.visibility = View.VISIBLE
                    it.findViewById<ImageView>(ViewIds.smart_device_iv)!!.visibility = View.GONE
                } else {
                    busy = false
                    it.findViewById<ProgressBar>(ViewIds.smart_device_pb)!!.visibility = View.GONE
                    it.findViewById<ImageView>(ViewIds.smart_device_iv)!!.visibility = View.VISIBLE
                }

            }
        }
    }

    fun bindItem(holder: RemoteViewHolder, position: Int) {
        // Visibility is reset on every bind because a recycled holder may still show another row's
        // spinner.
        holder.icon.visibility = View.VISIBLE
        holder.progressBar.visibility = View.GONE
        holder.nameText.text = remotesList[position].contactableDevice.name
        holder.ipText.text = remotesList[position].contactableDevice.ipAddress
        // The listener is replaced on each bind and keeps that bind's position for the click.
        holder.container.setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
            override fun onComplete(rippleView: RippleView?) {
                onItemClick(holder, position, rippleView)
            }

        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RemoteViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(LayoutIds.item_smart_device, viewGroup, false)
        return RemoteViewHolder(view)
    }

    class RemoteViewHolder(remoteView: View) : RecyclerView.ViewHolder(remoteView) {
        val nameText: TextView = remoteView.findViewById(ViewIds.smart_device_name_tv)!!
        val container: RippleView = remoteView.findViewById(ViewIds.smart_device_container_rv)!!
        val progressBar: ProgressBar = remoteView.findViewById(ViewIds.smart_device_pb)!!
        val icon: ImageView = remoteView.findViewById(ViewIds.smart_device_iv)!!
        val ipText: TextView = remoteView.findViewById(ViewIds.smart_device_ip_tv)!!
    }
}
