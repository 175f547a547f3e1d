/*
 * RecyclerView adapter that renders each Shift as a row showing its job name, its start-end time
 * and a background tinted with the shift's color. Row taps and delete-icon taps hand the bound
 * Shift to the two callbacks passed in by the caller.
 */
package com.evberio.myshifts.screens.day

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evberio.myshifts.R
import com.evberio.myshifts.data.shift.Shift

/**
 * The adapter reads shiftList directly, so the caller must call the adapter's notify methods or
 * supply a new adapter after changing the shifts.
 */
class ShiftAdapter(private val shiftList: List<Shift>,
                   private val onClickDelete : (Shift) -> Unit,
                   private val onClickShift : (Shift) -> Unit) : RecyclerView.Adapter<ShiftAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shift, parent, false))

    override fun getItemCount(): Int = shiftList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shiftList[position], onClickDelete, onClickShift)
    }

    /**
     * Child views are looked up once per holder and reused across rebinds.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvJobName = itemView.findViewById<View>(R.id.tvJobName) as TextView
        private val tvShiftTime = itemView.findViewById<View>(R.id.tvShiftTime) as TextView
        private val ivDelete = itemView.findViewById<View>(R.id.ivDelete) as ImageView

        fun bind(item: Shift, onClickDelete: (Shift) -> Unit, onClickShift: (Shift) -> Unit) {
            tvJobName.text  = item.jobName
            val timeString = "${item.startTime} - ${item.endTime}"
            tvShiftTime.text = timeString
            // SRC_ATOP paints the shift color over the background's opaque pixels, keeping its
            // shape.
            itemView.background.setColorFilter(item.color, PorterDuff.Mode.SRC_ATOP)
            // Listeners are set again on every bind, so a recycled row reports the item it
            // currently shows.
            ivDelete.setOnClickListener {
                onClickDelete(item)
            }
            itemView.setOnClickListener {
                onClickShift(item)
            }
        }
    }
}
