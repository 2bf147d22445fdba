/*
 * Fixed-capacity list of strings that rejects duplicates on add. The constructor and clear always
 * start it with two empty entries at indexes 0 and 1, and contains and addAll skip index 0.
 */
package app.collections2;

/**
 * 自定义定长数组(String Class)
 * 用以储存不重复的data
 */
public class StringList {
    /**
     * After construction and after removeAt, slots past size hold empty strings. After clear,
     * slots past the new size may hold null.
     */
    public String[] items = null;
    public int size;
    public int capacity;

    /**
     * add never grows the array, so the capacity must cover the two head entries plus every later
     * item.
     */
    public StringList(int size) {
        this.size = 0;
        this.capacity = size;
        items = new String[size];
        for (int i = 0; i < capacity; ++i)
            items[i] = "";
        // contains starts at index 1, so both adds succeed: the first sees no entries and the
        // second sees only index 0. This leaves size 2.
        add("");       //加入头节点
        add("");
    }

    public StringList(StringList StringList) {
        this.capacity = this.size = 0;
        this.capacity = StringList.capacity;
        items = new String[StringList.capacity];
        for (int i = 0; i < StringList.capacity; ++i)
            items[i] = StringList.getItem(i);
        size = StringList.size();
    }

    public String getItem(int index) {
        if (index < size)
            return items[index];
        return "";
    }

    public void clear() {
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        this.size = 0;
        add("");
        add("");   //加入头节点
    }

    /**
     * Index 0 is never compared, so a value equal to items[0] still counts as absent.
     */
    public boolean contains(String name) {    //判断items中是否含有name
        for (int j = 1; j < size; j++) {
            if (items[j].equals(name))
                return true;
        }
        return false;
    }

    public int size() {
        return size;
    }

    public void addAll(StringList StringList) {
        // Starts at 1, so the source's first head entry is not copied, and each item still passes
        // add's duplicate check.
        for (int i = 1; i < StringList.size(); i++) {
            add(StringList.getItem(i));
        }
    }

    public boolean containsAfter(int index, String name) {    //判断index之后的items中是否含有name
        for (int j = index + 1; j < size; j++) {
            if (items[j].equals(name))
                return true;
        }
        return false;
    }

    public void removeAt(int index) {
        for (int i = index; i < size - 1; ++i)
            items[i] = items[i + 1];
        items[size - 1] = "";
        size = size - 1;
    }

    public void add(String item) {
        if (!contains(item)) {
            items[size++] = item;
        }
    }

    public void set(int index, String item) {
        // If the same value appears later in the list, the entry at index is removed instead. For
        // example, ["", "", a, b] with set(2, "b") gives ["", "", b].
        if (!containsAfter(index, item)) {
            items[index] = item;
        } else {
            removeAt(index);
        }
    }

    public void appendToEach(String name) {
        // Empty entries, heads included, become name, and every other entry gets ",name" appended.
        for (int i = 0; i < size; i++) {
            if (items[i].length() == 0)
                items[i] = name;
            else
                items[i] += "," + name;
        }
    }
}
