/*
 * Interface that produces an animated image either from a frame index and frame count or from a
 * byte buffer, each with decode options.
 */
package app.animation;

import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import java.nio.ByteBuffer;

public interface RangeBufferDecoder {
  AnimatedImage decodeRange(long frameIndex, int frameCount, ImageDecodeOptions options);

  AnimatedImage decodeBuffer(ByteBuffer buffer, ImageDecodeOptions options);
}
