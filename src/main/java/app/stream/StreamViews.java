/*
 * Builds the windows sheet's views in code: a horizontal row of cards from App.windows followed by
 * an add card, small header icon buttons, and a MIME lookup by file extension. Sizes are written
 * in dp and multiplied by a density that is either passed in or read from the context. Clicks go
 * through wrapper objects (ClickAction, ActionTask, LongClickHandler, CardClick) that hold the
 * references they need. Closing a card rebuilds the whole row through ShowDialogAction, which
 * receives the same arguments populateDeviceList was given.
 */
package app.stream;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stream2.ActionTask;
import app.stream2.ClickAction;
import app.stream2.LongClickHandler;
import app.stream2.OpenWindow;
import app.stream2.ShowDialogAction;
import app.stream2.StreamActionCommand;
import app.stream2.StreamInputHandler;
import app.stream2.StreamTaskCloser;
import com.alvelix.client.App;
import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Views of the stream screen's windows sheet. StreamActivity imports populateDeviceList as
 * addWindowCards.
 */
public final class StreamViews {
    private StreamViews() {
    }

    /**
     * Fills the sheet's card row with one card per stream open on the phone (thumbnail, title, a
     * close mark), then an "add" card. The card under token is this stream and is outlined; a long
     * press on it offers Close Window / Quit App on the Mac (closeAction). Tapping a card dismisses
     * the sheet and brings that stream's task to front (selectWindow). The close mark closes the
     * stream on the phone (closeStream) and rebuilds the row through ShowDialogAction. The add card
     * opens the main screen beside this one (addAction).
     */
    public static void populateDeviceList(LinearLayout container, App app, StreamActivity activity, String token,
            Dialog dialog, StreamInputHandler selectWindow, StreamTaskCloser closeStream,
            StreamActionCommand closeAction, float density, StreamActionCommand addAction) {
        // The row is cleared first, so a rebuild never doubles the cards.
        container.removeAllViews();
        // For example, at density 2.625 a card is 393 px wide and its thumbnail 246 px tall,
        // because the int casts truncate.
        int cardWidth = (int) (150 * density);
        int thumbHeight = (int) (94 * density);
        int gap = (int) (10 * density);
        int pad = (int) (8 * density);
        // A copy, because closing a card changes the map while the row is rebuilt.
        ArrayList<Map.Entry<String, OpenWindow>> entries = new ArrayList<>(app.windows.entrySet());
        for (Map.Entry<String, OpenWindow> entry : entries) {
            String key = entry.getKey();
            OpenWindow open = entry.getValue();
            // The current stream is found by its map key, so token has to be one of the windows
            // map's keys for any card to be outlined.
            boolean current = key.equals(token);
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(pad, pad, pad, pad);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(12 * density);
            shape.setColor(-14473685);
            if (current) {
                // Only the current card gets the 2 dp outline.
                shape.setStroke((int) (2 * density), -16087809);
            }
            card.setBackground(shape);
            FrameLayout top = new FrameLayout(activity);
            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.BLACK);
            // A window with no thumbnail yet shows just the black background.
            if (open.thumb != null) {
                thumb.setImageBitmap(open.thumb);
            }
            top.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, thumbHeight));
            TextView close = new TextView(activity);
            close.setText("\u2715");
            close.setTextColor(Color.WHITE);
            close.setTextSize(13f);
            close.setGravity(Gravity.CENTER);
            GradientDrawable closeShape = new GradientDrawable();
            closeShape.setShape(GradientDrawable.OVAL);
            closeShape.setColor(-1728053248);
            close.setBackground(closeShape);
            int closeSize = (int) (24 * density);
            // TOP|END places the mark in the thumbnail's top right corner, inset by half the
            // padding.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END);
            closeParams.topMargin = pad / 2;
            closeParams.rightMargin = pad / 2;
            // ShowDialogAction is given every argument of this method, so after the stream closes
            // it can rebuild the row with the same inputs.
            close.setOnClickListener(new ClickAction(3, new ShowDialogAction(closeStream, key, open, app, dialog, container,
                    activity, token, selectWindow, closeAction, density, addAction)));
            top.addView(close, closeParams);
            card.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thumbHeight));
            TextView title = new TextView(activity);
            title.setText(open.title);
            title.setTextColor(Color.WHITE);
            title.setTextSize(12f);
            // Long titles wrap to at most two lines and end with an ellipsis.
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(0, pad / 2, 0, 0);
            card.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            card.setOnClickListener(new CardClick(dialog, selectWindow, open));
            // Only the current card can close the window or quit the app on the Mac; a tap on any
            // card just switches streams.
            if (current) {
                card.setOnLongClickListener(new LongClickHandler(new ActionTask(dialog, 19, closeAction)));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            container.addView(card, params);
        }
        TextView add = new TextView(activity);
        add.setText("+\nAdd window");
        add.setTextColor(-16087809);
        add.setTextSize(13f);
        add.setGravity(Gravity.CENTER);
        GradientDrawable addShape = new GradientDrawable();
        addShape.setCornerRadius(12 * density);
        addShape.setStroke((int) (1 * density), 788529151);
        add.setBackground(addShape);
        add.setOnClickListener(new ClickAction(2, new ActionTask(dialog, 19, addAction)));
        // The add card is as tall as a thumbnail plus the top and bottom padding, 94 + 16 dp, and
        // it does not count the title's height.
        container.addView(add, new LinearLayout.LayoutParams((int) (110 * density), thumbHeight + 2 * pad));
    }

    /**
     * A flat icon button for the sheet's header: the drawable, and the action run on a click.
     */
    public static ImageView iconButton(Context context, int iconRes, ActionTask action) {
        // The padding is 8 dp on every side, and CENTER_INSIDE shrinks a large icon but never
        // enlarges a small one.
        float density = context.getResources().getDisplayMetrics().density;
        ImageView view = new ImageView(context);
        view.setImageResource(iconRes);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = (int) (8 * density);
        view.setPadding(pad, pad, pad, pad);
        view.setClickable(true);
        view.setOnClickListener(new ClickAction(2, action));
        return view;
    }

    /**
     * MIME type from a file name's extension, "application/octet-stream" when it has none or it is
     * unknown.
     */
    public static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot is used, lower-cased with Locale.ROOT, so
        // "Report.Final.PDF" gives "pdf". A name without a dot, or one ending in a dot, looks up
        // an empty extension.
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Any lookup that finds nothing falls back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /** Card tap: closes the sheet, then switches to the card's stream. */
    public static final class CardClick implements View.OnClickListener {
        public final Dialog dialog;
        public final StreamInputHandler selectWindow;
        public final OpenWindow open;

        public CardClick(Dialog dialog, StreamInputHandler selectWindow, OpenWindow open) {
            this.dialog = dialog;
            this.selectWindow = selectWindow;
            this.open = open;
        }

        @Override
        public final void onClick(View view) {
            // The sheet is dismissed before the switch, so it is already gone when the other
            // stream's task comes to front.
            dialog.dismiss();
            selectWindow.invoke(open);
        }
    }
}
