package com.welsatec.bytefun.ui.learn

import android.media.MediaPlayer

class PlayActivityInitWordPlayerOnCreate1(private val activity: PlayActivity) : () -> Unit{
                override fun invoke() {
                    // Creates a new player at full volume and stores it on the activity.
                    activity.wordPlayer = MediaPlayer().also {
                        it.setVolume(1f, 1f)
                    }
                }
            }
