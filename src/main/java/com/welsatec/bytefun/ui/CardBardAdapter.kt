/*
 * Binds Card items into a bar of cells whose content depends on the cardType fixed at
 * construction. Type 0 shows the card's characters as text and highlights the cell at
 * currentIndex. Types 1 and 2 hide the text and load pic with Glide. To move the highlight, a
 * caller sets currentIndex and rebinds the affected rows.
 */
package com.welsatec.bytefun.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welsatec.bytefun.base.FzAdapter
import com.welsatec.bytefun.base.FzHolder
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.databinding.CardBarItemBinding

class CardBardAdapter (val cardType: Int = 0): FzAdapter<Card>() {
    /**
     * Position of the highlighted cell; -1 matches no position, so at first nothing is
     * highlighted.
     */
    var currentIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FzHolder {
        return FzHolder(
            CardBarItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        )
    }

    override fun onBindViewHolder(holder: FzHolder, position: Int) {
        val pojo = data[position]

        val binding = holder.binding as CardBarItemBinding
        when (cardType) {
            0 -> {
                binding.tvTitle.visibility = View.VISIBLE
                binding.ivPic.visibility = View.INVISIBLE

                binding.tvTitle.text = pojo.characters
                // Both branches set color and background, because a recycled holder would
                // otherwise keep the previous row's highlight.
                if (currentIndex == position) {
                    binding.tvTitle.setTextColor(Color.parseColor("#ff59A467"))
                    binding.tvTitle.setBackgroundColor(Color.WHITE)
                } else {
                    binding.tvTitle.setTextColor(Color.parseColor("#ff333333"))
                    binding.tvTitle.setBackgroundColor(Color.TRANSPARENT)
                }

            }
            1,2 -> {
                binding.tvTitle.visibility = View.INVISIBLE
                binding.ivPic.visibility = View.VISIBLE

                Glide.with(mContext).load(pojo.pic).into(binding.ivPic)
            }
        }
    }


}
