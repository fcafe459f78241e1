package com.welsatec.bytefun.ui.learn

import com.welsatec.bytefun.R
import kotlinx.coroutines.flow.FlowCollector

class PlayActivitySetupButtonClick21(private val activity: PlayActivity) : FlowCollector<Int> {
                override suspend fun emit(value: Int, ) {
                    // Only 0 and 1 change the switch icon; other values keep the current image.
                    when(value) {
                        0 -> {
                            activity.binding.switchPlay.setImageResource(R.drawable.switch_play_0)
                        }
                        1 -> {
                            activity.binding.switchPlay.setImageResource(R.drawable.switch_play_1)
                        }
                        else -> {}
                    }

                    // The click sound and fragment switch run for every value, including values
                    // with no icon.
                    activity.vm.notifyClickSound()
                    activity.showFragment(value)
                }
            }
