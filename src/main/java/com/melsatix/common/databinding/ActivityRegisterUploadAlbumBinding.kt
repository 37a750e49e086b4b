/*
 * Holds the four views of the album upload screen, each looked up once by id from the given root;
 * BaseBindingActivity builds it through this one-View constructor.
 */
package com.melsatix.common.databinding

import android.view.View
import android.widget.*
import com.melsatix.common.R

/** View binding of activity_register_upload_album. */
class ActivityRegisterUploadAlbumBinding(root: View) {
    val proV: ProgressBar = root.findViewById(R.id.proV)
    val addMore: ImageView = root.findViewById(R.id.addMore)
    val nextBtn: TextView = root.findViewById(R.id.nextBtn)
    val playIcon: ImageView = root.findViewById(R.id.playIcon)
}
