package app.ui.components

import kotlinx.serialization.json.Json

/**
 * 默认JSON实例工厂函数
 * 使用LenientJsonConfig配置创建JSON实例*/object DefaultJsonFactory : () -> Json {
    /**
     * Builds a new Json on every call; keep the result to reuse it.
     */
    override fun invoke(): Json {
        return Json(builderAction = LenientJsonConfig)
    }

    /** One kept instance for callers that reuse it. */
    val instance = invoke()
}
