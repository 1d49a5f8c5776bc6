/*
 * Drives the dustbin screen of MainActivity through its real views under Robolectric. Each test
 * reaches the screen through the lazily built activity, throws paper balls through the add dialog,
 * and then checks three things: the rendered rows, which of the tip and pictures are visible, and
 * the count stored in MmkvUtils under "dustbinCount". The helpers build on each other, from tap to
 * openAddDialog to throwPaper. listed lays the list out before reading rows, because view holders
 * exist only after layout.
 */
package com.lq.weather.liuying

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.util.MmkvUtils
import app.ui.dialog2.DustbinDialog
import app.ui.dialog2.ClearConfirmDialog
import app.ui.dialog2.ClearedDialog
import com.renrino.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class DustbinTest : AppTest() {

    /**
     * The activity is built on first use, so each test gets its own. Clicking ll_four moves it to
     * the dustbin screen before any helper looks up views.
     */
    private val main by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            it.findViewById<View>(R.id.ll_four).performClick()
        }
    }

    private fun view(id: Int): View = main.findViewById(id)

    /** Taps a view as a user would: the app ignores a second tap within two seconds. */
    private fun tap(id: Int) {
        // Advancing the main looper's clock first puts back-to-back taps, such as two
        // openAddDialog calls in a row, outside the ignored window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view(id).performClick()
    }

    private fun openAddDialog(): DustbinDialog {
        tap(R.id.iv_add)
        // The cast fails the test if the tap opened no dialog or opened a different kind.
        return ShadowDialog.getLatestDialog() as DustbinDialog
    }

    private fun throwPaper(text: String) = openAddDialog().run {
        findViewById<EditText>(R.id.edt_content).setText(text)
        findViewById<View>(R.id.tv_sure).performClick()
    }

    private fun listed(): List<String> {
        val list = view(R.id.rv_dustbin) as RecyclerView
        // A fixed 1000 by 2000 frame makes the RecyclerView bind its holders. Without it
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_holiday).text.toString()
        }
    }

    @Test
    fun emptyBinShowsTheTip() {
        assertEquals(View.VISIBLE, view(R.id.tv_add_tip).visibility)
        assertEquals(View.GONE, view(R.id.rv_dustbin).visibility)
        assertEquals(View.GONE, view(R.id.img1).visibility)
    }

    @Test
    fun addedPaperBallsShowNewestFirst() {
        throwPaper("考试")
        val dialog = openAddDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("加班")
        // With one ball already in the bin, the counter reads 2/1000 before the second is thrown.
        assertEquals("2/1000", dialog.findViewById<TextView>(R.id.tv_count).text.toString())
        dialog.findViewById<View>(R.id.tv_sure).performClick()

        assertEquals(2, MmkvUtils.getInt("dustbinCount"))
        // The newest ball is listed first: 加班 was thrown after 考试.
        assertEquals(listOf("加班", "考试"), listed())
        // With two balls in the bin img2 shows and img3 stays hidden.
        assertEquals(View.VISIBLE, view(R.id.img2).visibility)
        assertEquals(View.GONE, view(R.id.img3).visibility)
        assertEquals(View.GONE, view(R.id.tv_add_tip).visibility)
    }

    @Test
    fun blankTextAddsNothingAndCancelKeepsTheDraft() {
        // Whitespace-only text is treated as blank, so the stored count stays at zero.
        throwPaper("   ")
        assertEquals(0, MmkvUtils.getInt("dustbinCount"))

        // Cancelling keeps the typed draft, and the next add dialog opens with it still filled in.
        openAddDialog().run {
            findViewById<EditText>(R.id.edt_content).setText("没写完")
            findViewById<View>(R.id.tv_cancel).performClick()
        }
        assertEquals("没写完", openAddDialog().findViewById<EditText>(R.id.edt_content).text.toString())
    }

    @Test
    fun theThousandthBallIsTheLast() {
        // Seeding the stored count at the limit sends the next throw down the refusal path.
        MmkvUtils.putInt("dustbinCount", 1000)
        throwPaper("再一个")
        // Idling runs the work the click queued, so the toast is read after it is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("最多支持丢入1000个纸团", ShadowToast.getTextOfLatestToast())
        assertEquals(1000, MmkvUtils.getInt("dustbinCount"))
    }

    @Test
    fun emptyingAsksThenClearsAndSaysSo() {
        throwPaper("考试")
        // The first confirm dialog is cancelled with bt_cancle, and the ball must still be listed
        // afterwards.
        tap(R.id.iv_center)
        (ShadowDialog.getLatestDialog() as ClearConfirmDialog).findViewById<View>(R.id.bt_cancle).performClick()
        assertEquals(listOf("考试"), listed())

        // The second time bt_quit confirms. That empties the bin, opens ClearedDialog, resets the
        // stored count to zero and shows the tip again.
        tap(R.id.iv_center)
        (ShadowDialog.getLatestDialog() as ClearConfirmDialog).findViewById<View>(R.id.bt_quit).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ClearedDialog)
        assertEquals(0, MmkvUtils.getInt("dustbinCount"))
        assertEquals(View.GONE, view(R.id.rv_dustbin).visibility)
        assertEquals(View.VISIBLE, view(R.id.tv_add_tip).visibility)
    }
}
