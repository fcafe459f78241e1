/*
 * Holds the state of a card-learning screen as flows: a play type that toggles between two values,
 * a card category, that category's card list, and the current index and card. initCard must run
 * first. It loads user info from the stored JSON, picks the list and restores the saved position.
 * The navigation methods then move the index within bounds and keep card in step with it. The
 * notify methods emit one-shot events from viewModelScope for observers to react to.
 */
package com.welsatec.bytefun.ui.learn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.welsatec.bytefun.config.FzPref
import com.welsatec.bytefun.http.Card
import com.welsatec.bytefun.http.UserInfoResult
import com.welsatec.bytefun.utils.UserSp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LearnVM : ViewModel() {

    companion object {
        const val PLAY_TYPE_SHI = 0
        const val PLAY_TYPE_CAI = 1

        const val CARD_TYPE_FRUIT = 0
        const val CARD_TYPE_WORD = 1
        const val CARD_TYPE_NICK = 2
        const val CARD_TYPE_ANIMAL = 3

    }

    val playType =
        MutableStateFlow(PLAY_TYPE_SHI)
    val cardType =
        MutableStateFlow(CARD_TYPE_FRUIT)
    val cardList =
        MutableStateFlow(
            arrayListOf<Card>()
        )
    val cardIndex =
        MutableStateFlow(0)
    val card =
        MutableStateFlow<Card?>(null)

    /**
     * These shared flows have no replay, so values emitted while nothing collects are dropped.
     */
    val readWord = MutableSharedFlow<Card>()
    val readQuestion = MutableSharedFlow<Card>()
    val readAnswerRight = MutableSharedFlow<Int>()
    val readAnswerWrong = MutableSharedFlow<Int>()
    val clickSound = MutableSharedFlow<Int>()

    val userInfo = MutableStateFlow(UserInfoResult())

    /**
     * Swaps the two play types; any other value is left as it is.
     */
    fun switchPlayType() {
        when (playType.value) {
            PLAY_TYPE_SHI -> playType.value = PLAY_TYPE_CAI
            PLAY_TYPE_CAI -> playType.value = PLAY_TYPE_SHI
        }
    }

    fun initCard(type: Int) {
        // Reloads the user info from the stored JSON on every call.
        userInfo.value = Gson().fromJson(FzPref.userInfo, UserInfoResult::class.java)

        cardType.value = type

        var tempCardList: ArrayList<Card>
        // Unknown types fall back to the fruit list, while cardType still keeps the given value.
        when (type) {
            CARD_TYPE_FRUIT -> {
                tempCardList = fruitList
            }
            CARD_TYPE_WORD -> {
                tempCardList = wordList
            }
            CARD_TYPE_NICK -> {
                tempCardList = nickList
            }
            CARD_TYPE_ANIMAL -> {
                tempCardList = animalList
            }
            else -> {
                tempCardList = fruitList
            }
        }
        cardList.value = tempCardList

        // Restores the saved position for this category; unknown types use the fruit position,
        // matching the list fallback above.
        val position = when (cardType.value) {
            CARD_TYPE_FRUIT -> UserSp.lastFruitPosition
            CARD_TYPE_WORD -> UserSp.lastWordPosition
            CARD_TYPE_NICK -> UserSp.lastNickPosition
            CARD_TYPE_ANIMAL -> UserSp.lastAnimalPosition
            else -> UserSp.lastFruitPosition
        }

        cardIndex.value = position
        card.value = cardList.value[cardIndex.value]
    }

    fun cardIndexPrev() {
        // At index 0 nothing changes, so the first card stays selected.
        if (cardIndex.value > 0) {
            cardIndex.value--
            card.value = cardList.value[cardIndex.value]
        }
    }

    fun cardIndexNext() {
        // With 5 cards, index 4 is the last one and stays 4.
        if (cardIndex.value < cardList.value.size - 1) {
            cardIndex.value++
            card.value = cardList.value[cardIndex.value]
        }
    }

    fun cardIndexSelect(index: Int) {
        // An out-of-range index is ignored, leaving both the index and the card unchanged.
        if (index >= 0 && index <= cardList.value.size - 1) {
            cardIndex.value = index
            card.value = cardList.value[cardIndex.value]
        }
    }

    fun notifyReadWord() {
        // Emitting happens in a coroutine because emit can suspend; nothing is emitted while card
        // is null.
        viewModelScope.launch {
            card.value?.let { readWord.emit(it) }
        }
    }

    fun notifyReadQuestion() {
        viewModelScope.launch {
            card.value?.let { readQuestion.emit(it) }
        }
    }

    fun notifyReadAnswerRight() {
        // The value 1 only marks the event; collectors receive no other data.
        viewModelScope.launch {
            readAnswerRight.emit(1)
        }
    }

    fun notifyReadAnswerWrong() {
        viewModelScope.launch {
            readAnswerWrong.emit(1)
        }
    }

    fun notifyClickSound() {
        viewModelScope.launch {
            clickSound.emit(1)
        }
    }

}
