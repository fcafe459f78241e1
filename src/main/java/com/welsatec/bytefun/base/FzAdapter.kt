/*
 * Base RecyclerView adapter that keeps its items in the mutable data list, whose size is the item
 * count, and builds FzHolder instances from any ViewBinding class by reflection. The context for
 * inflating is captured in onAttachedToRecyclerView, so inflate only works after attachment, and
 * onBindViewHolder is left empty for subclasses.
 */
package com.welsatec.bytefun.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class FzAdapter<T> : RecyclerView.Adapter<FzHolder>() {

    lateinit var mContext: Context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    val data: ArrayList<T> = ArrayList()
    override fun onBindViewHolder(holder: FzHolder, position: Int) {
    }

    override fun getItemCount() = data.size

    inline fun <reified VB : ViewBinding> inflate(parent: ViewGroup): FzHolder {
        val inflater = mContext.let {
            LayoutInflater.from(it)
        }
        // Looks up the static inflate(LayoutInflater, ViewGroup, boolean) of the binding class;
        // passing false leaves attaching the row view to RecyclerView.
        val binding = VB::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        ).invoke(null, inflater, parent, false) as VB
        return FzHolder(binding)
    }
}
