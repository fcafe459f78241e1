package com.welsatec.bytefun.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView holder that keeps the item's binding; adapters cast it to their binding class.
 */
class FzHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
