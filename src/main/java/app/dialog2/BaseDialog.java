/*
 * Each constructor hands its arguments straight to the matching Dialog constructor and adds no
 * state or behaviour.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialog base: a plain Dialog with the theme or cancel settings its subclasses pass on.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * cancelable decides whether back or outside touch cancels the dialog; cancelListener runs on
     * cancel.
     */
    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
