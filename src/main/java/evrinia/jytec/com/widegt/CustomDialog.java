/*
 * Builder keeps each text and listener in its own field until create(). create() then makes a new
 * CustomDialog without a title bar, inflates dialog_custom, writes the title and message into
 * their views and hands each button to bind. Setters can come in any order; only the values
 * present when create() runs are used, and a later setter call does not change a dialog already
 * made. A button tap only forwards to its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, so nothing here dismisses the dialog: the listener has to.
 */
package evrinia.jytec.com.widegt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import evrinia.jytec.com.supplierjing.R;

/**
 * Confirmation dialog: a title, a message and two buttons, built through Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must run before setContentView, because Android refuses window features once content
            // has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.dialogOk), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.dialogCancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The which value lets one listener given to both buttons tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
