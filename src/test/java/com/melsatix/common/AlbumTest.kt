/*
 * Robolectric tests of the album upload screen. One test picks a photo or a video through
 * ImagePickerActivity, uploads it to a local server, and presses next. The other checks the top
 * bar's back, hidden back, and right button clicks. Compose nodes are found by matching text in
 * their semantics.
 */
package com.melsatix.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View.*
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.core.view.allViews
import androidx.lifecycle.ViewModelProvider
import com.melsatix.common.ui.user.ImagePickerActivity
import com.melsatix.common.ui.welcome.RegisterUploadAlbumActivity as Album
import com.melsatix.common.viewmodel.*
import io.solbevel.compose.common.WTopBar
import org.junit.Test
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    /**
     * Drains the main looper up to 300 times with 9 ms pauses, so values posted from the upload
     * thread arrive; fails if until never holds.
     */
    fun idle(until: () -> Boolean = { true }) {
        repeat(300) {
            shadowOf(getMainLooper()).idle()
            if (until()) return
            Thread.sleep(9)
        }
        fail()
    }

    /**
     * Matches s as a bracketed value in the node config's text, so "left" only matches a value
     * printed as [left].
     */
    fun Activity.node(s: String) = window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner
        .getAllSemanticsNodes(true).find { "[$s]" in it.config.toString() }

    /**
     * Runs the node's OnClick action directly and throws if no node matches.
     */
    fun Activity.click(s: String) = node(s)!!.config[SemanticsActions.OnClick].action!!()

    fun pick(button: Int, playIcon: Int) {
        // A fresh store means this run's RegisterViewModel is the one the screen receives from the
        // shared owner.
        ShareModeProvider.viewModelStore.clear()
        val vm = ViewModelProvider(ShareModeProvider)[RegisterViewModel::class.java]
        // Port 0 takes a free port, and the upload URL is pointed at it before the screen starts.
        val server = UploadServer.start(0, File("target/up"))
        RegisterViewModel.uploadUrl = "http://localhost:${server.address.port}/upload"
        val c = buildActivity(Album::class.java).setup()
        val a = c.get()
        a.binding.addMore.performClick()
        // The button picks the media type: the run expects playIcon GONE after btnPopSubmit and
        // VISIBLE after btnCancel.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(button).performClick()
        // Starts the picker from the intent the album screen launched, so its extras carry the
        // event keys.
        val picker = buildActivity(ImagePickerActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Hands back pom.xml as the picked content, so a real file is copied and uploaded.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File("pom.xml").absoluteFile)))
        idle { vm.register.value == 3 }
        server.stop(0)
        // After the pick, the picker is finishing, the progress bar is gone, and next shows color
        // c33.
        assertTrue(picker.isFinishing && a.binding.proV.visibility == GONE && a.binding.playIcon.visibility == playIcon && a.binding.nextBtn.currentTextColor == a.getColor(R.color.c33))
        a.binding.nextBtn.performClick()
        idle { a.isFinishing }
        c.destroy()
        // Destroying the screen must leave no observers on the shared register LiveData.
        assertFalse(vm.register.hasObservers())
        ShareModeProvider.viewModelStore.clear()
    }

    @Test
    fun photoAndVideo() {
        pick(R.id.btnPopSubmit, GONE)
        pick(R.id.btnCancel, VISIBLE)
    }

    @Test
    fun barsAndNextWithoutFile() {
        val a = buildActivity(Album::class.java).setup().get()
        a.click("left")
        // With hideBack there is no back node, and neither back press nor next without a file
        // finishes b.
        val b = buildActivity(Album::class.java, Intent().putExtra("hideBack", true)).setup().get()
        b.onBackPressedDispatcher.onBackPressed()
        b.binding.nextBtn.performClick()
        idle()
        assertTrue(a.node("丰富相册") != null && a.isFinishing && b.node("left") == null && !b.isFinishing)
        var clicks = 0
        val c = buildActivity(ComponentActivity::class.java).setup().get()
        // Clicking the right text and the right icon each calls rightClick, so two clicks are
        // expected.
        c.setContent { WTopBar("我的", rightStr = "保存", rightRes = R.drawable.ic_back, rightClick = { clicks++ }) }
        idle()
        c.click("保存")
        c.click("right")
        assertEquals(2, clicks)
    }
}
