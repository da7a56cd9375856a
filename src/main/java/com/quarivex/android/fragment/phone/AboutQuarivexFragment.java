/*
 * Shows a spinner, then loads the about page from the API base URL into a WebView, switching to a
 * bundled asset page when the remote load fails. The WebViewClient callbacks share the progressHUD
 * field created in onViewCreated, and they dismiss it when a page finishes or any error arrives.
 * onDestroyView dismisses it again so the spinner does not outlive the view.
 */
package com.quarivex.android.fragment.phone;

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
import androidx.annotation.Nullable;

import com.quarivex.android.R;
import com.quarivex.android.ui.progresshud.OProgressHUD;
import com.quarivex.android.utils.QuarivexAPI;

public class AboutQuarivexFragment extends BaseFragment {

    private OProgressHUD progressHUD;

    public AboutQuarivexFragment() {
    }

    public static AboutQuarivexFragment newInstance(Bundle arguments) {
        AboutQuarivexFragment fragment = new AboutQuarivexFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aboutoznoz, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created anew for each view, so a recreated view gets its own spinner; it stays up until
        // a page finishes or an error callback fires.
        progressHUD = OProgressHUD.create(requireContext())
                .setStyle(OProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.show();

        WebView webView = view.findViewById(R.id.webAbout);
        // The base URL is joined without a separator, so it must end with a slash for this path to
        // resolve.
        webView.loadUrl(QuarivexAPI.getBaseUrl() + "api/common/aboutus");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A main-frame load error replaces the remote page with the bundled asset page;
                // dismiss can then run again when that page finishes loading.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/aboutus.html");
                }
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses on the main document also fall back, while failures of
                // subresources such as images only hide the spinner.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/aboutus.html");
                }
                progressHUD.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Unlike the other error callbacks, any SSL error switches to the bundled page
                // without checking which frame it came from.
                webView.loadUrl("file:///android_asset/aboutus.html");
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
        // The null check covers a teardown where onViewCreated never assigned the HUD.
        if (progressHUD != null) progressHUD.dismiss();
        super.onDestroyView();
    }
}
