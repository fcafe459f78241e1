/*
 * Binds Card items into main-list cells, showing text or a picture according to the cardType fixed
 * at construction: type 0 shows the card's characters, and types 1 and 2 hide the text and load
 * pic through Glide. Unlike the bar adapter, it keeps no selection state.
 */
package com.welsatec.bytefun.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welsatec.bytefun.base.FzAdapter
import com.welsatec.bytefun.base.FzHolder
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.databinding.CardMainItemBinding

class CardMainAdapter(val cardType: Int = 0): FzAdapter<Card>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FzHolder {
        return FzHolder(
            CardMainItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        )
    }

    override fun onBindViewHolder(holder: FzHolder, position: Int) {
        val pojo = data[position]

        val binding = holder.binding as CardMainItemBinding
        when (cardType) {
            0 -> {
                binding.tvTitle.visibility = View.VISIBLE
                binding.ivPic.visibility = View.INVISIBLE

                binding.tvTitle.text = pojo.characters
            }
            // A cardType other than 0, 1 or 2 matches no branch, so a recycled holder keeps
            // whatever the previous bind left in it.
            1,2 -> {
                binding.tvTitle.visibility = View.INVISIBLE
                binding.ivPic.visibility = View.VISIBLE

                Glide.with(mContext).load(pojo.pic).into(binding.ivPic)
            }
        }
    }
}
