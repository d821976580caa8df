package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight

/**
 * 按钮内容样式配置
 * 包含文本大小、颜色、字体、粗细和图标
 *
 * @property textSize 文本大小
 * @property color 文本颜色
 * @property typeface 字体
 * @property weight 字体粗细，使用Compose的FontWeight类
 * @property painter 图标*/data class ButtonContentStyle(
    val textSize: Int,
    val color: Color,
    val typeface: android.graphics.Typeface,
    val weight: FontWeight = FontWeight.Bold,
    val painter: Painter? = null,
)
