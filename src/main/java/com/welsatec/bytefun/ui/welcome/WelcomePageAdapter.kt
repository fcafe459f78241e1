/*
 * Supplies the welcome pager with a new fragment for each of three positions, in the order PageA,
 * PageB, PageC.
 */
package com.welsatec.bytefun.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WelcomePageAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        // Positions outside 0 to 2 throw, and a getCount of 3 keeps the pager from asking for
        // them.
        return when (position) {
            0 -> PageA()
            1 -> PageB()
            2 -> PageC()
            else -> throw RuntimeException("invalid position")
        }
    }
}
