/*
 * Shows images through Coil's AsyncImage with one consistent loader choice. AptAsyncImage takes
 * the ImageLoader from AppCompositionLocals.LocalImageLoader and falls back to rememberImageLoader
 * only when that is null. rememberImageLoader builds a loader whose decoder depends on the OS
 * level. Every other argument, including the three optional state callbacks, goes straight to
 * AsyncImage, so callers get Coil's own loading, success and error behaviour.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.prize.state.AppCompositionLocals
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

@Composable
fun rememberImageLoader(): ImageLoader {
    val context = LocalContext.current
    // The loader is built once per call site and kept across recompositions. The context read
    // above is captured at that first build.
    return remember {
        
        // 创建组件注册表并配置解码器：Android 9 及以上使用 ImageDecoder，否则使用 GIF 解码器
        val registryBuilder = ComponentRegistry.Builder()
        // On API 28 (P) or newer the platform ImageDecoder path is registered. On older levels
        // only GifDecoder is added, so a device on API 27 gets the GIF decoder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            registryBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            registryBuilder.add(GifDecoder.Factory())
        }
        
        // 创建ImageLoader并注册解码器
        ImageLoader.Builder(context)
            .components(registryBuilder.build())
            .build()
    }
}

/**
 *应用统一的AsyncImage组件
 * 提供一致的图像加载和显示体验
 *
 * @param model 图像URL或模型
 * @param contentDescription 内容描述
 * @param modifier Compose修饰符
 * @param alignment 对齐方式
 * @param contentScale 内容缩放方式
 * @param onLoading 加载中回调
 * @param onSuccess 加载成功回调
 * @param onError 加载失败回调
 */
@Composable
fun AptAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null
) {
    // 优先使用CompositionLocal提供的ImageLoader，否则创建并记住一个
    val appImageLoader = AppCompositionLocals.LocalImageLoader.current ?: rememberImageLoader()

    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        imageLoader = appImageLoader, // 显式传递自定义的ImageLoader
        modifier = modifier,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        alignment = alignment,
        contentScale = contentScale
    )
}
