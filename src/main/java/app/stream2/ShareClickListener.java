/*
 * Click handler that hides the share bar and cancels its pending auto-hide. It builds a
 * GrabProvider URI for the file id and opens a share chooser with a read grant. The MIME type
 * comes from the item's filterTag.
 */
package app.stream2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.stream.StreamViews;

import com.alvelix.client.GrabProvider;
import com.alvelix.client.StreamActivity;

import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Hides the panel and offers the item to other apps through the system share chooser.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final StreamActivity activity;
    public final long fileId;
    public final CacheFileWriter item;

    public ShareClickListener(LinearLayout container, StreamActivity activity, long fileId, CacheFileWriter item) {
        this.container = container;
        this.activity = activity;
        this.fileId = fileId;
        this.item = item;
    }

    @Override public final void onClick(View v) {
        int _d = StreamActivity.stable; container.setVisibility(View.GONE);
        StreamActivity a = activity;
        // Removes the pending hideShareBar callback so it does not fire after the bar is already
        // gone.
        a.handler.removeCallbacks(a.hideShareBar);
        int _p = GrabProvider.stable;
        Uri uri = GrabProvider.grabUri(a, fileId);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(StreamViews.getMimeType(item.filterTag));
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding its own permission.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Object result;
        // Exceptions from createChooser or startActivity are captured as a failure result instead
        // of propagating out of the click.
        try { Intent _return = Intent.createChooser(send, "Share " + item.filterTag);
            a.startActivity(_return); result = Unit.INSTANCE; }
        catch (Throwable t0) { result = ResultKt.createFailure(t0); }
        Throwable failure = n1.i_2.a(result);
        // On failure, only a log line is written and the user sees nothing.
        if (failure != null) AppLog.INSTANCE.log(a.describeTarget() + " no app could share " + item.filterTag);
    }
}
