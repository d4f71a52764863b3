package app.stream2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.beam.MirrorImage;
import app.beam.MirrorNode;
import app.beam.MirrorNodes;
import app.beam.MirrorPanel;

/**
 * Dialog built from a remote panel's nodes. The title is picked from panel.kind: 1 gives "Open", 2
 * gives "Print", and any other value gives "Save".
 */
public final class FilePickerDialog {
    public final Activity activity;
    public final Dialog dialog;
    public final kotlin.jvm.functions.Function3 onSelect;
    public final kotlin.jvm.functions.Function0 callback;
    public final float density;

    public final ImageView imageView;
    public final EditText renameInput;
    public final LinearLayout locationsContainer;
    public final TextView titleView;
    public final LinearLayout actionsContainer;
    public final TextView loadingView;
    public final LinkedHashMap<Object, MirrorNode> entries = new LinkedHashMap<>();
    /**
     * Starts at -1 so the first batch with a generation of 0 or more replaces it. Batches and
     * images from older generations are ignored after that.
     */
    public int lastVersion = -1;

    public FilePickerDialog(Activity activity, MirrorPanel panel, kotlin.jvm.functions.Function3 onSelect, kotlin.jvm.functions.Function0 callback) {
        this.activity = activity; this.onSelect = onSelect; this.callback = callback;
        this.density = activity.getResources().getDisplayMetrics().density;

        TextView tv = new TextView(activity); tv.setTextColor(Color.WHITE); tv.setTextSize(17);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        int kind = panel.kind;
        tv.setText(kind != 1 ? kind != 2 ? "Save" : "Print" : "Open");

        TextView sub = new TextView(activity); sub.setTextColor(D1.a_2.j(ConfigMessage.e)); sub.setTextSize(12);
        this.titleView = sub;
        ImageView iv = new ImageView(activity);
        iv.setVisibility(View.GONE); iv.setAdjustViewBounds(true);
        this.imageView = iv;

        EditText input = new EditText(activity);
        input.setVisibility(View.GONE); input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setTextColor(Color.WHITE); input.setBackgroundColor(0x14FFFFFF);
        input.setPadding(dp(12), dp(10), dp(12), dp(10)); input.setTextSize(15);
        this.renameInput = input;

        this.locationsContainer = new LinearLayout(activity);
        locationsContainer.setOrientation(LinearLayout.VERTICAL);

        this.actionsContainer = new LinearLayout(activity);
        actionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionsContainer.setGravity(Gravity.END);
        actionsContainer.setPadding(dp(12), dp(8), dp(12), dp(12));

        TextView loading = new TextView(activity); loading.setText("Loading…");
        loading.setTextColor(D1.a_2.j(ConfigMessage.e)); loading.setTextSize(13); loading.setPadding(dp(20), dp(20), dp(20), dp(20));
        this.loadingView = loading;

        this.dialog = new Dialog(activity); dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity); root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable(); bg.setCornerRadius(16 * density); bg.setColor(0xF01C1D21);
        root.setBackground(bg);

        // Title area
        LinearLayout titleArea = new LinearLayout(activity); titleArea.setOrientation(LinearLayout.VERTICAL);
        titleArea.setPadding(dp(20), dp(16), dp(20), dp(6));
        titleArea.addView(tv); titleArea.addView(sub);
        root.addView(titleArea);

        // Image
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180));
        imgLp.leftMargin = dp(20); imgLp.rightMargin = dp(20);
        root.addView(iv, imgLp);

        // Rename input
        LinearLayout.LayoutParams inLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inLp.leftMargin = dp(20); inLp.rightMargin = dp(20); inLp.bottomMargin = dp(8);
        root.addView(input, inLp);

        // ScrollView with locations+files
        ScrollView sv = new ScrollView(activity); sv.addView(locationsContainer);
        // A height of 0 with weight 1 lets the list take only the space left over by the other
        // rows. This keeps the actions bar on screen however long the list is.
        root.addView(sv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Actions bar
        root.addView(actionsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window w = dialog.getWindow();
        // A transparent window background lets the rounded root background show. The size is 94%
        // by 80% of the display, so 1080x2400 gives 1015x1920.
        if (w != null) { w.setBackgroundDrawableResource(android.R.color.transparent);
            w.setLayout((int)(activity.getResources().getDisplayMetrics().widthPixels*0.94f), (int)(activity.getResources().getDisplayMetrics().heightPixels*0.80f)); }

        dialog.setOnDismissListener(new DismissListener(this));
    }

    public final void showImage(MirrorImage img) {
        // An image from an older generation than the last bound batch is dropped. An image from
        // the same generation is still shown.
        if (img.gen < lastVersion) return;
        // If decoding fails and returns null, the previous image and visibility are kept.
        Bitmap bmp = BitmapFactory.decodeByteArray(img.png, 0, img.png.length);
        if (bmp != null) { imageView.setImageBitmap(bmp); imageView.setVisibility(View.VISIBLE); }
    }

    public final void bind(MirrorNodes mirror) {
        // A newer generation starts over. The same generation merges nodes by nodeId, with later
        // nodes replacing earlier ones. An older generation is dropped whole.
        if (mirror.gen > lastVersion) { lastVersion = mirror.gen; entries.clear(); }
        else if (mirror.gen < lastVersion) return;
        for (MirrorNode n : mirror.nodes) entries.put(n.nodeId, n);

        // LinkedHashMap keeps first-insertion order, so a node replaced by nodeId keeps its
        // original position.
        List<MirrorNode> nodes = new ArrayList<>(entries.values());

        // Title
        String title = "";
        // The title comes from the first node with region 0 and kind 5. A null label shows as
        // empty text.
        for (MirrorNode n : nodes) { if (n.region == 0 && n.kind == 5) { title = n.label; break; } }
        titleView.setText(title == null ? "" : title);

        // Rename input
        MirrorNode inputNode = null;
        for (MirrorNode n : nodes) { if (n.region == 3) { inputNode = n; break; } }
        if (inputNode != null) {
            EditText inp = renameInput;
            // The text and focus listener are set only the first time the field is shown. Later
            // batches never overwrite what the user typed, and the listener keeps the first
            // inputNode.
            if (inp.getVisibility() != View.VISIBLE) {
                inp.setVisibility(View.VISIBLE); inp.setText(inputNode.value);
                inp.setOnFocusChangeListener(new FocusListener(inputNode, this));
            }
        }

        // Locations
        locationsContainer.removeAllViews();
        List<MirrorNode> locations = new ArrayList<>(), files = new ArrayList<>();
        for (MirrorNode n : nodes) {
            if (n.region == 1) locations.add(n);
            else if (n.region == 2) files.add(n);
        }
        if (!locations.isEmpty()) { locationsContainer.addView(createHeader("Locations")); for (MirrorNode n : locations) locationsContainer.addView(createRow(n)); }
        if (!files.isEmpty()) { locationsContainer.addView(createHeader("Files")); for (MirrorNode n : files) locationsContainer.addView(createRow(n)); }
        else if (locations.isEmpty()) { locationsContainer.addView(loadingView); }

        // Actions
        actionsContainer.removeAllViews();
        List<MirrorNode> actions = new ArrayList<>();
        for (MirrorNode n : nodes) { if (n.region == 5 && n.kind == 2) actions.add(n); }
        for (MirrorNode n : actions) {
            Button btn = new Button(activity);
            btn.setText(n.label);
            // Flag bit 1 enables the button. Bit 8 selects the light style, and any other value
            // selects the translucent style.
            btn.setEnabled((n.flags & 1) != 0); // enabled
            float d = density;
            if ((n.flags & 8) != 0) {
                btn.setTextColor(Color.BLACK);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(10 * d); bg.setColor(0xFFE8E9EB);
                btn.setBackground(bg);
            } else {
                btn.setTextColor(Color.WHITE);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(10 * d); bg.setColor(0x26FFFFFF);
                btn.setBackground(bg);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(8);
            btn.setLayoutParams(lp);
            btn.setOnClickListener(new ClickHandler(this, 0, n));
            actionsContainer.addView(btn);
        }
    }

    /**
     * Truncates toward zero: 12 dp at density 2.75 gives 33 px.
     */
    public final int dp(int v) { return (int)(v * density); }

    public final LinearLayout createRow(MirrorNode entry) {
        LinearLayout row = new LinearLayout(activity); row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL); row.setPadding(dp(20), dp(11), dp(20), dp(11));
        // Flag bit 2 highlights the row. Bit 4 gives the folder icon and the trailing chevron. Bit
        // 1 enables the row and gives a white label.
        if ((entry.flags & 2) != 0) row.setBackgroundColor(0x380A84FF);

        TextView icon = new TextView(activity); icon.setText((entry.flags & 4) != 0 ? "🗀" : "🗎"); icon.setTextSize(15);
        icon.setTextColor(D1.a_2.j(ConfigMessage.e));
        row.addView(icon, new LinearLayout.LayoutParams(dp(28), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(activity); label.setText(entry.label); label.setTextSize(15); label.setMaxLines(1);
        // Middle ellipsis keeps both the start and the end of long names visible.
        label.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        label.setTextColor((entry.flags & 1) != 0 ? Color.WHITE : 0xFF71757E);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if ((entry.flags & 4) != 0) {
            TextView ch = new TextView(activity); ch.setText("›"); ch.setTextSize(16);
            ch.setTextColor(D1.a_2.j(ConfigMessage.e));
            row.addView(ch);
        }

        row.setEnabled((entry.flags & 1) != 0);
        row.setOnClickListener(new ClickHandler(entry, this));
        return row;
    }

    public final TextView createHeader(String text) {
        // Locale.ROOT keeps the header text the same on every device locale, including Turkish
        // dotted i.
        TextView tv = new TextView(activity); tv.setText(text.toUpperCase(Locale.ROOT));
        tv.setTextColor(D1.a_2.j(ConfigMessage.g)); tv.setTextSize(11);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(dp(20), dp(12), dp(20), dp(4));
        return tv;
    }

}
