package com.welsatec.bytefun.ui.learn

import kotlinx.coroutines.CoroutineScope

class PlayActivityRun1Block(private val block: () -> Unit) : suspend CoroutineScope.() -> Unit{
                override suspend fun invoke(scope: CoroutineScope) {
                    // Runs the plain block as a coroutine body; the scope is ignored.
                    block()
                }
            }
