package com.welsatec.bytefun.ui.learn

import kotlinx.coroutines.CoroutineScope

class PlayActivityInitWordPlayerOnCreate2(private val activity: PlayActivity) : suspend CoroutineScope.() -> Unit {
                override suspend fun invoke(scope: CoroutineScope) {
                    // Collects until the scope is cancelled; a null card throws
                    // NullPointerException.
                    activity.vm.readWord.collect { card ->
                        activity.playReadWord(card!!)
                    }
                }
            }
