package com.welsatec.bytefun.ui.learn

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.FzAdapter
import com.welsatec.bytefun.base.FzHolder
import com.welsatec.bytefun.config.density
import com.welsatec.bytefun.databinding.CardBarItemBinding
import com.welsatec.bytefun.http.Card

/**
 * cardType picks picture cards (0, 1, 3) or text cards (2); currentIndex marks the one highlighted
 * item.
 */
class CardBardAdapter(val cardType: Int = 0) : FzAdapter<Card>() {

    /**
     * -1 matches no position, so every item draws unselected until one is chosen.
     */
    var currentIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FzHolder {
        val binding = CardBarItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return FzHolder(binding)
    }

    override fun onBindViewHolder(holder: FzHolder, position: Int) {
        val item = data[position]
        holder.binding.run {
            this as CardBarItemBinding
            maskLocked.visibility = if (item.locked) View.VISIBLE else View.GONE
            // Both branches set size, scale, visibility and background, because a recycled holder
            // keeps whatever the previous item left.
            if (currentIndex == position) {
                // Sizes are in dp converted to pixels; at density 2.0 the selected wrap is 120 x
                // 120 px, the others 88 x 88.
                ivWrap.layoutParams = ConstraintLayout.LayoutParams(
                    (60f * density).toInt(), (60f * density).toInt()
                )
                arrayOf(ivBG, ivPic, tvTitle).forEach {
                    it.scaleX = 1.13f
                    it.scaleY = 1.13f
                }
                ivWrap.visibility = View.VISIBLE
                ivBG.setImageResource(R.drawable.card_bar_item_1)
            } else {
                ivWrap.layoutParams = ConstraintLayout.LayoutParams(
                    (44f * density).toInt(), (44f * density).toInt()
                )
                arrayOf(ivBG, ivPic, tvTitle).forEach {
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
                ivWrap.visibility = View.INVISIBLE
                ivBG.setImageResource(R.drawable.card_bar_item_0)
            }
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
                    // Colors are set in both branches too, so a recycled text cell never keeps the
                    // highlight.
                    if (currentIndex == position) {
                        tvTitle.setTextColor(Color.parseColor("#ff59A467"))
                        tvTitle.setBackgroundColor(Color.WHITE)
                    } else {
                        tvTitle.setTextColor(Color.parseColor("#ff333333"))
                        tvTitle.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
        }
    }

}
