package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 按钮样式配置
 * 包含边框、背景及通用样式控制
 *
 * @property borderColor 边框颜色
 * @property backgroundColor 背景颜色
 * @property contentPadding 按钮内容填充*/data class ButtonStyle(
    val borderColor: Color = Color.Unspecified,
    val backgroundColor: Color = Color.Unspecified,
    val contentPadding: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 16.dp
    )
)
