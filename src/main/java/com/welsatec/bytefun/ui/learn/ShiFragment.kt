/*
 * Shows one card type as a swipeable card pager above a strip of thumbnails, both fed by the
 * activity-scoped LearnVM. Each cardList emission refills both adapters, while each cardIndex
 * emission scrolls the pager and the strip, moves the strip highlight, sets the caption and pulses
 * the pager. Swipes, taps and the strip pass the chosen position to vm.cardIndexSelect and do not
 * move the views themselves, so every visual change runs back through that flow. Tapping a locked
 * thumbnail opens a membership dialog, and onOpenVip unlocks the strip and appends the cards the
 * non-member cap held back from the pager.
 */
package com.welsatec.bytefun.ui.learn

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseFragment
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.config.UserSwitch
import com.welsatec.bytefun.config.density
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.CardShiBarBinding
import com.welsatec.bytefun.databinding.CardShiMainBinding
import com.welsatec.bytefun.databinding.ShiFragmentBinding
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.ui.user.pay.VipOpenDialog
import yuluyao.frog.Divider
import yuluyao.frog.touch.OnItemClickListener
import yuluyao.frog.touch.OnItemSingleClickListener

class ShiFragment : BaseFragment() {

    lateinit var mainAdapter: CardMainAdapter
    lateinit var barAdapter: CardBardAdapter
    /**
     * activityViewModels scopes this to the host activity, so other fragments of that activity
     * share the same card list and selected index.
     */
    val vm by activityViewModels<LearnVM>()
    /**
     * Read from the arguments in onViewCreated before the adapters are built, because each adapter
     * keeps the value it is constructed with.
     */
    var cardType: Int = 0
    lateinit var binding: ShiFragmentBinding

    companion object {
        /**
         * The type is stored under "cardType" in the arguments, which are restored with the
         * fragment, and read back in onViewCreated.
         */
        fun newInstance(cardType: Int): ShiFragment {
            val args = Bundle()
            args.putInt("cardType", cardType)
            val fragment = ShiFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when there are no arguments.
        cardType = arguments?.getInt("cardType") ?: 0
        setupBg()
        setupButtons()
        setupCardBar()
        setupCardMain()
        // Reads the current word once when the view first appears, before any swipe or tap.
        vm.notifyReadWord()
    }

    private fun setupBg() {
        Glide.with(this)
            .asGif()
            .load(R.drawable.pic_shi_flower)
            .into(binding.bgFlower)
    }


    private fun setupButtons() {
        binding.btnAnnounce.onSingleClick {
            vm.notifyReadWord()
            binding.btnAnnounce.playAnimation()
        }

        // Steps the strip back one item from the first fully visible one and aligns it to the
        // start edge; from item 0 the target becomes -1 and nothing scrolls.
        binding.btnScrollPrev.onSingleClick {
            val layoutManager = binding.rvCardBar.layoutManager as LinearLayoutManager
            // Returns -1 when no item is fully visible, which becomes -2 here and is skipped.
            var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            firstPosition--
            if (firstPosition >= 0) {
                layoutManager.scrollToPositionWithOffset(firstPosition, 0)
            }
        }

        // Steps the strip forward one item, e.g. first fully visible 3 scrolls so item 4 sits at
        // the start; -1 (none fully visible) becomes 0.
        binding.btnScrollNext.onSingleClick {
            val layoutManager = binding.rvCardBar.layoutManager as LinearLayoutManager
            var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            firstPosition++
            if (firstPosition >= 0) {
                layoutManager.scrollToPositionWithOffset(firstPosition, 0)
            }
        }
    }

    private fun setupCardMain() {
        mainAdapter = CardMainAdapter(cardType)
        binding.rvCardMain.adapter = mainAdapter

        // Makes each fling settle on a single card, so once the pager is idle one card is fully
        // visible and its position is the selection.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvCardMain)
        binding.rvCardMain.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only when the pager is idle reports each settled swipe once, not on every
                // scroll frame; a position of -1 means no card is fully visible and is ignored.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = binding.rvCardMain.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position >= 0) {
                        // The cardIndex collector below then scrolls the pager and strip and
                        // updates the caption.
                        vm.cardIndexSelect(position)
                        vm.notifyReadWord()
                        binding.btnAnnounce.playAnimation()

                    }
                }
            }
        })
        // Tapping the current card only repeats the reading; the selection stays where it is.
        binding.rvCardMain.addOnItemTouchListener(object : OnItemSingleClickListener() {
            override fun onItemClicked(position: Int) {
                vm.notifyReadWord()
                binding.btnAnnounce.playAnimation()
            }
        })

        // Tied to the view lifecycle, so the collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardList.collect {
                var list: List<Card>
                // The stored user info JSON is parsed again on every emission, so membership is
                // judged at the moment the list arrives.
                val userInfoResult = Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java)
                val isVip = userInfoResult.isMember
                // Non-members only see the first five cards while the global switch is on
                list = if (!isVip) {
                    if (UserSwitch.globalSwitch) {
                        // With 12 cards, a non-member and the switch on, the pager holds cards 0
                        // to 4, while the strip still receives all 12.
                        it.toMutableList().take(5)
                    } else {
                        it.toMutableList()
                    }
                } else {
                    it.toMutableList()
                }
                // Replaces the whole contents and redraws every card.
                mainAdapter.data.clear()
                mainAdapter.data.addAll(list)
                mainAdapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardIndex.collect {newIndex ->
                val layoutManager = binding.rvCardMain.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(newIndex, 0)
                // The caption is read from the VM's full list, not from the pager's possibly
                // capped data, so the index must lie within that list.
                val data = vm.cardList.value[newIndex]
                // Word cards caption with bopomofo, the others with the name. Any other type
                // clears the caption.
                binding.tvInfo.text = when(cardType) {
                    LearnVM.CARD_TYPE_FRUIT-> data.name
                    LearnVM.CARD_TYPE_WORD-> data.bopomofo
                    LearnVM.CARD_TYPE_NICK-> data.name
                    LearnVM.CARD_TYPE_ANIMAL-> data.name
                    else -> ""
                }
                val scaleX = ObjectAnimator.ofFloat(binding.rvCardMain,"scaleX", 1.0f, 1.1f)
                val scaleY = ObjectAnimator.ofFloat(binding.rvCardMain,"scaleY", 1.0f, 1.1f)
                val animator = AnimatorSet()
                animator.playTogether(scaleX,scaleY)
                animator.duration = 600
                // CycleInterpolator(2) follows a sine wave, so the scale swings 1.0 → 1.1 → 0.9 →
                // 1.0 twice within the 600 ms and ends at its normal size.
                animator.interpolator = CycleInterpolator(2.0f)
                animator.start()
            }
        }
    }

    private fun setupCardBar() {
        binding.rvCardBar.addItemDecoration(Divider(5f))
        barAdapter = CardBardAdapter(cardType)
        binding.rvCardBar.adapter = barAdapter
        binding.rvCardBar.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClicked(position: Int) {
                // Tapping the thumbnail that is already selected does nothing.
                val currentIndex = barAdapter.currentIndex
                if (currentIndex != position) {
                    val data = barAdapter.data[position]
                    // A locked card opens the membership dialog and returns before selecting, so
                    // the current index stays unchanged.
                    if (data.locked) {
                        val dialog = VipOpenDialog.newInstance()
                        // The submit action casts the dialog's activity to PlayActivity, so this
                        // only works when the fragment is hosted there.
                        dialog.onSubmit = {
                            (dialog.activity as PlayActivity).checkLogin()
                        }
                        dialog.show(childFragmentManager, "openvip")
                        return
                    }
                    vm.cardIndexSelect(position)
                    vm.notifyReadWord()
                    binding.btnAnnounce.playAnimation()
                }
            }
        })

        // The strip gets the full list with no member cap; each Card's locked flag drives the lock
        // mask instead.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardList.collect {
                val list = it.toMutableList()
                barAdapter.data.clear()
                barAdapter.data.addAll(list)
                barAdapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardIndex.collect {newIndex ->
                val currentIndex = barAdapter.currentIndex
                barAdapter.currentIndex = newIndex
                barAdapter.notifyItemChanged(currentIndex)
                barAdapter.notifyItemChanged(newIndex)
                val layoutManager = binding.rvCardBar.layoutManager as LinearLayoutManager
                // The offset centres the item, treating it as 72dp plus 5dp; e.g. a 720px strip at
                // density 2 gives (720 - 144 - 10) / 2 = 283px from the start edge.
                layoutManager.scrollToPositionWithOffset(newIndex, ((binding.rvCardBar.width-72* density-5* density)/2f).toInt())
            }
        }
    }


    /**
     * Unlocks every thumbnail in place by clearing each Card's locked flag, then redraws the
     * strip.
     */
    fun onOpenVip() {
        barAdapter.data.forEach { it.locked = false }
        barAdapter.notifyDataSetChanged()
        // Appends the cards the non-member cap left out, behind those already shown; a second
        // call finds none left to add.
        val list = vm.cardList.value.toMutableList().drop(mainAdapter.data.size)
        mainAdapter.data.addAll(list)
        mainAdapter.notifyDataSetChanged()
    }

    /**
     * Holds the pager's cards in data, which the fragment fills and refreshes from outside.
     */
    class CardMainAdapter(val cardType: Int = 0): RecyclerView.Adapter<CardMainAdapter.Holder>(){
        val data = ArrayList<Card>()

        class Holder(val bd: CardShiMainBinding): RecyclerView.ViewHolder(bd.root)

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val bd = CardShiMainBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(bd)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = data[position]
            with(holder.bd) {
                // Word cards show the characters and the other three the picture. Other types
                // leave the holder's visibility as inflated or recycled.
                when(cardType) {
                    LearnVM.CARD_TYPE_FRUIT->{
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                    LearnVM.CARD_TYPE_WORD->{
                        tvTitle.visibility = View.VISIBLE
                        ivPic.visibility = View.INVISIBLE
                        tvTitle.text = data.characters
                    }
                    LearnVM.CARD_TYPE_NICK->{
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                    LearnVM.CARD_TYPE_ANIMAL-> {
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                }
            }
        }
    }

    class CardBardAdapter(val cardType: Int = 0): RecyclerView.Adapter<CardBardAdapter.Holder>(){
        val data = ArrayList<Card>()
        /**
         * -1 means no thumbnail is highlighted until the first cardIndex emission arrives.
         */
        var currentIndex: Int = -1
        var callback: (()->Unit)? = null

        class Holder(val bd: CardShiBarBinding): RecyclerView.ViewHolder(bd.root)

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val bd = CardShiBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(bd)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val data = data[position]
            with(holder.bd) {
                // The lock mask follows each Card's own flag, which onOpenVip clears.
                maskLocked.isVisible = data.locked
                // isInvisible keeps the highlight frame's space in the layout, so thumbnails do
                // not shift when the selection moves.
                ivWrap.isInvisible = currentIndex != position
                // Renders like the pager: characters for word cards, pictures for the other three
                // types; any other type leaves the views as they were inflated or recycled.
                when(cardType) {
                    LearnVM.CARD_TYPE_FRUIT->{
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                    LearnVM.CARD_TYPE_WORD->{
                        tvTitle.visibility = View.VISIBLE
                        ivPic.visibility = View.INVISIBLE
                        tvTitle.text = data.characters
                    }
                    LearnVM.CARD_TYPE_NICK->{
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                    LearnVM.CARD_TYPE_ANIMAL->{
                        tvTitle.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView).load(data.pic).into(ivPic)
                    }
                }
            }
        }
    }
}
