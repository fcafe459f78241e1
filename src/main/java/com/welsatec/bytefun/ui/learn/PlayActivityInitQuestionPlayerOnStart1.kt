package com.welsatec.bytefun.ui.learn

class PlayActivityInitQuestionPlayerOnStart1(private val activity: PlayActivity) : () -> Unit{
                override fun invoke() {
                    // Back to full volume; the stop handler sets it to zero.
                    activity.questionPlayer?.setVolume(1f, 1f)
                }
            }
