/*
 * Builder gathers values into its Params, and create copies them onto a new dialog. Only the
 * positive button is set, so the dialog has one button at most.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

// An AlertDialog whose Builder takes its title, message, button and cancelable flag as plain params.
public class AlertDialogs extends AlertDialog {

    public AlertDialogs(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        public final Params params = new Params();

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialogs create() {
            AlertDialogs dialog = new AlertDialogs(context);
            dialog.setTitle(params.mTitle);
            dialog.setMessage(params.mMessage);
            dialog.setCancelable(params.mCancelable);
            // When mPositiveButtonText is null, the platform shows no positive button.
            dialog.setButton(BUTTON_POSITIVE, params.mPositiveButtonText, params.mPositiveButtonListener);
            return dialog;
        }
    }

    public static class Params {
        public CharSequence mTitle;
        public CharSequence mMessage;
        /**
         * Dialogs are cancelable unless a caller clears this flag before create.
         */
        public boolean mCancelable = true;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
    }
}
