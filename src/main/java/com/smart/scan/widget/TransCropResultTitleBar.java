/*
 * Draws a title bar with a back button on the left and a centred source/target language picker.
 * The current pair is kept as display text plus a code tag on two TextViews. setInputLanguages
 * supplies the language tree and picks the initial pair from its selected flags. Tapping either
 * side opens a bottom dialog: it lists the source languages, or the targets of the current source,
 * built by getLanguageList and shown through TransClassAdapter. A pick updates the tapped view,
 * and a new source may also move the target to that source's preselected target.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.ui.drawable.PressedRippleDrawable;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.home.bean.Language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util4.ClickGuard;
import app.util4.DialogUtils;
import app.util4.ScreenUtils;

public class TransCropResultTitleBar extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ImageView backButton;
    public TextView sourceLanguageView;
    public TextView targetLanguageView;
    /**
     * Tree of source languages, each with its own target list. Until setInputLanguages is called
     * it is null, and the dialog opens with no rows at one-row height.
     */
    public List<InputLanguage> inputLanguages;

    public static final int BUTTON_WIDTH = ScreenUtils.dpToPx(40);
    public static final int BUTTON_HEIGHT = ScreenUtils.dpToPx(40);


    public TransCropResultTitleBar(Context context) {
        this(context, null);
    }

    public TransCropResultTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All child views are built in code here, so the bar works the same whether it is inflated
     * from XML or created directly.
     */
    public TransCropResultTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;

        backButton = new ImageView(context);

        LayoutParams backButtonParams = new LayoutParams(BUTTON_WIDTH, BUTTON_HEIGHT);
        backButtonParams.setMargins(ScreenUtils.dpToPx(5), 0, 0, 0);
        backButtonParams.gravity = Gravity.CENTER_VERTICAL;
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewCompat.setBackground(backButton, new PressedRippleDrawable());

        addView(backButton, backButtonParams);

        backButton.setImageResource(R.drawable.titlebar_back);

        // Inflated without attaching, then added with centred WRAP_CONTENT params, so the picker
        // sits in the middle independently of the back button.
        View centerLayout = LayoutInflater.from(context).inflate(R.layout.layout_trans_class_choose, this, false);
        LayoutParams centerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLayoutParams.gravity = Gravity.CENTER;
        addView(centerLayout, centerLayoutParams);

        centerLayout.findViewById(R.id.from).setOnClickListener(this);
        centerLayout.findViewById(R.id.to).setOnClickListener(this);
        sourceLanguageView = centerLayout.findViewById(R.id.trans_from);
        targetLanguageView = centerLayout.findViewById(R.id.trans_to);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Taps that ClickGuard reports as too fast are dropped before any dialog is built.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.from) {
            showLanguageDialog(true);
        } else if (id == R.id.to) {
            showLanguageDialog(false);
        }
    }

    public final void showLanguageDialog(boolean source) {
        // Both labels are read once, when the dialog opens; the selection callback later uses this
        // captured target label.
        String from = sourceLanguageView.getText().toString();
        String to = targetLanguageView.getText().toString();

        // In target mode the list comes from the tree entry whose name matches the current source
        // label.
        List<Language> languages = getLanguageList(source, from);

        AlertDialog dialog = new AlertDialog.Builder(context).create();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(TransCropResultTitleBar::onDialogShow);

        // The dialog is shown before setContentView, so the custom view replaces the default
        // AlertDialog content that is installed on first show.
        DialogUtils.show(dialog);

        View resultView = LayoutInflater.from(context).inflate(R.layout.layout_trans_class_choose_dialog, null);

        RecyclerView recyclerView = resultView.findViewById(R.id.rv_trans_class);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TransClassAdapter transClassAdapter = new TransClassAdapter(context, languages, source ? from : to);
        transClassAdapter.setItemClickListener((name, code) -> applySelection(source, to, dialog, name, code));
        recyclerView.setAdapter(transClassAdapter);

        ConstraintLayout.LayoutParams recyclerViewLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        if (languages != null && languages.size() > 0) {
            // Each row is sized at 48dp, capped at 10 rows. Example: 3 languages give 144dp; 25
            // give 480dp and the list scrolls. A null or empty list gets one row's height.
            recyclerViewLayoutParams.height = ScreenUtils.dpToPx(48) * Math.min(languages.size(), 10);
        } else {
            recyclerViewLayoutParams.height = ScreenUtils.dpToPx(48);
        }

        recyclerView.setLayoutParams(recyclerViewLayoutParams);

        dialog.setContentView(resultView);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        // The window spans the full screen width and is 60dp taller than the list; for example, a
        // 144dp list gives a 204dp window.
        layoutParams.height = recyclerViewLayoutParams.height + ScreenUtils.dpToPx(60);
        window.setAttributes(layoutParams);
    }

    private void applySelection(boolean source, String to, AlertDialog dialog, String name, String code) {
        if (source) {
            sourceLanguageView.setText(name);
            sourceLanguageView.setTag(code);

            // After a new source is picked, the target may need to follow it. to is the target
            // label captured when the dialog opened.
            updateTargetLanguage(name, to);
        } else {
            targetLanguageView.setText(name);
            targetLanguageView.setTag(code);
        }

        dialog.dismiss();
    }

    public final void updateTargetLanguage(String source, String to) {
        if (inputLanguages == null) {
            return;
        }

        // Only the first entry named like the new source is examined; the outer loop always breaks
        // after it.
        for (InputLanguage language : inputLanguages) {
            if (language == null) {
                continue;
            }

            if (!TextUtils.equals(language.name, source)) {
                continue;
            }

            if (language.targets == null || language.targets.size() == 0) {
                break;
            }

            String selectedTargetName = "";
            String selectedTargetCode = "";
            // If the current target name appears among this source's targets, the target stays as
            // it is and the method returns. Otherwise the last target flagged selected replaces
            // it. Example: targets A (selected) and B with current target C, so the target becomes
            // A; with current target B nothing changes. If no target is flagged, the old target
            // text stays.
            for (Language target : language.targets) {
                if (target.selected) {
                    selectedTargetName = target.name;
                    selectedTargetCode = target.code;
                }

                if (TextUtils.equals(target.name, to)) {
                    return;
                }
            }

            if (!TextUtils.isEmpty(selectedTargetName)) {
                targetLanguageView.setText(selectedTargetName);
                targetLanguageView.setTag(selectedTargetCode);
            }

            break;
        }
    }

    public final List<Language> getLanguageList(boolean source, String currentLabel) {
        if (inputLanguages == null) {
            return null;
        }

        ArrayList<Language> languages = new ArrayList<>();

        if (source) {
            for (InputLanguage language : inputLanguages) {
                // Source mode copies every source. The adapter later overwrites each copy's
                // selected flag to match the current label.
                languages.add(new Language(language.name, language.code, language.selected));
            }
        } else {
            for (InputLanguage element : inputLanguages) {
                // Target mode returns copies of the targets of the first source whose name equals
                // the current label, or an empty list if none matches.
                if (TextUtils.equals(element.name, currentLabel)) {
                    if (element.targets != null) {
                        for (Language target : element.targets) {
                            languages.add(new Language(target.name, target.code, target.selected));
                        }
                    }

                    break;
                }
            }
        }

        return languages;
    }

    public static void onDialogShow(DialogInterface dialog) {
    }

    public void setInputLanguages(List<InputLanguage> inputLanguages) {
        this.inputLanguages = inputLanguages;

        if (inputLanguages == null || inputLanguages.size() == 0) {
            return;
        }

        // Uses the first source flagged selected, and that source's first selected target sets the
        // target view. With no flagged source, both views keep their previous text and tags.
        Iterator<InputLanguage> iterator = this.inputLanguages.iterator();
        while (iterator.hasNext()) {
            InputLanguage language = iterator.next();

            if (!language.selected) {
                continue;
            }

            sourceLanguageView.setText(language.name);
            sourceLanguageView.setTag(language.code);

            if (language.targets == null) {
                break;
            }

            for (Language target : language.targets) {
                if (!target.selected) {
                    continue;
                }

                targetLanguageView.setText(target.name);
                targetLanguageView.setTag(target.code);

                break;
            }

            break;
        }
    }

    public String getSourceLanguage() {
        if (sourceLanguageView == null) {
            return "";
        }

        // Returns the code tag set by setInputLanguages or by a pick. Before either, getTag gives
        // null rather than "", since "" is returned only when the view is null.
        return (String) sourceLanguageView.getTag();
    }

    public String getTargetLanguage() {
        if (targetLanguageView == null) {
            return "";
        }

        return (String) targetLanguageView.getTag();
    }

    public void setBackClickListener(OnClickListener listener) {
        // Only the back button takes the caller's listener; the picker handles its own clicks
        // through onClick.
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }
}
