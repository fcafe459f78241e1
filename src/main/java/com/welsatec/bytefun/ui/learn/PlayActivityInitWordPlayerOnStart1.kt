package com.welsatec.bytefun.ui.learn

class PlayActivityInitWordPlayerOnStart1(private val activity: PlayActivity) : () -> Unit{
                override fun invoke() {
                    // Back to full volume; the stop handler sets it to zero.
                    activity.wordPlayer?.setVolume(1f, 1f)
                }
            }
