/*
 * Empty abstract subclass of AbstractPmsDialog for privacy dialogs to extend.
 */
package app.privacy.ui;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

public abstract class PrivacyDialogBase extends AbstractPmsDialog {
}
