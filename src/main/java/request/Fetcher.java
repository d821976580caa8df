package request;

import H6.e_2;

import s.h_2;

public interface Fetcher {
  /**
   * The result is an untyped Object, so the caller must know its concrete type.
   */
  Object load(SizeRequest model, e_2 options);

  /**
   * Supplies the source and the target size
   */
  interface SizeRequest {
    t.h_2 getSize();
    h_2 getSource();
  }
}
