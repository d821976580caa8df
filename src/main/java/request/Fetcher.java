package request;

import coil.decode.ImageSource;
import coil.request.Options;

import coil.size.Size;

public interface Fetcher {
  /**
   * The result is an untyped Object, so the caller must know its concrete type.
   */
  Object load(SizeRequest model, Options options);

  /**
   * Supplies the source and the target size
   */
  interface SizeRequest {
    Size getSize();
    ImageSource getSource();
  }
}
