package net.jalmevex;

public abstract class BannerStyleRes {

  // Resource id passed as the banner view's style.
  public static int bannerStyle = 2131558651;

}
