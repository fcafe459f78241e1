package com.welsatec.bytefun.ui.learn

import android.media.MediaPlayer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PlayActivityPlayStep2Listener(private val continuation: CancellableContinuation<Unit>) : MediaPlayer.OnCompletionListener{
                override fun onCompletion(player: MediaPlayer?) {
                    // Resumes the coroutine waiting on this step once the player reaches the end.
                    continuation.resume(Unit)
                }
            }
