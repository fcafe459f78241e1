package com.welsatec.bytefun.ui.learn

class PlayActivityInitWordPlayerOnStop1(private val activity: PlayActivity) : () -> Unit {
                override fun invoke() {
                    // Mutes only; the playback state of the player is left unchanged.
                    activity.wordPlayer?.setVolume(0f, 0f)
                }
            }
