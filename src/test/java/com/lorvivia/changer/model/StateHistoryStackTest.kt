package com.lorvivia.changer.model

import android.app.Application
import android.os.Parcel
import com.lorvivia.domian.ImageQuery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateHistoryStackTest {
    @Test
    fun theHistoryComesBackFromAParcel() {
        val stack = StateHistoryStack().apply {
            push(SortMap(ImageQuery.category(47, "rating", 3), 12))
            push(SortMap(ImageQuery.category(34, "new", 1), 3))
        }
        val parcel = Parcel.obtain()
        parcel.writeParcelable(stack, 0)
        parcel.setDataPosition(0)

        val restored = parcel.readParcelable<StateHistoryStack>(StateHistoryStack::class.java.classLoader)!!
        assertEquals(stack.toList(), restored.toList())
        assertEquals(3, restored.peekLastPosition())
    }
}
