/*
 * Maps Android layout resource ids and root-view tags to the binding classes of this package for
 * the androidx data binding library. getDataBinder first turns a layout resource id into a local
 * number from 1 to 30 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the inflated root
 * view carries the matching "layout/<name>_0" tag and constructs the binding class for that
 * layout. getLayoutId goes the other way, from a tag string to the resource id, via
 * InnerLayoutIdLookup. convertBrIdToString resolves binding property ids through InnerBrLookup,
 * collectDependencies returns the one further mapper this one depends on, and all tables are
 * filled in static initializers before any method can run.
 */
package com.smart.scan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.databinding.ActivityAreaCalcBindingImpl;
import com.smart.scan.databinding.ActivityAreaResultBindingImpl;
import com.smart.scan.databinding.ActivityCountResultBindingImpl;
import com.smart.scan.databinding.ActivityFileListBindingImpl;
import com.smart.scan.databinding.ActivityFilePickBindingImpl;
import com.smart.scan.databinding.ActivityFlashBindingImpl;
import com.smart.scan.databinding.ActivitySettingBindingImpl;
import com.smart.scan.databinding.ActivitySubfeaturesBindingImpl;
import com.smart.scan.databinding.ActivityTextRecognizeResultBindingImpl;
import com.smart.scan.databinding.ActivityVideoBindingImpl;
import com.smart.scan.databinding.DialogCountGuideBindingImpl;
import com.smart.scan.databinding.DialogShareBindingImpl;
import com.smart.scan.databinding.FragmentDocumentBindingImpl;
import com.smart.scan.databinding.FragmentTutorialBindingImpl;
import com.smart.scan.databinding.ItemFileInfoBindingImpl;
import com.smart.scan.databinding.ItemShareFormatBindingImpl;
import com.smart.scan.databinding.ItemShareImgBindingImpl;
import com.smart.scan.databinding.LayoutAreaOperatorBindingImpl;
import com.smart.scan.databinding.LayoutBannerItemBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndSaveBindingImpl;
import com.smart.scan.databinding.LayoutCopyAndShareBindingImpl;
import com.smart.scan.databinding.LayoutEmptyBindingImpl;
import com.smart.scan.databinding.LayoutFuncLineBindingImpl;
import com.smart.scan.databinding.LayoutNormalItemBindingImpl;
import com.smart.scan.databinding.LayoutRepickAndConvertBindingImpl;
import com.smart.scan.databinding.LayoutResultOperatorBindingImpl;
import com.smart.scan.databinding.LayoutTitleItemBindingImpl;
import com.smart.scan.databinding.LayoutTutorialCateItemBindingImpl;
import com.smart.scan.databinding.LayoutTutorialItemBindingImpl;
import com.smart.scan.databinding.ViewSampleGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown layout ids give null and unknown tags give 0, while a known layout whose root view has a
 * missing or wrong tag raises an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each of the 30 constants below is a local number used only as a switch key in getDataBinder.
   * They start at 1 because SparseIntArray.get answers 0 for an absent key, so 0 must stay free to
   * mean "not a layout of this mapper"; the values must also stay distinct, or two layouts would
   * share a case.
   */
  public static final int LAYOUT_ACTIVITYAREACALC = 1;

  public static final int LAYOUT_ACTIVITYAREARESULT = 2;

  public static final int LAYOUT_ACTIVITYCOUNTRESULT = 3;

  public static final int LAYOUT_ACTIVITYFILELIST = 4;

  public static final int LAYOUT_ACTIVITYFILEPICK = 5;

  public static final int LAYOUT_ACTIVITYFLASH = 6;

  public static final int LAYOUT_ACTIVITYSETTING = 7;

  public static final int LAYOUT_ACTIVITYSUBFEATURES = 8;

  public static final int LAYOUT_ACTIVITYTEXTRECOGNIZERESULT = 9;

  public static final int LAYOUT_ACTIVITYVIDEO = 10;

  public static final int LAYOUT_DIALOGCOUNTGUIDE = 11;

  public static final int LAYOUT_DIALOGSHARE = 12;

  public static final int LAYOUT_FRAGMENTDOCUMENT = 13;

  public static final int LAYOUT_FRAGMENTTUTORIAL = 14;

  public static final int LAYOUT_ITEMFILEINFO = 15;

  public static final int LAYOUT_ITEMSHAREFORMAT = 16;

  public static final int LAYOUT_ITEMSHAREIMG = 17;

  public static final int LAYOUT_LAYOUTBANNERITEM = 18;

  public static final int LAYOUT_LAYOUTAREAOPERATOR = 19;

  public static final int LAYOUT_LAYOUTCOPYANDSAVE = 20;

  public static final int LAYOUT_LAYOUTCOPYANDSHARE = 21;

  public static final int LAYOUT_LAYOUTEMPTY = 22;

  public static final int LAYOUT_LAYOUTFUNCLINE = 23;

  public static final int LAYOUT_LAYOUTNORMALITEM = 24;

  public static final int LAYOUT_LAYOUTREPICKANDCONVERT = 25;

  public static final int LAYOUT_LAYOUTRESULTOPERATOR = 26;

  public static final int LAYOUT_LAYOUTTITLEITEM = 27;

  public static final int LAYOUT_LAYOUTTUTORIALCATEITEM = 28;

  public static final int LAYOUT_LAYOUTTUTORIALITEM = 29;

  public static final int LAYOUT_VIEWSAMPLEGUIDE = 30;

  /**
   * Keyed by R.layout resource id and valued by the local constants above, sized for its 30
   * entries. A new layout needs an entry here, a constant, a switch case in getDataBinder and a
   * tag entry in InnerLayoutIdLookup, and the tag strings in the last two must match exactly.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Example: R.layout.activity_flash maps to 6, so getDataBinder picks the LAYOUT_ACTIVITYFLASH
    // case for that resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_calc, LAYOUT_ACTIVITYAREACALC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_result, LAYOUT_ACTIVITYAREARESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_count_result, LAYOUT_ACTIVITYCOUNTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_list, LAYOUT_ACTIVITYFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_pick, LAYOUT_ACTIVITYFILEPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flash, LAYOUT_ACTIVITYFLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subfeatures, LAYOUT_ACTIVITYSUBFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_recognize_result, LAYOUT_ACTIVITYTEXTRECOGNIZERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_count_guide, LAYOUT_DIALOGCOUNTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_document, LAYOUT_FRAGMENTDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_info, LAYOUT_ITEMFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_format, LAYOUT_ITEMSHAREFORMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_img, LAYOUT_ITEMSHAREIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout__banner_item, LAYOUT_LAYOUTBANNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_area_operator, LAYOUT_LAYOUTAREAOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_copy_and_save, LAYOUT_LAYOUTCOPYANDSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_copy_and_share, LAYOUT_LAYOUTCOPYANDSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty, LAYOUT_LAYOUTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_func_line, LAYOUT_LAYOUTFUNCLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_normal_item, LAYOUT_LAYOUTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_repick_and_convert, LAYOUT_LAYOUTREPICKANDCONVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_result_operator, LAYOUT_LAYOUTRESULTOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_item, LAYOUT_LAYOUTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tutorial_cate_item, LAYOUT_LAYOUTTUTORIALCATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tutorial_item, LAYOUT_LAYOUTTUTORIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sample_guide, LAYOUT_VIEWSAMPLEGUIDE);
  }

  /**
   * Builds the binding for a single root view: resource id to local number, then a tag presence
   * check, then a per-layout tag comparison that either constructs the binding around the view and
   * the given component or throws. A resource id this mapper does not know gives null without
   * looking at the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table comes back as 0, which the next check turns into the null
    // result at the end of the method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views from other layouts may carry any tag or
      // none.
      final Object tag = view.getTag();
      // A null tag fails with a RuntimeException before any case is tried, whatever the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, and the trailing "_0" is part of it. For example
      // "layout/activity_flash_0" builds ActivityFlashBindingImpl, while "layout/activity_flash_1"
      // or another layout's tag throws IllegalArgumentException naming the layout and the received
      // tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAREACALC: {
          // equals is called on the string literal, so a tag object that is not a String simply
          // fails the match and falls through to the throw.
          if ("layout/activity_area_calc_0".equals(tag)) {
            return new ActivityAreaCalcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_calc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREARESULT: {
          if ("layout/activity_area_result_0".equals(tag)) {
            return new ActivityAreaResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRESULT: {
          if ("layout/activity_count_result_0".equals(tag)) {
            return new ActivityCountResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILELIST: {
          if ("layout/activity_file_list_0".equals(tag)) {
            return new ActivityFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILEPICK: {
          if ("layout/activity_file_pick_0".equals(tag)) {
            return new ActivityFilePickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLASH: {
          if ("layout/activity_flash_0".equals(tag)) {
            return new ActivityFlashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBFEATURES: {
          if ("layout/activity_subfeatures_0".equals(tag)) {
            return new ActivitySubfeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subfeatures is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTRECOGNIZERESULT: {
          if ("layout/activity_text_recognize_result_0".equals(tag)) {
            return new ActivityTextRecognizeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_recognize_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEO: {
          if ("layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTGUIDE: {
          if ("layout/dialog_count_guide_0".equals(tag)) {
            return new DialogCountGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_count_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHARE: {
          if ("layout/dialog_share_0".equals(tag)) {
            return new DialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENT: {
          if ("layout/fragment_document_0".equals(tag)) {
            return new FragmentDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL: {
          if ("layout/fragment_tutorial_0".equals(tag)) {
            return new FragmentTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILEINFO: {
          if ("layout/item_file_info_0".equals(tag)) {
            return new ItemFileInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREFORMAT: {
          if ("layout/item_share_format_0".equals(tag)) {
            return new ItemShareFormatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_format is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREIMG: {
          if ("layout/item_share_img_0".equals(tag)) {
            return new ItemShareImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_img is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBANNERITEM: {
          // This layout name has a double underscore; the tag must keep it, as the matching key in
          // InnerLayoutIdLookup does.
          if ("layout/layout__banner_item_0".equals(tag)) {
            return new LayoutBannerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout__banner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAREAOPERATOR: {
          if ("layout/layout_area_operator_0".equals(tag)) {
            return new LayoutAreaOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_area_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOPYANDSAVE: {
          if ("layout/layout_copy_and_save_0".equals(tag)) {
            return new LayoutCopyAndSaveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_save is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOPYANDSHARE: {
          if ("layout/layout_copy_and_share_0".equals(tag)) {
            return new LayoutCopyAndShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_copy_and_share is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTY: {
          if ("layout/layout_empty_0".equals(tag)) {
            return new LayoutEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFUNCLINE: {
          if ("layout/layout_func_line_0".equals(tag)) {
            return new LayoutFuncLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_func_line is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNORMALITEM: {
          if ("layout/layout_normal_item_0".equals(tag)) {
            return new LayoutNormalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_normal_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREPICKANDCONVERT: {
          if ("layout/layout_repick_and_convert_0".equals(tag)) {
            return new LayoutRepickAndConvertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_repick_and_convert is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRESULTOPERATOR: {
          if ("layout/layout_result_operator_0".equals(tag)) {
            return new LayoutResultOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_result_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEITEM: {
          if ("layout/layout_title_item_0".equals(tag)) {
            return new LayoutTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTUTORIALCATEITEM: {
          if ("layout/layout_tutorial_cate_item_0".equals(tag)) {
            return new LayoutTutorialCateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tutorial_cate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTUTORIALITEM: {
          if ("layout/layout_tutorial_item_0".equals(tag)) {
            return new LayoutTutorialItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tutorial_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSAMPLEGUIDE: {
          if ("layout/view_sample_guide_0".equals(tag)) {
            return new ViewSampleGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sample_guide is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is absent from INTERNAL_LAYOUT_ID_LOOKUP, since each of
    // the 30 cases either returns or throws and the table holds no other values.
    return null;
  }

  /**
   * Multi-view overload: a null or empty array gives null, and for a known layout only the
   * presence of a tag is checked. There are no cases here, so every path that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; an unknown id skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns a root-view tag such as "layout/dialog_share_0" into
   * R.layout.dialog_share. Null or unknown tags give 0, which is not a valid resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap returns null for a tag it lacks; the next line guards the unboxing so that case
    // yields 0 instead of a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding property id. Only id 0 is registered, giving "_all"; any other
   * id returns null, because SparseArray.get without a default answers null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new single-element list on each call, so callers may modify it without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property-id-to-name table read by convertBrIdToString; it holds just the entry 0.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-resource-id table read by getLayoutId, holding the same 30 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP. Its keys must equal the tag literals compared in getDataBinder,
   * otherwise a tag accepted there would not resolve here, or the reverse.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Lookups are by exact string key, so insertion order does not matter, but a repeated key
      // would silently overwrite the earlier resource id.
      sKeys.put("layout/activity_area_calc_0", R.layout.activity_area_calc);
      sKeys.put("layout/activity_area_result_0", R.layout.activity_area_result);
      sKeys.put("layout/activity_count_result_0", R.layout.activity_count_result);
      sKeys.put("layout/activity_file_list_0", R.layout.activity_file_list);
      sKeys.put("layout/activity_file_pick_0", R.layout.activity_file_pick);
      sKeys.put("layout/activity_flash_0", R.layout.activity_flash);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_subfeatures_0", R.layout.activity_subfeatures);
      sKeys.put("layout/activity_text_recognize_result_0", R.layout.activity_text_recognize_result);
      sKeys.put("layout/activity_video_0", R.layout.activity_video);
      sKeys.put("layout/dialog_count_guide_0", R.layout.dialog_count_guide);
      sKeys.put("layout/dialog_share_0", R.layout.dialog_share);
      sKeys.put("layout/fragment_document_0", R.layout.fragment_document);
      sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
      sKeys.put("layout/item_file_info_0", R.layout.item_file_info);
      sKeys.put("layout/item_share_format_0", R.layout.item_share_format);
      sKeys.put("layout/item_share_img_0", R.layout.item_share_img);
      sKeys.put("layout/layout__banner_item_0", R.layout.layout__banner_item);
      sKeys.put("layout/layout_area_operator_0", R.layout.layout_area_operator);
      sKeys.put("layout/layout_copy_and_save_0", R.layout.layout_copy_and_save);
      sKeys.put("layout/layout_copy_and_share_0", R.layout.layout_copy_and_share);
      sKeys.put("layout/layout_empty_0", R.layout.layout_empty);
      sKeys.put("layout/layout_func_line_0", R.layout.layout_func_line);
      sKeys.put("layout/layout_normal_item_0", R.layout.layout_normal_item);
      sKeys.put("layout/layout_repick_and_convert_0", R.layout.layout_repick_and_convert);
      sKeys.put("layout/layout_result_operator_0", R.layout.layout_result_operator);
      sKeys.put("layout/layout_title_item_0", R.layout.layout_title_item);
      sKeys.put("layout/layout_tutorial_cate_item_0", R.layout.layout_tutorial_cate_item);
      sKeys.put("layout/layout_tutorial_item_0", R.layout.layout_tutorial_item);
      sKeys.put("layout/view_sample_guide_0", R.layout.view_sample_guide);
    }
  }
}
