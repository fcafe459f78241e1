/*
 * A card-guessing quiz: each card in the shared LearnVM's list is asked by voice, and the child
 * must pick it from a grid of six cards. Collecting vm.cardIndex rebuilds the grid through
 * makeQuestion, which also stores the answer's slot in questionKeyIndex; the adapter's tap
 * callback compares the tapped slot against it. Each button and grid tap is ignored while the
 * static PlayActivity.waitVoice or waitAnim flags are set, and the right and wrong animations hold
 * waitAnim until they end. A right answer moves to the next card after 2500 ms unless that card is
 * locked or missing.
 */
package com.welsatec.bytefun.ui.learn

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welsatec.bytefun.R
import com.welsatec.bytefun.base.BaseFragment
import com.welsatec.bytefun.config.onSingleClick
import com.welsatec.bytefun.databinding.CaiFragmentBinding
import com.welsatec.bytefun.databinding.CardCaiBinding
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.ui.user.pay.VipOpenDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import yuluyao.frog.Divider

class CaiFragment : BaseFragment() {

    lateinit var binding: CaiFragmentBinding
    /**
     * Scoped to the activity, so the card list and index are shared with the host activity and any
     * fragment using the same view model.
     */
    private val vm: LearnVM by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CaiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before setupCardGrid, because the adapter is built with it; missing arguments fall
        // back to 0.
        cardType = arguments?.getInt("cardType") ?: 0
        setupBg()
        setupButtons()
        setupCardGrid()
        setupCai()


        // Asks the first question once the view exists; later questions are asked by the buttons
        // and the auto-advance.
        vm.notifyReadQuestion()

    }

    private fun setupCai() {
    }


    private fun setupBg() {
        Glide.with(this).asGif()
            .load(R.drawable.bg_play_cai_1)
            .into(binding.bgScreen1)

    }

    /**
     * Stays -1 until makeQuestion runs, and grid slots are 0 to 5, so no tap counts as right
     * before a question exists.
     */
    private var questionKeyIndex = -1
    private fun setupButtons() {
        binding.btnPrevious.onSingleClick {
            if (PlayActivity.waitVoice) return@onSingleClick
            if (PlayActivity.waitAnim) return@onSingleClick

            vm.notifyClickSound()

            // Changing the index makes the cardIndex collector in setupCardGrid rebuild the grid,
            // and the selection ring is cleared so it does not carry over to the new cards.
            vm.cardIndexPrev()
            vm.notifyReadQuestion()
            gridAdapter.selectedIndex = -1
            gridAdapter.notifyDataSetChanged()

        }

        binding.btnNext.onSingleClick {
            if (PlayActivity.waitVoice) return@onSingleClick
            if (PlayActivity.waitAnim) return@onSingleClick

            // Nothing happens on the last card, e.g. with 10 cards at index 9, 9 >= 9.
            if (vm.cardIndex.value >= vm.cardList.value.size - 1) return@onSingleClick

            val nextCard = vm.cardList.value[vm.cardIndex.value + 1]
            // A locked next card opens the VIP dialog instead of advancing; its submit action
            // casts the dialog's activity to PlayActivity and calls checkLogin.
            if (nextCard.locked) {
                val diag = VipOpenDialog.newInstance()
                diag.onSubmit = {
                    (diag.activity as PlayActivity).checkLogin()

                }
                diag.show(childFragmentManager, "openvip")

                return@onSingleClick
            }


            vm.notifyClickSound()

            vm.cardIndexNext()
            vm.notifyReadQuestion()
            gridAdapter.selectedIndex = -1
            gridAdapter.notifyDataSetChanged()

        }

        binding.btnAgain.onSingleClick {
            if (PlayActivity.waitVoice) return@onSingleClick
            if (PlayActivity.waitAnim) return@onSingleClick

            vm.notifyClickSound()

            // Re-reads the current question without changing the index, so the grid keeps its
            // cards and layout.
            vm.notifyReadQuestion()
            gridAdapter.selectedIndex = -1
            gridAdapter.notifyDataSetChanged()
        }


        // Shows the lock badge when the following card is locked, e.g. index 4 of 6 cards checks
        // card 5; on the last card the badge keeps whatever visibility it had.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardIndex.collect {
                val nextIndex = vm.cardIndex.value + 1
                if (nextIndex <= vm.cardList.value.size - 1) {
                    val nextCard = vm.cardList.value[nextIndex]

                    binding.btnNextLock.visibility = if (nextCard.locked) View.VISIBLE else View.GONE

                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardIndex.collect {
                // The index is 0-based, so the label shows it plus one, paired with the "/total"
                // label below.
                binding.tvIndex.text = (it + 1).toString()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            vm.cardList.collect {
                binding.tvTotal.text = "/${it.size}"
            }
        }

    }

    private lateinit var gridAdapter: CardGridAdapter
    private var cardType: Int = 0
    private fun setupCardGrid() {
        // Three columns, so the six cards of a question fill two rows.
        binding.rvCardGrid.layoutManager = GridLayoutManager(mContext, 3)
        binding.rvCardGrid.addItemDecoration(Divider(12f))

        gridAdapter = CardGridAdapter(cardType)
        binding.rvCardGrid.adapter = gridAdapter

        // Receives the tapped slot after the adapter has moved its selection; a match with
        // questionKeyIndex from the latest makeQuestion counts as right.
        gridAdapter.onItemClick = {
            vm.notifyClickSound()

            if (it == questionKeyIndex) {
                binding.celibrate.visibility = View.VISIBLE
                binding.celibrate.playAnimation()
                // Blocks every tap until the animation ends; the listener removes itself so
                // repeated right answers do not stack listeners.
                PlayActivity.waitAnim = true
                binding.celibrate.addAnimatorListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.celibrate.visibility = View.GONE
                        binding.celibrate.removeAnimatorListener(this)
                        PlayActivity.waitAnim = false
                    }

                })



                vm.notifyReadAnswerRight()

                val next = vm.cardIndex.value + 1

                // Auto-advance only when a next card exists and is not locked; otherwise the
                // player stays and must use Next, which shows the VIP dialog for a locked card.
                if (next <= vm.cardList.value.size - 1 && !vm.cardList.value[next].locked) {
                    // Runs in the fragment's lifecycleScope rather than the view's, so the delayed
                    // step is cancelled only when the fragment itself is destroyed.
                    lifecycleScope.launch {
                        delay(2500)
                        // Next, or a second right tap, may have advanced meanwhile.
                        if (vm.cardIndex.value != next - 1) return@launch
                        vm.cardIndexNext()
                        vm.notifyReadQuestion()
                        gridAdapter.selectedIndex = -1
                        gridAdapter.notifyDataSetChanged()
                    }
                }


            } else {
                //答错

                binding.mouseRegular.visibility = View.GONE
                // Swaps the idle mouse for the error animation; the end listener swaps them back
                // and clears waitAnim.
                binding.mouseError.visibility = View.VISIBLE
                binding.mouseError.playAnimation()
                PlayActivity.waitAnim = true
                binding.mouseError.addAnimatorListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.mouseRegular.visibility = View.VISIBLE
                        binding.mouseError.visibility = View.GONE
                        binding.mouseError.removeAnimatorListener(this)
                        PlayActivity.waitAnim = false
                    }

                })



                vm.notifyReadAnswerWrong()

            }

        }

        // Each index this collects produces a fresh shuffled question, so revisiting a card gives
        // a new layout and a new answer slot.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.cardIndex.collect {

                val list = makeQuestion(it)

                // Clears and refills the adapter's own list rather than replacing it, since the
                // adapter holds that instance.
                gridAdapter.data.clear()
                gridAdapter.data.addAll(list)
                gridAdapter.notifyDataSetChanged()

            }
        }

        lifecycleScope.launchWhenCreated {

        }

    }

    /**
     * Builds the six-card grid for the card at index: that card plus up to five others, shuffled.
     * It needs at least six cards, since keyIndex can be up to 5 and must not exceed the size of
     * other. It also sets questionKeyIndex as a side effect.
     */
    fun makeQuestion(index: Int): ArrayList<Card> {
        val tempList = vm.cardList.value.toMutableList()
        // Taking the answer out of the copy keeps it from also being drawn as one of the five
        // distractors.
        val key = tempList.removeAt(index)
        // Picks the answer's slot among the six grid positions, e.g. keyIndex = 3 puts the answer
        // fourth.
        val keyIndex = arrayOf(0, 1, 2, 3, 4, 5).random()

        // Distractors are the first five of a shuffled copy, so they differ on each call; the
        // answer is then inserted at keyIndex, which is valid because other holds five items.
        val other = tempList.shuffled().take(5).toMutableList()
        other.add(keyIndex, key)
        questionKeyIndex = keyIndex
        // toMutableList on a list builds an ArrayList, which is what this cast relies on.
        return other as ArrayList<Card>
    }


    companion object {
        /**
         * Stores cardType under the same "cardType" key that onViewCreated reads back.
         */
        fun newInstance(cardType: Int): CaiFragment {
            val args = Bundle()
            args.putInt("cardType", cardType)
            val fragment = CaiFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Only hides the lock badge; the cards' locked flags are not changed here, so Next still
     * checks them.
     */
    fun onOpenVip() {
        binding.btnNextLock.visibility = View.GONE
    }

    /**
     * Draws each card as text or picture according to cardType, and marks the tapped slot with the
     * ivWrap ring.
     */
    class CardGridAdapter(val cardType: Int = 0) :
        RecyclerView.Adapter<CardGridAdapter.Holder>() {

        val data = arrayListOf<Card>()
        var onItemClick: ((Int) -> Unit)? = null

        /**
         * Slot of the ring, or -1 for none; the fragment resets it to -1 whenever the question is
         * asked again.
         */
        var selectedIndex = -1

        override fun getItemCount() = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            val bd = CardCaiBinding.inflate(inflater, parent, false)
            return Holder(bd)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = data[position]

            with(holder.bd) {

                // INVISIBLE rather than GONE keeps every card the same size whether or not it is
                // selected.
                ivWrap.visibility = if (selectedIndex == position) View.VISIBLE else View.INVISIBLE
                // Word cards show the characters as text, the other three the picture. Any
                // other value leaves the recycled views as they were.
                when (cardType) {
                    LearnVM.CARD_TYPE_WORD -> {
                        tvTi.visibility = View.VISIBLE
                        ivPic.visibility = View.INVISIBLE
                        tvTi.text = item.characters
                    }

                    LearnVM.CARD_TYPE_FRUIT, LearnVM.CARD_TYPE_NICK, LearnVM.CARD_TYPE_ANIMAL -> {
                        tvTi.visibility = View.INVISIBLE
                        ivPic.visibility = View.VISIBLE
                        Glide.with(holder.itemView)
                            .load(item.pic)
                            .into(ivPic)
                    }

                }
            }

            // The listener is set on each bind and captures that bind's position; the old and new
            // slots are redrawn before the fragment's callback decides right or wrong.
            holder.itemView.onSingleClick {
                if (PlayActivity.waitVoice) return@onSingleClick
                if (PlayActivity.waitAnim) return@onSingleClick

                val before = selectedIndex
                selectedIndex = position
                notifyItemChanged(before)
                notifyItemChanged(position)
                onItemClick?.invoke(position)
            }
        }

        class Holder(val bd: CardCaiBinding) : RecyclerView.ViewHolder(bd.root)
    }
}
