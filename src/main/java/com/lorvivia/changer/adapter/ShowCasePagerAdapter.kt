/*
 * Gives a ViewPager one image page for each drawable resource id, scaled to fit inside the page.
 * Each page view is also the key object that instantiateItem returns. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view from the container.
 */
package com.lorvivia.changer.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter

/**Used as ViewPager adapter for showing images on active page with index*/
class ShowCasePagerAdapter(private val context: Context, private val imageResIds: IntArray) :
  PagerAdapter() {

  /**
   * position must lie within imageResIds, whose size getCount reports.
   */
  override fun instantiateItem(collection: ViewGroup, position: Int): AppCompatImageView {
    val view = AppCompatImageView(context).apply {
      setImageResource(imageResIds[position])
      scaleType = ImageView.ScaleType.FIT_CENTER
      adjustViewBounds = true
    }
    collection.addView(view)

    return view
  }

  override fun destroyItem(collection: ViewGroup, position: Int, view: Any) =
    collection.removeView(view as View)

  override fun getCount(): Int = imageResIds.size

  override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
