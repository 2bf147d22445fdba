/*
 * Feeds a list view with problem-type entries, each row showing only the entry's title. getView
 * inflates or reuses a row, keeps its title view in a ProblemTypeViewHolder stored as the row tag,
 * and calls bindTitle to write the title. setProblemTypes swaps in a new list and refreshes the
 * view.
 */
package feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvalor.sdk.R;
import com.welvalor.sdk.model.AppInfo;

import java.util.List;

public class ProblemTypeAdapter extends BaseAdapter {
  public Context context;
  public List<AppInfo> problemTypes;

  public ProblemTypeAdapter(Context context, List<AppInfo> problemTypes) {
    super();
    this.context = context;
    this.problemTypes = problemTypes;
  }

  @Override
  public int getCount() {
    return problemTypes == null ? 0 : problemTypes.size();
  }

  @Override
  public AppInfo getItem(int index) {
    // A missing list or an out-of-range index returns null, which bindTitle ignores.
    if (problemTypes == null || index < 0 || index >= problemTypes.size()) {
      return null;
    } else {
      return problemTypes.get(index);
    }
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    ProblemTypeViewHolder holder = null;
    if (convertView == null) {
      holder = new ProblemTypeViewHolder();

      convertView = View.inflate(context,
          R.layout.feedback_problem_type_item_layout, null);
      holder.titleView = (TextView) convertView
          .findViewById(R.id.feedback_problem_type_item_title_view);

      convertView.setTag(holder);
    } else {
      holder = (ProblemTypeViewHolder) convertView.getTag();
    }

    bindTitle(holder, getItem(index));

    return convertView;
  }

  public final void bindTitle(ProblemTypeViewHolder holder, AppInfo issue) {
    if (holder == null || issue == null) {
      return;
    }

    // An empty or null title is written as an empty string, so a reused row does not keep the
    // previous entry's title.
    if (!TextUtils.isEmpty(issue.getTitle())) {
      holder.titleView.setText(issue.getTitle());
    } else {
      holder.titleView.setText("");
    }
  }

  public class ProblemTypeViewHolder {
    public TextView titleView;
  }

  /**
   * A null argument keeps the current list but still refreshes the view.
   */
  public void setProblemTypes(List<AppInfo> problemTypes) {
    if (problemTypes != null) {
      this.problemTypes = problemTypes;
    }
    this.notifyDataSetChanged();
  }
}
