/*
 * Row of dot indicators for a ViewPager, one dot per adapter page, in which the current page's dot
 * is scaled and tinted. init reads the size, spacing, colors and drawable that every dot is built
 * with. setupWithViewPager then creates the dots and registers a listener that moves the
 * highlight. indicatorViews stays index-aligned with page positions.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager
import com.lorvivia.changer.R

class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : LinearLayoutCompat(context, attrs, defStyleAttr) {

  private var pageCount = 0
  private var selectedIndex = 0
  private var indicatorSize = 0
  var selectedScale = 0f
  var selectedColor = 0
  var unselectedColor = 0
  var indicatorSpacing = 0
  var indicatorDrawable = 0
  val indicatorViews = ArrayList<ImageView?>()

  /**
   * Rebuilds every dot and resets the highlight to the first page. With a count of 0 the row is
   * emptied, and setSelectedIndex returns at its range check.
   */
  private fun setPageCount(pageCount: Int) {
    this.pageCount = pageCount
    selectedIndex = 0
    removeAllViews()
    indicatorViews.clear()
    run {
      var i = 0
      while (i < pageCount) {
        addView(createIndicatorItem(i))
        i++
      }
    }
    setSelectedIndex(selectedIndex)
  }

  private fun setSelectedIndex(selectedIndex: Int) {
    // Out-of-range positions are ignored. Otherwise the previous dot animates back to scale 1 and
    // the new one grows, both over 300 ms.
    if (selectedIndex < 0 || selectedIndex > pageCount - 1) return
    val previousView = indicatorViews[this.selectedIndex]
    previousView!!.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    previousView.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)
    val currentView = indicatorViews[selectedIndex]
    currentView!!.animate().scaleX(selectedScale).scaleY(selectedScale).setDuration(300)
      .start()
    currentView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
    this.selectedIndex = selectedIndex
  }

  private fun createIndicatorItem(position: Int): FrameLayout {
    val layout = FrameLayout(context)
    val imageView = createIndicatorImage()
    layout.addView(imageView)
    indicatorViews.add(imageView)
    // The frame is sized for the fully scaled dot so the growth is not clipped. For example,
    // indicatorSize 10 and selectedScale 1.5 give a 15x15 frame with the 10x10 image centred in
    // it.
    val params = LayoutParams(
      (indicatorSize * selectedScale).toInt(),
      (indicatorSize * selectedScale).toInt()
    )
    // Spacing goes only before the dots after the first, so n dots get n-1 gaps.
    if (position > 0) {
      params.setMargins(indicatorSpacing, 0, 0, 0)
    }
    layout.layoutParams = params
    return layout
  }

  private fun createIndicatorImage(): ImageView {
    val imageView = ImageView(context)
    val params = FrameLayout.LayoutParams(indicatorSize, indicatorSize)
    params.gravity = Gravity.CENTER
    imageView.layoutParams = params
    imageView.setImageResource(indicatorDrawable)
    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    imageView.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)
    return imageView
  }

  fun setupWithViewPager(viewPager: ViewPager) {
    val adapter = viewPager.adapter
    // The adapter must already be set. The count is read only once, so later changes to the
    // adapter are not reflected.
    setPageCount(adapter!!.count)
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageSelected(position: Int) {
        setSelectedIndex(position)
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
      override fun onPageScrollStateChanged(state: Int) {}
    })
  }

  init {
    orientation = HORIZONTAL
    indicatorSize = 10
    indicatorSpacing = 10
    indicatorDrawable = R.drawable.white_circle
    selectedScale = 1f
    selectedColor = Color.WHITE
    unselectedColor = Color.WHITE
    // Values are read by position in the styleable array, so these indices depend on that array's
    // order. The second argument of each call is the fallback used when the attribute is absent.
    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, 0, 0)
    try {
      indicatorSize = typedArray.getDimensionPixelSize(4, 10)
      selectedScale = typedArray.getFloat(2, 1f)
      selectedColor = typedArray.getColor(3, Color.WHITE)
      unselectedColor = typedArray.getColor(5, Color.WHITE)
      indicatorSpacing = typedArray.getDimensionPixelSize(0, 10)
      indicatorDrawable = typedArray.getResourceId(1, R.drawable.white_circle)
    } finally {
      typedArray.recycle()
    }
  }
}
