/*
 * Shows a list of languages in a RecyclerView and reports taps to a listener as the language's
 * name and code. The row whose name matches a given selection gets an icon and an accent colour.
 * The constructor copies the non-null entries into its own list and rewrites each entry's selected
 * flag by name, so the selection shown comes from the selected argument, not from the flags passed
 * in.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.Language;
import com.smart.scan.platform.MPlatform;

import java.util.ArrayList;
import java.util.List;

public class TransClassAdapter extends RecyclerView.Adapter<TransClassAdapter.IViewHolder> {

    public final Context context;

    public OnItemClickListener itemClickListener;

    public ArrayList<Language> languages;

    public TransClassAdapter(Context context, List<Language> languages, String selected) {
        this.context = context;

        this.languages = new ArrayList<>();

        // Null or empty input leaves the list empty, so getItemCount returns 0.
        if (languages == null || languages.size() == 0) {
            return;
        }

        for (Language language : languages) {
            if (language == null) {
                continue;
            }

            // This writes to the caller's Language objects. Every entry whose name equals selected
            // is marked, so duplicate names are all shown as selected.
            if (language.name.equals(selected)) {
                language.selected = true;
            } else {
                language.selected = false;
            }

            this.languages.add(language);
        }
    }

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trans_class_choose_dialog, parent, false));
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Skips positions outside the current list instead of throwing.
        if (position < 0 || position >= languages.size()) {
            return;
        }

        Language item = languages.get(position);
        if (item == null) {
            return;
        }

        holder.nameText.setText(item.name);

        if (item.selected) {
            holder.selectedIcon.setVisibility(View.VISIBLE);

            // The accent colour depends on the build reported by MPlatform. Unselected rows are
            // reset to black and their icon hidden because holders are reused across positions.
            if (MPlatform.isAlmightyBuild()) {
                holder.nameText.setTextColor(Color.parseColor("#FF00B8AC"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#FF4667FF"));

            }
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.BLACK);
        }

        // The lambda captures this row's item, so a recycled holder reports the language it was
        // most recently bound to.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(item, v));
    }

    private void dispatchItemClick(Language item, View view) {
        // Taps made before a listener is set are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item.name, item.code);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(String name, String code);
    }

    public static class IViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public ImageView selectedIcon;

        public IViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            selectedIcon = itemView.findViewById(R.id.selected);
        }
    }
}
