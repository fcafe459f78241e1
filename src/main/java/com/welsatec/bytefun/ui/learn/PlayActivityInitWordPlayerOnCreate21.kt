package com.welsatec.bytefun.ui.learn

import com.welsatec.bytefun.http.Card
import kotlinx.coroutines.flow.FlowCollector

class PlayActivityInitWordPlayerOnCreate21(private val activity: PlayActivity) : FlowCollector<Card> {
                override suspend fun emit(value: Card, ) {
                    // Each emitted card is passed to playReadWord, one at a time.
                    activity.playReadWord(value!!)
                }
            }
