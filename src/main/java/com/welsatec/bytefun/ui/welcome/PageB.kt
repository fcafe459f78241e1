/*
 * Inflates the middle welcome page, whose skip button asks the hosting WelcomeActivity to open the
 * home screen.
 */
package com.welsatec.bytefun.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsatec.bytefun.databinding.WelcomePageBBinding

class PageB : Fragment() {

    lateinit var binding: WelcomePageBBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, before onViewCreated reads it; reading the lateinit field
        // earlier would throw.
        binding = WelcomePageBBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSkip.setOnClickListener {
            (activity as? WelcomeActivity)?.enterHome()
        }
    }
}
