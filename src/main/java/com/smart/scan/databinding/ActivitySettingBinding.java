/*
 * Entry points for the settings screen binding: sixteen views with ids, from the title bar through
 * the filing rows to the login-out row, are held as final fields set once by the constructor. The
 * concrete binding pulls them from slots 1 to 16 and passes them to the constructor in the same
 * order as its parameters. The static inflate overloads create the binding for
 * R.layout.activity_setting, the shorter ones filling in the default DataBindingComponent, and
 * bind attaches to an already inflated view.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lib.base.ui.widget.TitleBar;
import com.smart.scan.R;

/**
 * Binding for R.layout.activity_setting: one final field per view with an id.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * Each field's declared type must match the view type in the layout, because the concrete
     * binding casts its slot to that type; changing a view's type means changing the field, the
     * constructor parameter and the cast together.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final RelativeLayout rlAgreement;

    @NonNull
    public final RelativeLayout rlPrivacy;

    @NonNull
    public final RelativeLayout rlTeenager;

    @NonNull
    public final RelativeLayout rlFiling;

    @NonNull
    public final TextView tvFilingNo;

    @NonNull
    public final RelativeLayout rlAlgoFiling;

    @NonNull
    public final TextView tvAlgoFiling;

    @NonNull
    public final RelativeLayout rlAlgoImageFiling;

    @NonNull
    public final TextView tvAlgoImageFiling;

    @NonNull
    public final RelativeLayout rlAlgoAudioFiling;

    @NonNull
    public final TextView tvAlgoAudioFiling;

    @NonNull
    public final RelativeLayout rlAccountCenter;

    @NonNull
    public final LinearLayout llLoginOut;

    /**
     * Parameters arrive in slot order 1 to 16, titleBar first and llLoginOut last; inserting a
     * view in the middle shifts every later argument, so the id table, this signature and the
     * concrete binding's super call must change together.
     */
    public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBar titleBar, TextView tvAppName, TextView tvVersion, RelativeLayout rlAgreement, RelativeLayout rlPrivacy, RelativeLayout rlTeenager, RelativeLayout rlFiling, TextView tvFilingNo, RelativeLayout rlAlgoFiling, TextView tvAlgoFiling, RelativeLayout rlAlgoImageFiling, TextView tvAlgoImageFiling, RelativeLayout rlAlgoAudioFiling, TextView tvAlgoAudioFiling, RelativeLayout rlAccountCenter, LinearLayout llLoginOut) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.tvAppName = tvAppName;
        this.tvVersion = tvVersion;
        this.rlAgreement = rlAgreement;
        this.rlPrivacy = rlPrivacy;
        this.rlTeenager = rlTeenager;
        this.rlFiling = rlFiling;
        this.tvFilingNo = tvFilingNo;
        this.rlAlgoFiling = rlAlgoFiling;
        this.tvAlgoFiling = tvAlgoFiling;
        this.rlAlgoImageFiling = rlAlgoImageFiling;
        this.tvAlgoImageFiling = tvAlgoImageFiling;
        this.rlAlgoAudioFiling = rlAlgoAudioFiling;
        this.tvAlgoAudioFiling = tvAlgoAudioFiling;
        this.rlAccountCenter = rlAccountCenter;
        this.llLoginOut = llLoginOut;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is neither attached nor given its XML layout parameters, so
        // the caller must add it to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySettingBinding bind(@NonNull View view) {
        // The view must be the root of an activity_setting layout, because the binding is looked
        // up by that layout id and cast to this type.
        return (ActivitySettingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_setting);
    }
}
