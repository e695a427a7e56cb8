/*
 * Supplies the changer screen's pages to a ViewPager from the given tab array. It creates a new
 * fragment for each position and takes each page title from that tab's title resource.
 */
package com.lorvivia.changer.feature.changer

import android.annotation.SuppressLint
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment
import com.lorvivia.changer.model.ChangerTab

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
@SuppressLint("WrongConstant")
class ChangerPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val tabs: Array<ChangerTab>
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        // Position 0 is always the categories page, and any other position gets a collections
        // page, whatever tab sits at that index.
        return if (position == 0)
            ChangerCategoriesFragment()
        else
            ChangerCollectionsFragment()
    }

    override fun getPageTitle(position: Int): String {
        return context.getString(tabs[position].titleResId)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager recreate every page on each notifyDataSetChanged.
        return POSITION_NONE
    }
}
