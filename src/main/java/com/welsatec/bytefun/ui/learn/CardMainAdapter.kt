package com.welsatec.bytefun.ui.learn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.welsatec.bytefun.base.FzAdapter
import com.welsatec.bytefun.base.FzHolder
import com.welsatec.bytefun.databinding.CardMainItemBinding
import com.welsatec.bytefun.http.Card

/**
 * Same cardType meaning as CardBardAdapter: 0, 1 and 3 show item.pic, 2 shows item.characters.
 */
class CardMainAdapter(val cardType: Int = 0) : FzAdapter<Card>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FzHolder {
        val binding = CardMainItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return FzHolder(binding)
    }

    override fun onBindViewHolder(holder: FzHolder, position: Int) {
        val item = data[position]
        holder.binding.run {
            this as CardMainItemBinding
            // Each branch sets both visibilities because holders are reused; INVISIBLE keeps the
            // hidden view's space, so every cell keeps one size.
            when(cardType) {
                // picture cards
                0, 1, 3 -> {
                    tvTitle.visibility = View.INVISIBLE
                    ivPic.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.pic).into(ivPic)
                }
                // text cards
                2 -> {
                    tvTitle.visibility = View.VISIBLE
                    ivPic.visibility = View.INVISIBLE
                    tvTitle.text = item.characters
                }
            }
        }
    }

}
