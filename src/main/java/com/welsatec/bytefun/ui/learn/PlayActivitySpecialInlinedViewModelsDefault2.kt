package com.welsatec.bytefun.ui.learn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PlayActivitySpecialInlinedViewModelsDefault2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() : ViewModelStore {
        // Uses the activity's own store, so these view models share its lifetime.
        return activity.viewModelStore
    }
}
