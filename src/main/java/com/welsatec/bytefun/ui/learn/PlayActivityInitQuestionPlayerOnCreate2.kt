package com.welsatec.bytefun.ui.learn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayActivityInitQuestionPlayerOnCreate2(private val activity: PlayActivity) : suspend CoroutineScope.() -> Unit {
                override suspend fun invoke(scope: CoroutineScope) {
                    var startPlayJob: Job? = null
                    activity.vm.readQuestion.collect { card ->
                        startPlayJob?.cancel()

                        // Each new card cancels the pending start, so after a quick run of cards
                        // only the latest one is read.
                        startPlayJob = scope.launch {
                            // Waits 500 to 999 ms; for example, Math.random() of 0.3 gives 650 ms.
                            delay((500 + Math.random() * 500).toLong())
                            activity.playReadQuestion(card?.read)
                        }
                    }
                }
            }
