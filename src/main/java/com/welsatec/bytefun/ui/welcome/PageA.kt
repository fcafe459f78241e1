/*
 * Inflates the first welcome page and wires its skip button to WelcomeActivity.enterHome, which
 * opens the home screen and closes the guide.
 */
package com.welsatec.bytefun.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsatec.bytefun.databinding.WelcomePageABinding

class PageA : Fragment() {

    lateinit var binding: WelcomePageABinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelcomePageABinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With as? the tap does nothing when the fragment has no activity or is hosted by another
        // activity.
        binding.btnSkip.setOnClickListener {
            (activity as? WelcomeActivity)?.enterHome()
        }
    }
}
