/*
 * Runs a registration step in which the user picks one photo or one video, sees it as a rounded
 * thumbnail, and hands it to RegisterViewModel for upload. The picker screen is started with
 * EventBus keys, and its results come back on those keys to setAlbum and the view model's upload
 * calls. A true areUploadAlbum makes the screen post 3 into register, and a register value of 4
 * finishes the screen. The view model comes from ShareModeProvider's instance, not this activity,
 * so onDestroy has to detach the forever-observers and the bus keys.
 */
package com.melsatix.common.ui.welcome

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melsatix.common.R
import com.melsatix.common.databinding.ActivityRegisterUploadAlbumBinding
import com.melsatix.common.event.EventBus
import com.melsatix.common.ui.base.BaseBindingActivity
import com.melsatix.common.ui.user.ImagePickerActivity
import com.melsatix.common.utilities.GlideLoad
import com.melsatix.common.utilities.PopUtil
import com.melsatix.common.utilities.SupportUtil
import com.melsatix.common.utilities.setStopFastClickListener
import com.melsatix.common.viewmodel.RegisterViewModel
import com.melsatix.common.viewmodel.ShareModeProvider
import org.jetbrains.anko.internals.AnkoInternals
import solbevel.solution.ext.dp2px

class RegisterUploadAlbumActivity : BaseBindingActivity<ActivityRegisterUploadAlbumBinding>() {

    /**
     * Starts false and becomes true only in setAlbum, once a picked item has come back; nextBtn
     * checks it to decide whether to move on.
     */
    private var upSucc = false

    private var registerViewModel: RegisterViewModel =
        ViewModelProvider(ShareModeProvider.getInstance()).get(RegisterViewModel::class.java)

    override val layoutId = R.layout.activity_register_upload_album

    override fun showBack(): Boolean {
        return !intent.getBooleanExtra("hideBack", false)
    }

    override fun title() = "丰富相册"

    override fun initData() {
        // This observer is not tied to the lifecycle, so onDestroy removes it; otherwise it would
        // keep a reference to this finished activity.
        registerViewModel.register.observeForever(finishObserver)
        registerViewModel.loading.observe(this, Observer {
            // The isBind check keeps a late loading value from touching views that are not bound.
            if (isBind())
                binding.proV.visibility = if (it) View.VISIBLE else View.GONE
        })
        registerViewModel.areUploadAlbum.observe(this, Observer {
            if (it) {
                // This also fires when nextBtn sets the flag itself on the two skip channels.
                registerViewModel.register.postValue(3)
            }
        })
        //相册图片上传回调
        EventBus.getInstance().withCleanPre<List<String>>("register_upload_album_key")
            .observeForever {
                // Only the first path is used, because the picker is started with limit 1; an
                // empty list would throw here.
                setAlbum(false, it[0])
                registerViewModel.upload(it[0], "")
            }
        binding.addMore.setStopFastClickListener {
            SupportUtil.mark(this, "reg_female_13")
            // A tap on btnPopSubmit means photo (mediaType 1), and any other button means video
            // (mediaType 2).
            PopUtil.createTextDialog(
                this,
                content = "请选择上传文件的类型",
                title = "上传照片",
                layout = R.layout.dialog_normal,
                buttonIds = listOf(R.id.btnCancel),
                onItemClick = { v, _ ->
                    SupportUtil.mark(this, "reg_woman_album")
                    AnkoInternals.internalStartActivity(
                        this,
                        ImagePickerActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                            "title" to if (v == R.id.btnPopSubmit) "上传照片" else "上传视频",
                            "limit" to 1,
                            "sendKey" to "register_upload_album_key",
                            "mediaType" to if (v == R.id.btnPopSubmit) 1 else 2,
                            "videoKey" to "register_video_up_key",
                            "nextIsClose" to true
                        )
                    )
                })
                .apply {
                    // The dialog's cancel button is restyled and relabelled as the video option.
                    findViewById<TextView>(R.id.btnCancel).apply {
                        setBackgroundResource(R.drawable.verify_button_bg)
                        setTextColor(ContextCompat.getColor(this@RegisterUploadAlbumActivity, R.color.colorAppText))
                        text = "上传视频"
                    }
                }.show()
        }
        binding.nextBtn.setOnClickListener {
            if (upSucc) {
                SupportUtil.gotoNextWomanAct(registerViewModel, this)
            } else {
                // With nothing uploaded, only these channels may skip; every other channel stays
                // on this screen.
                if(SupportUtil.isHuaweiChannel() || SupportUtil.isTencentChannel()){
                    registerViewModel.areUploadAlbum.value = true
                    SupportUtil.gotoNextWomanAct(registerViewModel, this)
                }
            }
        }
        // Unlike the album key, this one is observed with the lifecycle.
        EventBus.getInstance().withCleanPre<String>("register_video_up_key")
            .observe(this, Observer {
                setAlbum(true, it)
                registerViewModel.uploadVideo(it)
            })
    }

    private fun setAlbum(isVideo: Boolean, imgUrl: String) {
        // The border colour and gold background show the user that the next button is now active.
        upSucc = true
        binding.playIcon.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding.nextBtn.setBackgroundResource(R.drawable.bg_glod_menu)
        binding.nextBtn.setTextColor(ContextCompat.getColor(binding.nextBtn.context, R.color.c33))
        //更新图片
        GlideLoad.loadImgRadiusBorder(
            imgUrl,
            binding.addMore,
            dp2px(binding.addMore.context, 10f),
            borderColor = R.color.colorAppText
        )
    }

    override fun onBackPressedSupport() {
        // The same extra hides the back button in showBack, so a hidden back also swallows the
        // system back press.
        if (!intent.getBooleanExtra("hideBack", false)) {
            super.onBackPressedSupport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both keys are cleared so that stale bus events do not reach this destroyed activity.
        EventBus.getInstance().clearKey("register_video_up_key", this)
        EventBus.getInstance().clearKey("register_upload_album_key", this)
        registerViewModel.register.removeObserver(finishObserver)
    }

    private val finishObserver = Observer<Int> {
        if (it == 4) {
            // The isFinishing check stops finish from running twice if 4 is posted again.
            if (!isFinishing)
                finish()
        }
    }
}
