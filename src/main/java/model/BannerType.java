package model;

/**
 * The mission banners the SDK can show.
 */
public enum BannerType {
    MODAL,
    BANNER,
    BANNER50,
    BANNER250
}
