package com.welsatec.bytefun.ui.learn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PlayActivitySpecialInlinedViewModelsDefault1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() : ViewModelProvider.Factory{
        // Read on each call, so the factory is taken only when needed.
        return activity.defaultViewModelProviderFactory
    }
}
