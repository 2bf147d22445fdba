/*
 * Privacy consent dialog built on the base dialog flow. onViewReady binds the views and calls
 * updateContent once. updateContent applies the texts, colors and backgrounds from privacyConfig,
 * then adds permission rows and function-switch rows to one scrolling list, and finally sets the
 * clickable privacy text. Each function switch saves its state to SpUtils under a key built from
 * the item key. The choice between the text negative button and the close icon depends on
 * showNegativeButton, both in updateContent and in getNegativeButton.
 */
package com.galdetix.permissionsdk.ui.dialog;

import com.galdetix.permissionsdk.bean.PrivacyDialogConfig;

import app.privacy.ui.PrivacyDialogBase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.ui.view.RenbeNiaScrollView;

import com.galdetix.permissionsdk.bean.FunctionItem;
import com.galdetix.permissionsdk.bean.PermissionItem;

import cydetra.util.PrivacyTextBuilder;
import cydetra.util.SpKeys;
import cydetra.util.SpUtils;
import cydetra.util.ViewUtils;

public class PmsPrivacyDialog extends PrivacyDialogBase {
    public static final String TAG = "PmsPrivacyDialog";

    /**
     * When null, the layout defaults stay in place. updateContent writes default background colors
     * back into this object.
     */
    public PrivacyDialogConfig privacyConfig;
    public TextView titleView;
    public TextView contentView;
    public TextView positiveButton;
    public TextView negativeButton;
    public ImageView closeButton;
    public TextView supplementText;

    public LinearLayout permissionDescriptionLayout;
    public RenbeNiaScrollView permissionScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.pms_title_tv);
        contentView = view.findViewById(R.id.pms_privacy_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        closeButton = view.findViewById(R.id.pms_close_iv);
        supplementText = view.findViewById(R.id.pms_supplement_text);

        permissionDescriptionLayout = view.findViewById(R.id.permission_description);
        permissionScrollView = view.findViewById(R.id.permission_description_container);

        updateContent();
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public View getNegativeButton() {
        // Without showNegativeButton the close icon acts as the negative button, so both map to
        // onNegativeClick.
        if (privacyConfig != null && privacyConfig.showNegativeButton) {
            return negativeButton;
        }
        return closeButton;
    }

    /**
     * Takes only privacyUIConfig; a null argument keeps the current config. It must be set before
     * the view is created, because updateContent runs only from onViewReady and getNegativeButton
     * reads the config in onActivityCreated.
     */
    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        if (privacyConfig != null) {
            this.privacyConfig = privacyConfig.privacyUIConfig;
        }
    }

    /**
     * A config field replaces the layout value only when it is non-empty or non-zero, so 0 means
     * unset for colors, radii and resource ids.
     */
    public final void updateContent() {
        PrivacyDialogConfig config = privacyConfig;
        if (config != null) {
            if (!TextUtils.isEmpty(config.title)) {
                titleView.setText(config.title);
            }
            if (!TextUtils.isEmpty(config.positiveText)) {
                positiveButton.setText(config.positiveText);
            }
            if (config.positiveTextColor != 0) {
                positiveButton.setTextColor(config.positiveTextColor);
            }
            // A background resource takes priority; without one, a rounded state drawable is built
            // from the color and the corner radius.
            if (config.positiveBgRes != 0) {
                ViewUtils.setTextBackgroundSafely(positiveButton, config.positiveBgRes);
            } else {
                if (config.positiveBgColor == 0) {
                    // An unset color gets a default that is stored in config, so later calls reuse
                    // it rather than see 0.
                    config.positiveBgColor = Color.parseColor("#FF3097FD");
                }
                Context context = getContext();
                Drawable positiveBg = ViewUtils.createRoundedStateBackground(context, config.positiveBgColor, config.positiveCornerRadius, false);
                if (positiveBg != null) {
                    positiveButton.setBackgroundDrawable(positiveBg);
                }
            }

            // The close icon is set INVISIBLE, not GONE, so it keeps its layout space. This
            // matches getNegativeButton, so the visible control is the one that gets the click
            // handler.
            if (config.showNegativeButton) {
                negativeButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(config.negativeText)) {
                    negativeButton.setText(config.negativeText);
                }
                if (config.negativeTextColor != 0) {
                    negativeButton.setTextColor(config.negativeTextColor);
                }
                if (config.negativeBgRes != 0) {
                    ViewUtils.setTextBackgroundSafely(negativeButton, config.negativeBgRes);
                } else {
                    if (config.negativeBgColor == 0) {
                        // Same fallback as the positive button, stored back into config.
                        config.negativeBgColor = Color.parseColor("#FFFFFFFF");
                    }
                    Context context = getContext();
                    Drawable negativeBg = ViewUtils.createRoundedStateBackground(context, config.negativeBgColor, config.negativeCornerRadius, true);
                    if (negativeBg != null) {
                        negativeButton.setBackgroundDrawable(negativeBg);
                    }
                }
            }

            // With empty text the supplement view keeps its layout visibility.
            if (!TextUtils.isEmpty(config.supplementText)) {
                supplementText.setVisibility(View.VISIBLE);
                supplementText.setText(config.supplementText);
            }

            // 权限项与功能项共用同一列表，只隐藏整个列表第一项的分割线
            boolean isFirstItem = false;
            if (null != config.permissionItems && config.permissionItems.size() > 0) {
                // Caps the content text at 120dp, converted to pixels, but only when there are
                // permission rows.
                contentView.setMaxHeight(ViewUtils.dpToPx(getContext(), 120.0F));
                for (PermissionItem item : config.permissionItems) {
                    // Inflating with a null parent drops the row root's layout attributes, so
                    // addView gives the row default parameters.
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_permission_description, null);
                    ImageView icon = ll.findViewById(R.id.pms_permission_image);
                    TextView name = ll.findViewById(R.id.pms_permission_name);
                    TextView des = ll.findViewById(R.id.pms_permission_des);
                    View divider = ll.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(item.getName())) {
                        name.setText(item.getName());
                    }
                    if (!TextUtils.isEmpty(item.getDescription())) {
                        des.setText(item.getDescription());
                    }
                    if (item.getIcon() != null) {
                        icon.setImageDrawable(item.getIcon());
                    }
                    if (!isFirstItem) {
                        isFirstItem = true;
                        divider.setVisibility(View.GONE);
                    }
                    permissionDescriptionLayout.addView(ll);
                }
                permissionScrollView.setVisibility(View.VISIBLE);
            }

            if (null != config.functionItems && config.functionItems.size() > 0) {
                for (final FunctionItem item : config.functionItems) {
                    // Null entries and entries with no key are skipped, because the key names the
                    // stored switch state.
                    if (item == null || TextUtils.isEmpty(item.key)) {
                        continue;
                    }
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_function_description, null);
                    ImageView icon = ll.findViewById(R.id.functionImage);
                    TextView name = ll.findViewById(R.id.functionName);
                    TextView des = ll.findViewById(R.id.functionDes);
                    CheckBox functionSwitch = ll.findViewById(R.id.functionSwitch);

                    View divider = ll.findViewById(R.id.pms_per_divider);
                    if (!TextUtils.isEmpty(item.name)) {
                        name.setText(item.name);
                    }
                    if (!TextUtils.isEmpty(item.description)) {
                        des.setText(item.description);
                    }
                    if (item.icon != null) {
                        icon.setImageDrawable(item.icon);
                    }
                    if (!isFirstItem) {
                        isFirstItem = true;
                        divider.setVisibility(View.GONE);
                    }
                    // Reads the saved value, falling back to defaultChecked, and writes it
                    // straight back. The default is therefore stored on first display even if the
                    // user never touches the switch.
                    final String spKey = SpKeys.buildFunctionKey(item.key);
                    boolean saved = SpUtils.getBoolean(spKey, item.defaultChecked);
                    SpUtils.saveBoolean(spKey, saved);
                    // The initial state is set before the listener is attached, so this call
                    // causes no extra save.
                    functionSwitch.setChecked(saved);
                    functionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle is saved at once, and nothing reverts it if the dialog
                            // is later declined.
                            SpUtils.saveBoolean(spKey, isChecked);
                        }
                    });
                    permissionDescriptionLayout.addView(ll);
                }
                permissionScrollView.setVisibility(View.VISIBLE);
            }

        }


        // Runs even when privacyConfig is null, so the content always comes from
        // pms_privacy_content; the config and extraListener are passed to the builder.
        SpannableStringBuilder spannableString = PrivacyTextBuilder.buildPrivacySpannable(getContext(), R.string.pms_privacy_content, privacyConfig, extraListener);
        // A transparent highlight hides the tap highlight on spans. LinkMovementMethod is needed
        // for clickable spans in a TextView to receive taps.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(spannableString);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
