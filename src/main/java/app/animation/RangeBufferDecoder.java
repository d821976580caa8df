package app.animation;

import java.nio.ByteBuffer;

/**
 * Decodes either a frame range by start index or a whole byte buffer.
 */
public interface RangeBufferDecoder {
  app.animated.DecodedData decodeRange(long frameIndex, int frameCount, app.options.DecodeOptions options);

  app.animated.DecodedData decodeBuffer(ByteBuffer buffer, app.options.DecodeOptions options);
}
