/*
 * Turns on lenient parsing for a JsonBuilder; DefaultJsonFactory applies it.
 */
package app.ui.components

import kotlinx.serialization.json.JsonBuilder

/**
 * JSON构建器配置
 * 统一配置JSON解析选项*/object LenientJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        // 开启构建器的布尔配置项
        builder.isLenient = true
    }
}
