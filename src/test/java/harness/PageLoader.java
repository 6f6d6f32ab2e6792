/*
 * Start calls loadPages on every window during each settle pass. load compares each WebView's last
 * URL and reload count with the key kept in SEEN, so a page is fetched once per load or reload
 * however often loadPages runs. The weak map holds no WebView alive after its screen has gone.
 */
package harness;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;

import stubserver.StubServer;

/**
 * Stands in for the WebView's renderer, which Robolectric has not: each URL that a WebView loads
 * or reloads is fetched, and the WebView's clients are told that the page started and then
 * finished with its title, or failed. A file:///android_asset/ page comes from the app's assets,
 * a page of any host from the same path on the stand-in server.
 */
public final class PageLoader {
    private static final String ASSETS = "file:///android_asset/";
    private static final Map<WebView, String> SEEN = new WeakHashMap<>();

    private PageLoader() {
    }

    /** Loads the pages of every WebView under root that has a new URL or a reload. */
    public static void loadPages(View root) {
        if (root instanceof WebView) {
            load((WebView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadPages(group.getChildAt(i));
            }
        }
    }

    private static void load(WebView view) {
        ShadowWebView shadow = Shadows.shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        // The reload count is part of the key: after loadUrl("a") and then reload(), the key moves
        // from a#0 to a#1 and the page is fetched again.
        String key = url + "#" + shadow.getReloadInvocations();
        // javascript: URLs run script and load no page. A WebView with no client yet is skipped
        // before it is recorded, so it still loads once a client is set.
        if (url == null || url.startsWith("javascript:") || key.equals(SEEN.get(view)) || shadow.getWebViewClient() == null) {
            return;
        }
        // The key is recorded before fetching, so a failed fetch is not retried until the URL or
        // the reload count changes.
        SEEN.put(view, key);
        shadow.getWebViewClient().onPageStarted(view, url, null);
        try {
            InputStream source;
            if (url.startsWith(ASSETS)) {
                source = view.getContext().getAssets().open(url.substring(ASSETS.length()));
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        url.replaceFirst("^https?://[^/]+", System.getProperty(StubServer.PROPERTY))).openConnection();
                if (connection.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                source = connection.getInputStream();
            }
            String page;
            try (InputStream in = source; Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body has no token, so it reads as the empty string.
                page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
            int start = page.indexOf("<title>");
            int end = page.indexOf("</title>");
            if (shadow.getWebChromeClient() != null) {
                shadow.getWebChromeClient().onProgressChanged(view, 100);
                if (start >= 0 && end > start) {
                    // 7 is the length of <title>, so the title is the text between the tags; a
                    // page without both tags gets no onReceivedTitle.
                    shadow.getWebChromeClient().onReceivedTitle(view, page.substring(start + 7, end));
                }
            }
        } catch (Exception e) {
            // Any failure, a non-200 reply included, reaches the client as onReceivedError with
            // code -2 and the exception's text; onPageFinished follows in every case.
            shadow.getWebViewClient().onReceivedError(view, -2, String.valueOf(e), url);
        }
        shadow.getWebViewClient().onPageFinished(view, url);
    }
}
