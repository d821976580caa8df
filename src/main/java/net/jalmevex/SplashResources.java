package net.jalmevex;

public abstract class SplashResources {

  // Drawable resource id passed to the boot splash.
  public static int splashImage = 2131231377;

}
