/*
 * Loads stored scan records (skipping the types in WRONG_QUESTION_TYPES), keeps them as ScanItem
 * entries plus a per-name DocumentGroup tally, and pushes filtered lists, groups and counts to a
 * DocumentView. Loading, updating and deleting are submitted to BackgroundExecutor, and those
 * tasks rebuild or mutate the shared items and groups lists that the filter, count and uncheck
 * methods also read. Each mutation ends with updateTotalSize and usually filterItems, so the view
 * sees new group tallies before the refreshed list. The constructor registers with the event bus,
 * and unregisterEventBus must be called to drop that registration.
 */
package app.document;

import app.document2.DocumentGroup;
import app.document2.DocumentIcons;
import app.document2.ScanItem;
import app.scan.result.FilePathJoiner;
import app.scan.result.ScanResultHelper;
import app.service.EventBusHelper;

import android.text.TextUtils;

import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.document.view.DocumentView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import executor.BackgroundExecutor;
import event.LoginChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public class DocumentPresenter {

    /**
     * Passed to getRecordsExcludingTypes, so records of these types never enter items or groups.
     */
    public static final String[] WRONG_QUESTION_TYPES = new String[]{
            "WRONG_QUESTION"
    };

    public DocumentView documentView;
    /**
     * One ScanItem per loaded record; its completed flag serves as the item's checked state for
     * counting, unchecking and deletion.
     */
    public List<ScanItem> items;
    /**
     * One DocumentGroup per distinct group name, whose count tracks how many items carry that
     * name.
     */
    public List<DocumentGroup> groups;

    public DocumentPresenter(DocumentView documentView) {
        this.documentView = documentView;
        this.items = new ArrayList<>();
        this.groups = new ArrayList<>();
        // Registration lets the @Subscribe handler receive events; unregisterEventBus undoes it.
        EventBusHelper.register(this);
    }


    public void onRefresh() {

    }

    @Subscribe
    public void onReceivedLoginChanged(final LoginChangedEvent event) {

    }

    private void loadData(String groupName, String searchText) {
        // If this returns null, the previous items and groups stay as they were, but the view is
        // still notified below.
        List<ScanResultBean> resultBeans = ScanResultHelper.getRecordsExcludingTypes(WRONG_QUESTION_TYPES);
        if (resultBeans != null) {
            // Both lists are cleared before rebuilding because addOrUpdateGroup increments any
            // existing group, so reloading without clearing would inflate the counts.
            this.items.clear();
            this.groups.clear();
            for (ScanResultBean scanItem : resultBeans) {
                this.items.add(new ScanItem(scanItem));
                String type = scanItem.getGroupType();
                String name = scanItem.getGroupName();
                addOrUpdateGroup(type, name);
            }
        }
        updateTotalSize(groupName);
        filterItems(searchText, groupName);
    }

    /**
     * First pass drops null and selected groups while collecting the selected names. Second pass
     * deletes the stored result of every item in those groups. Example: groups A (selected) and B,
     * items a1, a2, b1: A is removed, a1 and a2 are deleted, and the view is told 1 item.
     */
    private void deleteCheckedGroups() {
        Iterator<DocumentGroup> groupIterator = groups.iterator();
        List<String> deletedNames = new ArrayList<>();
        while (groupIterator != null && groupIterator.hasNext()) {
            DocumentGroup next = groupIterator.next();
            if (next == null) {
                groupIterator.remove();
            } else {
                if (next.getSelected()) {
                    deletedNames.add(next.getName());
                    groupIterator.remove();
                }
            }
        }

        if (!deletedNames.isEmpty()) {
            Iterator<ScanItem> dataIter = items.iterator();
            while (dataIter != null && dataIter.hasNext()) {
                ScanItem next = dataIter.next();

                if (next == null || next.scanResult == null) {
                    dataIter.remove();
                } else if (deletedNames.contains(next.scanResult.getGroupName())) {
                    FilePathJoiner.deleteResult(next.scanResult);
                    dataIter.remove();
                }
            }
        }
        // An empty group name makes updateTotalSize report the size of the whole items list.
        updateTotalSize("");
    }

    /**
     * Persists the changed record and re-filters; items and groups are not rebuilt, so group
     * counts are unchanged.
     */
    private void updateItem(ScanResultBean item, String filterText, String filterGroupName) {
        FilePathJoiner.updateResult(item);
        filterItems(filterText, filterGroupName);
    }

    private void deleteCheckedItems(String groupName, String searchText) {
        Iterator<ScanItem> dataIter = items.iterator();
        while (dataIter != null && dataIter.hasNext()) {
            ScanItem next = dataIter.next();

            if (next == null || next.scanResult == null) {
                dataIter.remove();
            } else if (next.completed) {
                FilePathJoiner.deleteResult(next.scanResult);
                dataIter.remove();
                // Decrements the group after each removed item so its count stays in step; a group
                // that reaches zero is dropped.
                decrementGroup(next.scanResult.getGroupName());
            }
        }
        updateTotalSize(groupName);
        filterItems(searchText, groupName);
    }

    /**
     * Returns the count of the first group whose name matches, or 0 when none does.
     */
    public final int getGroupItemCount(String groupName) {
        if (groups.isEmpty()) return 0;
        for (DocumentGroup item : groups) {
            if (TextUtils.equals(item.getName(), groupName)) {
                return item.getCount();
            }
        }
        return 0;
    }

    /**
     * A matching name increments that group; otherwise a new group is added with an icon resolved
     * from both type and name. TextUtils.equals treats two nulls as equal, so records with null
     * names share one group.
     */
    public final void addOrUpdateGroup(String groupType, String groupName) {
        DocumentGroup targetGroup = null;
        Iterator<DocumentGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            DocumentGroup group = groupIterator.next();
            if (TextUtils.equals(group.getName(), groupName)) {
                targetGroup = group;
                group.incrementCount();
                break;
            }
        }
        if (targetGroup == null) {
            targetGroup = new DocumentGroup(groupName, DocumentIcons.INSTANCE.resolveIcon(groupType, groupName));
            groups.add(targetGroup);
        }
    }

    /**
     * Sends the group list first, then either the overall item count or the count of the named
     * group.
     */
    public final void updateTotalSize(String defaultGroupName) {
        if (documentView != null) {
            documentView.onGroupChange(groups);
            if (TextUtils.isEmpty(defaultGroupName)) {
                documentView.totalSizeChange(items.size());
            } else {
                documentView.totalSizeChange(getGroupItemCount(defaultGroupName));
            }
        }
    }

    // Decrements the matching group's count and drops the group once it is empty.
    public final void decrementGroup(String groupName) {
        if (groups.isEmpty()) return;
        DocumentGroup targetGroup = null;
        Iterator<DocumentGroup> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            DocumentGroup group = groupIterator.next();
            if (TextUtils.equals(group.getName(), groupName)) {
                targetGroup = group;
                group.decrementCount();
                break;
            }
        }
        if (targetGroup != null && targetGroup.getCount() <= 0) {
            groups.remove(targetGroup);
        }
    }

    /**
     * Keeps only items whose group name matches exactly, then, if a search text is given, only
     * those whose title contains it, ignoring case. Items with an empty title pass only when there
     * is no search text.
     */
    public void filterByGroup(String searchText, String groupName) {
        boolean hasSearchText = !TextUtils.isEmpty(searchText);
        List<ScanItem> filteredItems = new ArrayList<>();
        for (ScanItem item : items) {
            if (item == null || item.scanResult == null) continue;
            if (TextUtils.equals(groupName, item.scanResult.getGroupName())) {
                if (hasSearchText) {
                    if (!TextUtils.isEmpty(item.scanResult.getTitle()) && item.scanResult.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                        filteredItems.add(item);
                    } else continue;
                } else {
                    filteredItems.add(item);
                }
            }
        }
        if (documentView != null) {
            documentView.onDataChange(filteredItems, hasSearchText, groupName);
            if (!hasSearchText) {
                // Groups are re-sent only when not searching.
                documentView.onGroupChange(groups);
            }
        }
    }

    /**
     * Filters only when there is a search text or a group name and items is non-empty; otherwise
     * the unfiltered items list itself is handed to the view.
     */
    public void filterItems(String searchText, String groupName) {
        boolean hasSearchText = !TextUtils.isEmpty(searchText);
        if ((hasSearchText || !TextUtils.isEmpty(groupName)) && items != null && items.size() != 0) {
            List<ScanItem> filteredItems = new ArrayList<>();
            for (ScanItem item : items) {
                if (item == null || item.scanResult == null) continue;
                // In this branch items with an empty title are always dropped, even without a
                // search text.
                if (TextUtils.isEmpty(item.scanResult.getTitle())
                        || (hasSearchText && !item.scanResult.getTitle().toLowerCase().contains(searchText.toLowerCase()))) {
                    continue;
                }
                // Example: search "rec" with no group keeps a title "Receipt" from any group and
                // drops "Notes".
                if (TextUtils.isEmpty(groupName)) {
                    filteredItems.add(item);
                } else if (TextUtils.equals(groupName, item.scanResult.getGroupName())) {
                    filteredItems.add(item);
                }
            }
            if (documentView != null) {
                documentView.onDataChange(filteredItems, hasSearchText, groupName);
                if (!hasSearchText) {
                    documentView.onGroupChange(groups);
                }
            }
        } else if (documentView != null) {
            // Passes the live items list rather than a copy.
            documentView.onDataChange(items, hasSearchText, groupName);
            if (!hasSearchText) {
                documentView.onGroupChange(groups);
            }
        }
    }

    public void search(String searchText) {
        // The empty group name reloads across every group before applying the search.
        loadDataInBackground(searchText, "");
    }

    /**
     * Number of groups whose selected flag is set; 0 for a null or empty list.
     */
    public int countCheckedGroups() {
        if (groups != null && groups.size() != 0) {
            int count = 0;
            for (DocumentGroup item : groups) {
                if (item.getSelected()) count++;
            }
            return count;
        }
        return 0;
    }

    /**
     * Number of non-null items whose completed flag is set.
     */
    public int countCheckedItems() {
        if (items != null) {
            int count = 0;
            for (ScanItem item : items) {
                if (item != null && item.completed) count++;
            }
            return count;
        }
        return 0;
    }

    public void uncheckAllGroups() {
        if (groups == null || groups.isEmpty()) return;
        for (DocumentGroup group : groups) {
            if (group != null) group.setSelected(false);
        }
    }

    public void uncheckAllItems() {
        if (items != null) {
            for (ScanItem item : items) {
                if (item != null) item.completed = false;
            }
        }
    }


    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    public void loadDataInBackground(final String searchText, final String groupName) {
        // loadData takes the group name first, so the arguments are swapped here on purpose.
        BackgroundExecutor.execute(() -> loadData(groupName, searchText));
    }

    public void updateItemInBackground(final ScanResultBean item, final String filterText, final String groupName) {
        BackgroundExecutor.execute(() -> updateItem(item, filterText, groupName));
    }

    public void removeCheckedItemsAsync(String searchText, String groupName) {
        // With nothing loaded there is nothing to delete, so no task is submitted.
        if (items == null || items.size() == 0) return;
        BackgroundExecutor.execute(() -> deleteCheckedItems(groupName, searchText));
    }

    public void deleteCheckedGroupsInBackground() {
        // Skips submitting a task when there are no groups to delete.
        if (groups == null || groups.size() == 0) return;
        BackgroundExecutor.execute(this::deleteCheckedGroups);
    }

}
