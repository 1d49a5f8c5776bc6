/*
 * Exercises the notebook tab of MainActivity and its editor, AddNotebookActivity. A click on the
 * main activity only records the started intent, and openEditor builds the editor from that
 * intent. The editor's save, delete and picture picker write to NotebookRepository, which the
 * tests read back alongside the rendered list rows. addNote runs the whole path: switch to the
 * notebook tab, open the editor, type, pick the fourth picture, then save. Because the tests build
 * the started activities themselves, an editor closing shows up only as isFinishing.
 */
package com.lq.weather.liuying

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.notebook.NotebookRepository
import com.renrino.app.MainActivity
import com.weather.app.notebook.AddNotebookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class NotebookTest : AppTest() {

    /**
     * The activity is built on first use, so each test starts from its own.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * This is a getter, so the RecyclerView is looked up again on every use.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.recycler_notebook)

    private fun openEditor(click: () -> Unit): AddNotebookActivity {
        click()
        // The click only records an intent. Building the activity from nextStartedActivity is what
        // opens the editor, and the build fails if the click started nothing.
        return Robolectric.buildActivity(AddNotebookActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun AddNotebookActivity.type(title: String, content: String) {
        findViewById<EditText>(R.id.et_add_notebook_title).setText(title)
        findViewById<EditText>(R.id.et_add_notebook_content).setText(content)
    }

    private fun row(position: Int): View {
        // Laying out with a fixed frame binds the view holders. Without it the holder is null and
        // the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowTexts(position: Int) = listOf(R.id.title, R.id.content).map { row(position).findViewById<TextView>(it).text.toString() }

    private fun addNote(title: String, content: String): AddNotebookActivity {
        // Advancing the clock two seconds first lets consecutive addNote calls each register their
        // tab click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        main.findViewById<View>(R.id.ll_three).performClick()
        val editor = openEditor { main.findViewById<View>(R.id.iv_notebook_add).performClick() }
        editor.type(title, content)
        pickPicture(editor)
        editor.findViewById<View>(R.id.tv_add_notebook_save).performClick()
        return editor
    }

    /** Opens the picture picker and saves its fourth picture. */
    private fun pickPicture(editor: AddNotebookActivity) {
        editor.findViewById<View>(R.id.iv_notebook_picture_add).performClick()
        // Idling runs the pending fragment work, so the picker can then be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = editor.supportFragmentManager.findFragmentByTag("notebookPictureDialog")!!.requireView()
        val pictures = picker.findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        pictures.measure(0, 0); pictures.layout(0, 0, 1000, 2000)
        // Position 3 is the fourth picture. After a save it appears as the note's commemoration
        // id, R.mipmap.ic_day_3.
        pictures.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        picker.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
    }

    @Test
    fun emptyListShowsTheEmptyView() {
        main.findViewById<View>(R.id.ll_three).performClick()
        // An empty notebook still reports one adapter item, the empty-view row.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun addedNoteIsStoredWithItsPictureAndListed() {
        val editor = addNote("周末", "去公园")
        assertTrue(editor.isFinishing)
        val saved = NotebookRepository.getNotebooks().single()
        assertEquals("周末", saved.title)
        assertEquals(R.mipmap.ic_day_3, saved.commemoration!!.id)
        assertEquals(listOf("周末", "去公园"), rowTexts(0))
    }

    @Test
    fun thePicturePickerStillPicksAfterARotation() {
        main.findViewById<View>(R.id.ll_three).performClick()
        main.findViewById<View>(R.id.iv_notebook_add).performClick()
        val controller = Robolectric.buildActivity(AddNotebookActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        controller.get().findViewById<View>(R.id.iv_notebook_picture_add).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate rebuilds the editor as a rotation would. The restored picker must still deliver
        // to the new activity, which the visible iv_notebook_picture_show confirms.
        val editor = controller.recreate().get()
        pickPicture(editor)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.iv_notebook_picture_show).visibility)
    }

    @Test
    fun titleAndContentAreRequired() {
        main.findViewById<View>(R.id.ll_three).performClick()
        val editor = openEditor { main.findViewById<View>(R.id.iv_notebook_add).performClick() }
        editor.type("", "内容")
        // A blank title disables save. The click is still made to check that it brings the refusal
        // toast and stores nothing.
        assertTrue(!editor.findViewById<View>(R.id.tv_add_notebook_save).isEnabled)
        editor.findViewById<View>(R.id.tv_add_notebook_save).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        assertTrue(NotebookRepository.getNotebooks().isEmpty())
    }

    @Test
    fun editingANoteReplacesItAndTheNextNoteKeepsTheOthers() {
        addNote("周末", "去公园")
        addNote("购物清单", "买菜")
        // Row 0 is the first note added (周末), so the edits below apply to it.
        val editor = openEditor { row(0).performClick() }
        assertEquals("去公园", editor.findViewById<EditText>(R.id.et_add_notebook_content).text.toString())
        editor.type("周日", "去爬山")
        editor.findViewById<View>(R.id.tv_add_notebook_save).performClick()
        // The edited note moves to the end of the repository list, after 购物清单, and its row becomes
        // position 1.
        assertEquals(listOf("购物清单" to "买菜", "周日" to "去爬山"), NotebookRepository.getNotebooks().map { it.title to it.content })
        assertEquals(listOf("周日", "去爬山"), rowTexts(1))
        addNote("读书", "三章")
        // A note added after an edit is appended, and both earlier notes are kept.
        assertEquals(listOf("购物清单", "周日", "读书"), NotebookRepository.getNotebooks().map { it.title })
    }

    @Test
    fun deletingAsksAndConfirmRemoves() {
        addNote("周末", "去公园")
        val editor = openEditor { row(0).performClick() }
        editor.findViewById<View>(R.id.iv_delete).performClick()
        // Cancel leaves the note in place. Only notebook_delete_sure removes it and finishes the
        // editor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notebook_delete_cancel).performClick()
        assertEquals(1, NotebookRepository.getNotebooks().size)
        editor.findViewById<View>(R.id.iv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notebook_delete_sure).performClick()
        assertTrue(NotebookRepository.getNotebooks().isEmpty())
        assertTrue(editor.isFinishing)
    }
}
