/*
 * Provides the shared lifecycle of the web banners as a full-screen RelativeLayout overlay. The
 * constructor asks the subclass for its root layout, hides the header's close image, wires taps on
 * that image and on the header to the listener, configures the web view and installs a web client,
 * then starts a one-second slide-up whose end calls the subclass's loadAd. The web client lets the
 * web view load internal actions, internal commands, listed hosts and non-GET requests, and sends
 * other URLs to an in-app browser activity. On load errors it hides the web view and shows the
 * fallback. show attaches the banner to the activity's content and close detaches it.
 */
package jp.co.valvilio.reward.rewardsdk.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.safedk.android.utils.Logger;

import ads.AdvertisingIdProvider;
import config.RewardConfig;
import reward.core.RewardApp;
import errors.UrlBuildException;
import net.UrlBuilder;
import resources.Ids;
import util.Encoder;
import util.SdkLog;
import util.UrlRules;

import java.util.Locale;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardBrowserActivity;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

// Base class for Banner Views
public abstract class BannerView extends RelativeLayout implements BannerDisplay {
    private final String tag;

    /**
     * Compared with the lowercased URL host, either exactly or as a parent domain; see
     * isAllowedHost.
     */
    private static final String[] allowedHosts = {
            "portal.company.example",
            "localhost",
            "ad-proxy.company.example",
            "htmlfilecontainer.blob.core.windows.net",
            "grp09.ias.company.example",
            "rat.company.example",
            "securepubads.g.doubleclick.net",
            "googlesyndication.com"
    };

    protected MissionAchievementData mission;
    protected BannerListener listener;

    /**
     * Must return the header inside the subclass's root, holding the fallback close image; the
     * constructor calls it right after createRootView.
     */
    protected abstract View getHeaderView();

    protected abstract WebView getWebView();

    /**
     * Called from this class's constructor, before the subclass's own constructor body and field
     * initializers run.
     */
    protected abstract ViewGroup createRootView();

    /**
     * Runs when the slide-in animation ends, not at construction.
     */
    protected abstract void loadAd();

    /**
     * Also passed to the web client as its failure callback, so it may run more than once.
     */
    protected abstract void showFallback();

    /**
     * A null intent is dropped silently; the activity argument is not checked.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");

        if(intent == null) {
            return;
        }

        activity.startActivity(intent);
    }

    // Show the banner
    @Override
    public void show() {
        // Add content view
        ((Activity)getContext()).addContentView(
                this,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        );
    }

    // Remove the banner from its parent
    @Override
    public void close() {
        // The parent check means a second close, or a close before show, only clears the listener.
        listener = null;
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    // Create the banner view
    public BannerView(String tag, MissionAchievementData mission, BannerListener listener, Context context) {
        super(context, null);
        this.tag = tag;
        this.mission = mission;
        this.listener = listener;

        // Create the layout
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Subclass fields are filled by this call; every later step depends on getHeaderView and
        // getWebView returning them.
        ViewGroup container = createRootView();

        // Find image close button. Hide it (the error/fallback code will show it if web load fails)
        final ImageView fallbackView = getHeaderView().findViewById(Ids.fallbackImageCloseButton);
        // INVISIBLE rather than GONE keeps the close image's space in the header, so revealing it
        // later does not shift the layout.
        fallbackView.setVisibility(View.INVISIBLE);

        // Add layout to banner
        addView(container);

        // Add click handlers
        fallbackView.setOnClickListener(v -> onDismissClick(listener, v));
        getHeaderView().setOnClickListener(v -> onMissionClick(listener, mission, v));

        // Setup the webview.
        configureWebView();
        // The method references bind this banner, so external URLs open the browser activity and
        // load failures run the subclass's showFallback.
        getWebView().setWebViewClient(new BannerWebViewClient(tag, container, fallbackView, this::openInBrowser, this::showFallback));

        // Animate
        animateIn();
    }

    private static void onDismissClick(BannerListener listener, View v) {
        listener.onDismiss();
    }

    private static void onMissionClick(BannerListener listener, MissionAchievementData mission, View v) {
        listener.onMissionAction(mission);
    }

    // Open a URL in the browser
    private void openInBrowser(String url) {
        // Any exception from the cast or the launch is discarded, leaving the banner shown as it
        // was.
        try {
            Intent toNewWebIntent = new Intent(getContext(), RakutenRewardBrowserActivity.class);
            toNewWebIntent.putExtra("weburl", url);
            startActivitySafely((Activity) getContext(), toNewWebIntent);
        } catch (Exception e) {
            // Ignore exception
        }
    }

    private void configureWebView() {
        // Configure webview: Set third party cookies, enable dom storage and javascript.
        WebView webView = getWebView();
        // Third-party cookies are enabled per web view, so this applies only to this banner's web
        // view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Fixed at 100 percent so the system font scale does not resize the ad's text.
        webView.getSettings().setTextZoom(100);
    }

    // Animate banner in
    private void animateIn() {
        // Start with banner off the screen
        TranslateAnimation bannerAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f);
        // Y moves from one parent height below to zero, so the banner slides up from off-screen
        // over one second.
        bannerAnimation.setDuration(1000);

        // When animation finished load the ad.
        bannerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The ad URL is requested only now, so loading never starts while the banner is
                // still moving.
                loadAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Animate!
        startAnimation(bannerAnimation);

    }

    /**
     * Appends app code, SDK version, advertising ID, sign-in flag and app name to the configured
     * base URL, leaving out optional values that are null or empty. Only the app code goes through
     * Encoder. Returns null when building fails, which loadAd treats like a missing URL.
     */
    protected String buildAdUrl(String url) {
        String appCode = RewardApp.getInstance(getContext()).getAppCode();
        UrlBuilder builder = new UrlBuilder().baseUrl(url);

        if(appCode != null && !appCode.isEmpty()) {
            builder.addParameter("appcode", Encoder.encode(appCode));
        }

        builder.addParameter("sdkversion", RakutenReward.getInstance().getVersion());

        String advertisingId = AdvertisingIdProvider.getAdvertisingId(getContext());
        if(advertisingId != null && !advertisingId.isEmpty()) {
            builder.addParameter("adid", AdvertisingIdProvider.getAdvertisingId(getContext()));
        }

        // The sign-in flag is always sent, as the text true or false.
        builder.addParameter("signin", String.valueOf(RakutenReward.getInstance().getUser().isSignin()));

        String appName = RewardConfig.getInstance().getAppName();
        if(appName != null && !appName.isEmpty()) {
            builder.addParameter("appname", RewardConfig.getInstance().getAppName());
        }

        try {
            return builder.build();
        } catch (UrlBuildException e) {
            Log.w(tag, "Banner URL is wrong");
            return null;
        }
    }


    /**
     * One instance per banner; hasError lives here, so once set it stays set for later page loads
     * in the same web view.
     */
    private static class BannerWebViewClient extends WebViewClient {
        // Url click event listener
        public interface UrlListener {
            void onUrl(String url);
        }

        // Failure event listener
        public interface FailureListener {
            void onFailure();
        }

        private final UrlListener urlListener;
        private final FailureListener failureListener;
        /**
         * Set by either error callback so onPageFinished keeps the hidden web view hidden.
         */
        private boolean hasError = false;
        private final String tag;
        private final ImageView fallbackView;
        private final ViewGroup container;

        private BannerWebViewClient(String tag, ViewGroup container, ImageView fallbackView, UrlListener urlListener, FailureListener failureListener) {
            this.tag = tag;
            this.fallbackView = fallbackView;
            this.container = container;
            this.urlListener = urlListener;
            this.failureListener = failureListener;
        }

        // Show fallback view
        private void revealFallback() {
            // The visibility check makes the fade run once, though onPageFinished and both error
            // callbacks may each call this.
            if(fallbackView.getVisibility() != View.VISIBLE) {
                Fade fade = new Fade(Fade.IN);
                TransitionManager.beginDelayedTransition(container, fade);
                fallbackView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returning true stops the web view from loading the URL once it is handed to the browser
         * listener; false lets it load in place.
         */
        private boolean handleUrl(String url) {
            if(isExternalUrl(url)) {
                urlListener.onUrl(url);
                return true;
            }

            // Continue loading URL
            return false;
        }

        // Check if URL is in allowed hosts list
        private boolean isAllowedHost(String url) {
            // If the url being "filtered" is in the allowed list we shouldn't open it in an in app browser
            String urlHost = Uri.parse(url).getHost();
            // URLs with no host, such as relative or opaque ones, count as not allowed and
            // therefore as external.
            if(urlHost == null) return false;
            urlHost = urlHost.toLowerCase(Locale.ENGLISH);

            for(String host : allowedHosts) {
                // The leading dot limits suffix matches to subdomains: for the host localhost,
                // a.localhost matches but xlocalhost does not.
                if(urlHost.equals(host) || urlHost.endsWith("." + host)) return true;
            }

            return false;
        }

        // Check if URL is external and should be blocked
        private boolean isExternalUrl(String url) {
            // Null is definitely not external :)
            if(url == null) return false;

            // Internal actions and commands, as UrlRules decides, stay in the web view whatever
            // their host.
            if(UrlRules.isInternalAction(url)) {
                // Continue loading
                return false;
            }

            if(UrlRules.isInternalCommand(url)) {
                return false;
            }

            // Check against allowed hosts list
            return !isAllowedHost(url);

        }

        // Loading error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback gets no request object, so every call it receives is treated as
            // a page failure.
            String msg = String.format(
                    Locale.ENGLISH,
                    "onReceivedError: code [%d], desc [%s], failing url [%s]",
                    errorCode,
                    description,
                    failingUrl
            );

            SdkLog.d(tag, msg);
            hasError = true;
            view.setVisibility(View.GONE);
            revealFallback();
            failureListener.onFailure();
        }

        // Loading error
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Either argument may be null, and then the log line is skipped. The fallback still
            // runs, unless the error is a sub-resource's, such as an image's, while the page loads.
            if(error != null && request != null) {
                String msg = String.format(
                        Locale.ENGLISH,
                        "onReceivedError: code [%d], desc [%s], failing url [%s]",
                        error.getErrorCode(),
                        error.getDescription(),
                        request.getUrl()
                );

                SdkLog.d(tag, msg);
            }
            if (request != null && !request.isForMainFrame()) {
                return;
            }

            hasError = true;
            view.setVisibility(View.GONE);
            revealFallback();
            failureListener.onFailure();
        }

        // Allow/block URL Loading
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        // Allow/block URL Loading
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Null requests, null URLs and non-GET methods are left to the web view, so such
            // navigations load in place.
            if(request == null || request.getUrl() == null || !"GET".equals(request.getMethod()))
                return false;

            return handleUrl(request.getUrl().toString());
        }

        // Finished loading
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the web view again only if no error hid it.
            if(!hasError) {
                view.setVisibility(View.VISIBLE);
            }

            // Error handling
            Handler handler = new Handler(Looper.getMainLooper());
            // The close image is posted to fade in one second after every page finish, whether or
            // not loading failed.
            handler.postDelayed(this::revealFallback, 1000);
        }
    }
}
