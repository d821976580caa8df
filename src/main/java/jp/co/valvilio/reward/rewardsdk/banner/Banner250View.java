/*
 * Shows the 250-size banner variant. During the base constructor, createRootView inflates the
 * banner_250 layout, pins it to the bottom of the full-screen banner and caches its views, which
 * the base reads back through getHeaderView and getWebView. When the slide-in ends, loadAd loads
 * the URL built from the configured 250 address, or switches to the fallback state when no URL
 * results.
 */
package jp.co.valvilio.reward.rewardsdk.banner;

import config.RewardConfig;
import resources.Ids;
import resources.Layouts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

/**
 * These fields have no initializers because createRootView fills them during the super call; an
 * initializer would run after that call and replace the views found there.
 */
public class Banner250View extends BannerView {
    private ViewGroup headerView;
    private WebView webView;
    private TextView title;
    private ImageView closeButton;
    private ProgressBar progressBar;

    @Override
    protected ViewGroup createRootView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(Layouts.banner_250, this, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(layoutParams);

        headerView = rootView.findViewById(Ids.mission_header_250);
        webView = rootView.findViewById(Ids.banner_webview_250);
        title = rootView.findViewById(Ids.title_banner_250);
        closeButton = rootView.findViewById(Ids.close_button_banner_250);
        progressBar = rootView.findViewById(Ids.webview_loading_banner_250);

        return (ViewGroup) rootView;
    }

    @Override
    protected View getHeaderView() {
        return headerView;
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected void loadAd() {
        String url = buildAdUrl(RewardConfig.getInstance().getBanner250Url());
        if(url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        } else {
            Log.w("Banner250", "Unable to load Ad");
            headerView.findViewById(Ids.fallbackImageCloseButton).setVisibility(View.VISIBLE);
            showFallback();
        }
    }

    @Override
    protected void showFallback() {
        // The title's visibility marks the fallback as already shown, so repeat calls from loadAd
        // and from the web client's failure callback change nothing.
        if(title.getVisibility() != View.VISIBLE) {
            title.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    // Create the banner
    public Banner250View(MissionAchievementData mission, BannerListener listener, Context context) {
        super("Banner250", mission, listener, context);
    }
}
