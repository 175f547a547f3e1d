/*
 * Shows jobs in a RecyclerView, one item_job row per Job, with the job's name and a color swatch.
 * The adapter holds the list and two callbacks. onBindViewHolder passes both callbacks to
 * ViewHolder.bind, which connects the delete icon to onClickDelete and the whole row to
 * onClickJob.
 */
package com.evberio.myshifts.screens.jobs

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evberio.myshifts.R
import com.evberio.myshifts.data.job.Job

class JobAdapter(
  private val jobsList: List<Job>,
  private val onClickDelete: (Job) -> Unit,
  private val onClickJob: (Job) -> Unit
) : RecyclerView.Adapter<JobAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // Passing false for attachToRoot leaves the RecyclerView to add the inflated row itself.
    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_job, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int = jobsList.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(jobsList[position], onClickDelete, onClickJob)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val colorView = itemView.findViewById(R.id.colorView) as View
    private val tvJobName = itemView.findViewById(R.id.tvJobName) as TextView
    private val ivDelete = itemView.findViewById(R.id.ivDelete) as ImageView

    fun bind(item: Job, onClickDelete: (Job) -> Unit, onClickJob: (Job) -> Unit) {
      tvJobName.text = item.name
      colorView.setBackgroundColor(item.color)

      // Listeners are set again on every bind, so a recycled row always reports the Job it now
      // shows rather than an earlier one.
      ivDelete.setOnClickListener {
        onClickDelete(item)
      }

      itemView.setOnClickListener {
        onClickJob(item)
      }
    }
  }
}
