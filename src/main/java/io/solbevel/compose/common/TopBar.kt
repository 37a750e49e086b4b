/*
 * Draws a 48 dp full-width bar with an optional left icon button, a centered title, and optional
 * right text and/or a right icon. The row puts the title between two equal-weight boxes, so the
 * title stays centered however much either side holds. A zero resource id or a blank right string
 * means that element is not drawn, and tintWhite picks white or black for the title and the
 * default right text.
 */
package io.solbevel.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun WTopBar(
    title: String = "标题",
    showLeft: Boolean = true,
    leftRes: Int = 0,
    leftClick: () -> Unit = {},
    rightStr: String = "",
    rightStrStyle: TextStyle? = null,
    rightRes: Int = 0,
    rightClick: () -> Unit = {},
    bgColor: Color = Color.Black,
    tintWhite: Boolean = true,
) {

    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(
                bgColor,
            )
        , horizontalArrangement = Arrangement.Center
        , verticalAlignment = Alignment.CenterVertically
    ) {
        // This box is kept even when it is empty, so the right box's matching weight still keeps
        // the title centered.
        Box(modifier = Modifier.weight(1f)) {
            // A left icon shows only when showLeft is true and leftRes is a non-zero resource id;
            // the default leftRes of 0 hides it.
            if (showLeft && leftRes != 0) IconButton(onClick = { leftClick() }) {
                Image(painterResource(leftRes),
                    "left",
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .align(Alignment.CenterStart)
                        .size(22.dp)
                )
            }
        }
        Text(
            text = title, fontSize = 18.sp,
            color = if (tintWhite) Color.White else Color.Black
        )
        Box(modifier = Modifier.weight(1f)) {
            if (rightStr.isNotBlank()) {
                // A supplied style replaces the default entirely, so tintWhite has no effect on
                // the right text in that case.
                val style = rightStrStyle ?: TextStyle(
                    color = if (tintWhite) Color.White else Color.Black,
                    fontSize = 14.sp
                )
                Text(
                    text = rightStr,
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .align(Alignment.CenterEnd)
                        .clickable { rightClick() },
                    style = style
                )
            }
            // This is checked separately from rightStr, so setting both draws the text and the
            // icon in the same box, and each calls rightClick.
            if (rightRes != 0) {
                IconButton(onClick = { rightClick() }) {
                    Image(painterResource(rightRes),
                        "right",
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .size(22.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            }
        }
    }
}
