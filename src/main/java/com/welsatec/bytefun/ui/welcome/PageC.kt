/*
 * Inflates the last welcome page, shown by WelcomePageAdapter at position 2, with a skip button
 * that leaves the guide for the home screen.
 */
package com.welsatec.bytefun.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsatec.bytefun.databinding.WelcomePageCBinding

class PageC : Fragment() {

    lateinit var binding: WelcomePageCBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelcomePageCBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing happens if the host is not a WelcomeActivity, because as? then gives null.
        binding.btnSkip.setOnClickListener {
            (activity as? WelcomeActivity)?.enterHome()
        }
    }
}
