/*
 * Shows welcome page at pager position 1 from its view binding. Its skip button leaves for
 * HomeActivity through WelcomeActivity.enterHome. The `is` check makes the click a no-op when the
 * fragment is detached or hosted elsewhere.
 */
package com.welsatec.bytefun.unused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsatec.bytefun.databinding.WelcomePageBBinding

class PageB : Fragment() {
    lateinit var binding: WelcomePageBBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; binding has to be assigned here because onViewCreated reads
        // btnSkip from it.
        binding = WelcomePageBBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSkip.setOnClickListener {
            if (activity is WelcomeActivity) {
                (activity as WelcomeActivity).enterHome()
            }
        }
    }
}
