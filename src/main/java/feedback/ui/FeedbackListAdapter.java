/*
 * Feeds a list view with feedback entries, each showing author, time, text, up to four thumbnails,
 * an optional reply and a helpful/not-helpful vote. getView inflates or reuses a row, caches its
 * child views in a FeedbackViewHolder stored as the row's tag, and hands it to bindItem. bindItem
 * sets each section's visibility from the item's data and from the adapter flags helpEnabled and
 * showUserName. A vote click goes through voteHelpful to FeedbackApi, and only a successful
 * response marks the item and calls notifyDataSetChanged, so the rebound row shows the vote
 * panel's done state. Thumbnail clicks open ImageShowActivity with the item's large image list.
 */
package feedback.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvalor.sdk.R;
import com.welvalor.sdk.activity.ImageShowActivity;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.StringCallbackStub;
import com.welvalor.sdk.model.BaseResponse;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.utils.HyperTextLinkUtil;
import com.welvalor.sdk.widget.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to render feedback items.
 */
public class FeedbackListAdapter extends BaseAdapter {
  public Context context;
  public List<FeedbackItem> items;
  /**
   * When false, bindItem hides the vote panel on every row, whatever the item's own visibility
   * flag says.
   */
  public boolean helpEnabled;

  /**
   * Set to true in the constructor; even when true, bindItem still hides the name of an item whose
   * name is empty.
   */
  public boolean showUserName;

  /**
   * Only rows bound after this call see the new value, because no refresh is triggered here.
   */
  public void setHelpEnabled(boolean helpEnabled) {
    this.helpEnabled = helpEnabled;
  }

  public FeedbackListAdapter(Context context, List<FeedbackItem> items) {
    super();
    this.context = context;
    this.items = items;

    this.showUserName = true;
  }

  @Override
  public FeedbackItem getItem(int index) {
    // A missing list or an out-of-range index yields null, which bindItem ignores.
    if (items == null || index < 0 || index >= items.size()) {
      return null;
    }
    return items.get(index);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public long getItemId(int index) {
    // The row position is used as the id.
    return index;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    FeedbackViewHolder holder = null;
    // A null convertView means no row is available for reuse, so one is inflated and its child
    // views are looked up once; storing the holder as the tag lets reused rows skip those lookups.
    if (convertView == null) {
      holder = new FeedbackViewHolder();

      convertView = View
          .inflate(context, R.layout.feedback_list_item_layout, null);
      holder.userNameView = (TextView) convertView
          .findViewById(R.id.feedback_item_user_name_text_view);
      holder.publishTimeView = (TextView) convertView
          .findViewById(R.id.feedback_item_publish_time_text_view);
      holder.contentView = (TextView) convertView
          .findViewById(R.id.feedback_item_feedback_content_text_view);
      holder.picturesLayout = convertView
          .findViewById(R.id.feedback_item_feedback_pictures_layout);
      holder.pictureView1 = (NetworkImageView) convertView
          .findViewById(R.id.feedback_item_feedback_picture_1);
      holder.pictureView2 = (NetworkImageView) convertView
          .findViewById(R.id.feedback_item_feedback_picture_2);
      holder.pictureView3 = (NetworkImageView) convertView
          .findViewById(R.id.feedback_item_feedback_picture_3);
      holder.pictureView4 = (NetworkImageView) convertView
          .findViewById(R.id.feedback_item_feedback_picture_4);
      holder.replyLayout = convertView
          .findViewById(R.id.feedback_item_feedback_reply_layout);
      holder.replyNameView = (TextView) convertView
          .findViewById(R.id.feedback_item_reply_name_text_view);
      holder.replyTimeView = (TextView) convertView
          .findViewById(R.id.feedback_item_reply_time_text_view);
      holder.replyContentView = (TextView) convertView
          .findViewById(R.id.feedback_item_reply_content_text_view);
      holder.helpLayout = convertView
          .findViewById(R.id.feedback_item_help_layout);
      holder.helpCommitLayout = convertView
          .findViewById(R.id.feedback_item_help_commit_layout);
      holder.helpSuccessLayout = convertView
          .findViewById(R.id.feedback_item_help_success_layout);
      holder.helpUsefulView = convertView
          .findViewById(R.id.feedback_item_help_useful_view);
      holder.helpNoUsefulView = convertView
          .findViewById(R.id.feedback_item_help_nouseful_view);

      convertView.setTag(holder);
    } else {
      holder = (FeedbackViewHolder) convertView.getTag();
    }

    // Runs for new and reused rows alike, and bindItem sets every section's visibility again for
    // the current item.
    bindItem(holder, getItem(index));
    return convertView;
  }

  /**
   * Called with status 1 from the helpful button and 0 from the not-helpful button. The item
   * changes only after a successful response, and calls for an item whose status is no longer 2
   * return at once, so clicks after a recorded vote do nothing.
   */
  public final void voteHelpful(final FeedbackItem item, final int status) {
    // status 2: the item still waits for a helpful vote
    if (item == null || item.getHelpfulStatus() != 2) {
      return;
    }

    // Both callbacks check for this same request id and ignore responses that carry any other id.
    FeedbackApi.updateFeedbackStatus(context, 24577L, item.getId(), status,
        new StringCallbackStub() {

          @Override
          public void onSuccess2(long requestId, String response) {
            if (24577L == requestId) {
              BaseResponse baseResponse = BaseResponse.parse(response);
              if (baseResponse != null && baseResponse.isSuccess()) {
                // Moving the status off 2 makes the next bindItem show the success panel instead
                // of the buttons, and makes later voteHelpful calls for this item return early.
                item.setHelpfulStatus(status);
                item.setHelpfulCommitted(true);
                notifyDataSetChanged();
              } else if (baseResponse != null
                  && !TextUtils.isEmpty(baseResponse.getMessage())) {
                Toast.makeText(context, baseResponse.getMessage(), Toast.LENGTH_SHORT)
                    .show();
              } else {
                Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT)
                    .show();
              }
            }

          }

          @Override
          public void onFailure(long requestId, Throwable error) {
            // The item is left unchanged, so the vote buttons stay and the user can vote again.
            if (24577L == requestId) {
              Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  public void setShowUserName(boolean showUserName) {
    this.showUserName = showUserName;
  }

  /**
   * A null list is ignored and the current list is kept, but the view is still refreshed.
   */
  public void setItems(List<FeedbackItem> items) {
    if (items != null) {
      this.items = items;
    }
    this.notifyDataSetChanged();
  }

  public final void bindImages(FeedbackViewHolder holder,
      ArrayList<String> imageUrls, ArrayList<String> imageBigUrls) {
    // Returns before touching any view when there are no URLs; bindItem hides the whole picture
    // block in that case.
    if (holder == null || imageUrls == null || imageUrls.size() <= 0) {
      return;
    }

    // hide all
    holder.pictureView1.setVisibility(View.INVISIBLE);
    holder.pictureView2.setVisibility(View.INVISIBLE);
    holder.pictureView3.setVisibility(View.INVISIBLE);
    holder.pictureView4.setVisibility(View.INVISIBLE);

    // Each listener's index matches its slot, so tapping slot n opens the large image list at
    // position n.
    holder.pictureView1.setOnClickListener(new ImageClickListener(imageBigUrls,
        0));
    holder.pictureView2.setOnClickListener(new ImageClickListener(imageBigUrls,
        1));
    holder.pictureView3.setOnClickListener(new ImageClickListener(imageBigUrls,
        2));
    holder.pictureView4.setOnClickListener(new ImageClickListener(imageBigUrls,
        3));

    // At most four URLs are shown: six URLs fill slots 0 to 3 and the rest are skipped, while two
    // URLs show slots 0 and 1 and leave slots 2 and 3 invisible.
    for (int i = 0; i < imageUrls.size() && i < 4; i++) {
      switch (i) {
      case 0:
        holder.pictureView1.setVisibility(View.VISIBLE);
        holder.pictureView1
            .setDefaultImageResId(R.drawable.feedback_empty_default_image);
        holder.pictureView1.setImageUrl(imageUrls.get(i));
        break;
      case 1:
        holder.pictureView2.setVisibility(View.VISIBLE);
        holder.pictureView2
            .setDefaultImageResId(R.drawable.feedback_empty_default_image);
        holder.pictureView2.setImageUrl(imageUrls.get(i));
        break;
      case 2:
        holder.pictureView3.setVisibility(View.VISIBLE);
        holder.pictureView3
            .setDefaultImageResId(R.drawable.feedback_empty_default_image);
        holder.pictureView3.setImageUrl(imageUrls.get(i));
        break;
      case 3:
        holder.pictureView4.setVisibility(View.VISIBLE);
        holder.pictureView4
            .setDefaultImageResId(R.drawable.feedback_empty_default_image);
        holder.pictureView4.setImageUrl(imageUrls.get(i));
        break;
      default:
        break;
      }
    }
  }

  public final void bindItem(FeedbackViewHolder holder, final FeedbackItem item) {
    if (holder == null || item == null) {
      return;
    }

    // The name is hidden when the item has none or when showUserName is off.
    if (TextUtils.isEmpty(item.getUserName()) || !showUserName) {
      holder.userNameView.setVisibility(View.GONE);
    } else {
      holder.userNameView.setText(item.getUserName());
      holder.userNameView.setVisibility(View.VISIBLE);
    }
    holder.publishTimeView.setText(item.getPublishTime());
    holder.contentView.setText(item.getContent());

    ArrayList<String> imageUrls = item.getImageUrls();
    ArrayList<String> bigImageUrls = item.getBigImageUrls();
    if (imageUrls != null && imageUrls.size() > 0) {
      holder.picturesLayout.setVisibility(View.VISIBLE);
      bindImages(holder, imageUrls, bigImageUrls);
    } else {
      holder.picturesLayout.setVisibility(View.GONE);
    }

    // Whether the reply block shows depends only on the reply content, so a reply with a name but
    // empty content stays hidden.
    if (!TextUtils.isEmpty(item.getReplyContent())) {
      holder.replyLayout.setVisibility(View.VISIBLE);
      holder.replyNameView.setText(item.getReplyName());
      holder.replyTimeView.setText(item.getReplyTime());
      holder.replyContentView.setText(item.getReplyContent());
      // 让内容中的网址可以点击
      HyperTextLinkUtil.getInstance()
          .makeLinksClickable(holder.replyContentView);
    } else {
      holder.replyLayout.setVisibility(View.GONE);
    }

    // 帮助信息
    if ((!item.isHelpfulVisible()) || !helpEnabled) {
      holder.helpLayout.setVisibility(View.GONE);
    } else {
      holder.helpLayout.setVisibility(View.VISIBLE);
      // Status 2 shows the buttons and any other status shows the success panel. The listeners are
      // set again on every bind, so a reused row votes for its current item.
      if (item.getHelpfulStatus() == 2) {
        holder.helpCommitLayout.setVisibility(View.VISIBLE);
        holder.helpSuccessLayout.setVisibility(View.GONE);
        holder.helpUsefulView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            voteHelpful(item, 1);
          }
        });
        holder.helpNoUsefulView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            voteHelpful(item, 0);
          }
        });
      } else {
        holder.helpCommitLayout.setVisibility(View.GONE);
        holder.helpSuccessLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Holds one row's child views, looked up once when the row is inflated and kept as the row's
   * tag.
   */
  public class FeedbackViewHolder {
    public TextView userNameView;
    public TextView publishTimeView;
    public TextView contentView;
    public View picturesLayout;
    public NetworkImageView pictureView1;
    public NetworkImageView pictureView2;
    public NetworkImageView pictureView3;
    public NetworkImageView pictureView4;
    public View replyLayout;
    public TextView replyNameView;
    public TextView replyTimeView;
    public TextView replyContentView;

    public View helpLayout;
    public View helpCommitLayout;
    public View helpSuccessLayout;
    public View helpUsefulView;
    public View helpNoUsefulView;
  }

  /**
   * Opens the image viewer at a fixed index of the given URL list, and does nothing when that list
   * is null or empty.
   */
  public class ImageClickListener implements View.OnClickListener {
    public ArrayList<String> imageUrls;
    public int position;

    public ImageClickListener(ArrayList<String> imageUrls, int position) {
      this.imageUrls = imageUrls;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      if (imageUrls != null && imageUrls.size() > 0) {
        ImageShowActivity.start(context, imageUrls, position);
      }
    }
  }
}
