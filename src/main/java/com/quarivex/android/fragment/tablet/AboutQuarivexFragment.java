/*
 * Shows an about page in a WebView, loaded from the API base URL, with a spinner HUD until loading
 * ends. The WebViewClient set in onViewCreated dismisses the HUD when the page finishes. On a
 * main-frame network or HTTP error, or on any SSL error, it loads the page bundled in the app's
 * assets instead. onDestroyView dismisses the HUD again so that it does not outlive the view.
 */
package com.quarivex.android.fragment.tablet;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.quarivex.android.R;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.QuarivexAPI;

public class AboutQuarivexFragment extends BaseFragment {
    /**
     * Created and shown in onViewCreated, then dismissed by the client callbacks or by
     * onDestroyView; it stays null if onViewCreated never ran.
     */
    private OProgressHUD progressHUD;

    public static AboutQuarivexFragment newInstance(Bundle args) {
        AboutQuarivexFragment fragment = new AboutQuarivexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle icicle) {
        return inflater.inflate(R.layout.aboutoznoz, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        progressHUD = OProgressHUD.create(requireContext()).setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.show();
        WebView web_content = view.findViewById(R.id.webAbout);
        // The path is appended with no separator, so this relies on the base URL ending in a
        // slash.
        web_content.loadUrl(QuarivexAPI.getBaseUrl() + "api/common/aboutus");
        // Any load failure falls back to the bundled copy of the page
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from images, scripts or other sub-resources are ignored, so only a
                // failure of the page itself triggers the fallback.
                if (!request.isForMainFrame()) return;
                web_content.loadUrl("file:///android_asset/aboutus.html");
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (!request.isForMainFrame()) return;
                web_content.loadUrl("file:///android_asset/aboutus.html");
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Unlike the two callbacks above, this one has no main-frame check, so an SSL
                // error on any resource replaces the whole page.
                web_content.loadUrl("file:///android_asset/aboutus.html");
                progressHUD.dismiss();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was torn down before onViewCreated created the HUD.
        if (progressHUD != null) progressHUD.dismiss();
        super.onDestroyView();
    }
}
