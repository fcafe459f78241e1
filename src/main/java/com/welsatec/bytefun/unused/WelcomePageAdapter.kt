/*
 * Supplies the welcome pager with three fragments: position 0 builds PageA, 1 builds PageB and 2
 * builds PageC. getCount returns 3, so the pager only asks for those positions; any other position
 * throws.
 */
package com.welsatec.bytefun.unused

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WelcomePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> PageA()
            1 -> PageB()
            2 -> PageC()
            else -> throw RuntimeException("invalid position")
        }
    }
}
