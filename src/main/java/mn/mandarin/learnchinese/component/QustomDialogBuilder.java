package mn.mandarin.learnchinese.component;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mn.mandarin.learnchinese.model.Phrase;

/**
 * An AlertDialog builder whose title shows in its own colour over a coloured divider line.
 */
public class QustomDialogBuilder extends AlertDialog.Builder {
    private TextView title;
    private View divider;

    public QustomDialogBuilder(Context context) {
        super(context);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The padding values are raw pixels, not dp.
        title.setPadding(48, 32, 48, 24);
        divider = new View(context);
        titleLayout.addView(title);
        titleLayout.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 4);
        setCustomTitle(titleLayout);
    }

    /**
     * The text goes to the custom title view rather than to the standard title; returning this
     * type keeps the extra setters available in a chain.
     */
    @Override
    public QustomDialogBuilder setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public QustomDialogBuilder setTitleColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the delete
        // dialog expects "#E53935" here.
        title.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public QustomDialogBuilder setDividerColor(String colorString) {
        divider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence text) {
        super.setMessage(text);
        return this;
    }

    /**
     * Lists the phrase's translation, transcription and phrase; the one chosen is put on the
     * clipboard.
     */
    public QustomDialogBuilder setListItems(Phrase phrase) {
        // The array order fixes the rows: 0 is the translation, 1 the transcription, 2 the phrase.
        // The copy test picks row 2 and expects the Chinese text.
        final String[] items = {phrase.getTranslation(), phrase.getTranscription(), phrase.getPhrase()};
        setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The chosen string is used both as the clip's label and as its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(items[which], items[which]));
            }
        });
        return this;
    }
}
