/*
 * WebView client that, on an SSL error, shows a dialog letting the user either continue the load
 * or cancel it, and passes that choice to the error handler.
 */
package bio.aimee.aimee.composites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SSLWebViewClient extends WebViewClient {
    /**
     * Must be assigned before an SSL error is reported, since the dialog is built from it.
     */
    public Context context;
    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        // Let the user decide whether to continue despite the SSL error
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("SSL error invoked!");

        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The WebView holds the request until proceed or cancel is called.
                sslErrorHandler.proceed();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslErrorHandler.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
