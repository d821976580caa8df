/*
 * Resource ids looked up for the Rakuten app key and the Tenjin API key.
 */
package net.jalmevex;

public abstract class StringResources {
  public static int  rakutenAppKeyRes = 2131952176;
  public static int  tenjinApiKeyRes = 2131952270;
}
