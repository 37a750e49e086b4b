package com.melsatix.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.*
import android.view.View.*
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.*
import androidx.core.view.allViews
import androidx.lifecycle.ViewModelProvider
import com.melsatix.common.event.EventBus
import com.melsatix.common.ui.user.ImagePickerActivity
import com.melsatix.common.ui.welcome.RegisterUploadAlbumActivity as Album
import com.melsatix.common.utilities.SupportUtil
import com.melsatix.common.viewmodel.*
import io.solbevel.compose.common.WTopBar
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumTest {
    val vm get() = ViewModelProvider(ShareModeProvider)[RegisterViewModel::class.java]
    val up = File("target/up")

    fun launch(hide: Boolean = false) = buildActivity(Album::class.java, Intent().putExtra("hideBack", hide)).setup().get()

    fun idle(until: () -> Boolean = { true }) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(9)
        }
        fail()
    }

    fun Activity.node(s: String) = window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner
        .getAllSemanticsNodes(true).find { "[$s]" in it.config.toString() }

    fun Activity.click(s: String) = node(s)!!.config[SemanticsActions.OnClick].action!!()

    fun file(s: String) = File("target", s).apply { writeText(s) }.path

    @Before
    fun reset() {
        ShareModeProvider.viewModelStore.clear()
        SupportUtil.channel = ""
        up.deleteRecursively()
    }

    @Test
    fun openAndBack() {
        val a = launch()
        a.click("left")
        val b = launch(true)
        b.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.node("丰富相册") != null && a.isFinishing && b.node("left") == null && !b.isFinishing)
    }

    @Test
    fun chooseType() {
        val a = launch()
        assertEquals(listOf(1, 2), listOf(R.id.btnPopSubmit, R.id.btnCancel).map {
            SystemClock.sleep(600)
            a.binding.addMore.performClick()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(it).performClick()
            shadowOf(a).nextStartedActivity.getIntExtra("mediaType", 0)
        })
    }

    @Test
    fun pick() {
        var got = listOf<String>()
        EventBus.withCleanPre<List<String>>("k").observeForever { got = it }
        val p = buildActivity(ImagePickerActivity::class.java, Intent().putExtra("sendKey", "k").putExtra("nextIsClose", true)).setup().get()
        shadowOf(p).receiveResult(shadowOf(p).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file("a")))))
        idle { got.isNotEmpty() }
        assertTrue(File(got[0]).readText() == "a" && p.isFinishing)
    }

    fun upload(key: String, value: Any, s: String): Album {
        val server = UploadServer.start(0, up)
        RegisterViewModel.uploadUrl = "http://localhost:${server.address.port}/upload"
        val a = launch()
        EventBus.withCleanPre<Any>(key).value = value
        assertEquals(VISIBLE, a.binding.proV.visibility)
        idle { vm.register.value == 3 }
        server.stop(0)
        EventBus.clearKey(key, a)
        assertTrue(File(up, s).exists() && a.binding.proV.visibility == GONE && a.binding.nextBtn.currentTextColor == a.getColor(R.color.c33))
        return a
    }

    @Test
    fun uploadPhotoAndGoOn() {
        val a = upload("register_upload_album_key", listOf(file("b")), "b")
        a.binding.nextBtn.performClick()
        idle { a.isFinishing && a.binding.playIcon.visibility == GONE }
    }

    @Test
    fun uploadVideo() = assertEquals(VISIBLE, upload("register_video_up_key", file("c"), "c").binding.playIcon.visibility)

    @Test
    fun nextWithoutFile() {
        val a = launch()
        a.binding.nextBtn.performClick()
        idle()
        assertFalse(a.isFinishing)
        SupportUtil.channel = "huawei"
        a.binding.nextBtn.performClick()
        idle { a.isFinishing && vm.areUploadAlbum.value!! }
    }

    @Test
    fun uploadWithServerDown() {
        RegisterViewModel.uploadUrl = "http://localhost:" + UploadServer.start(0, up).run { stop(0); address.port }
        vm.upload(file("d"), "")
        idle { vm.loading.value == false && vm.areUploadAlbum.value == null }
    }

    @Test
    fun registerFourFinishes() {
        val c = buildActivity(Album::class.java).setup()
        vm.register.value = 4
        c.destroy()
        assertTrue(c.get().isFinishing && !vm.register.hasObservers())
    }

    @Test
    fun topBar() {
        var clicks = 0
        val a = buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { WTopBar("我的", false, rightStr = "保存", rightRes = R.drawable.ic_back, rightClick = { clicks++ }) }
        idle()
        a.click("保存")
        a.click("right")
        assertNotNull(a.node("我的"))
        a.setContent { WTopBar(showLeft = false, rightStr = " ") }
        idle()
        assertTrue(clicks == 2 && a.node(" ") == null)
    }
}
