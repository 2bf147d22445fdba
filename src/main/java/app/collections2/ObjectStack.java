package app.collections2;

/**
 * 对象的堆栈类
 */
public class ObjectStack<T> {
    /**
     * top is the index of the last element, so -1 means empty and size is top + 1.
     */
    public static final int DEFAULT_CAPACITY = 14;
    public int capacity;
    public int top;
    public Object[] elements;        // 数组存储栈元素

    // Constructor for Object initialized Stack
    public ObjectStack() {
        this.capacity = DEFAULT_CAPACITY;
        elements = new Object[capacity];
        this.top = -1;
    }

    // Constructor for Object initialized Stack
    public ObjectStack(int size) {
        this.capacity = size;
        elements = new Object[size];
        this.top = -1;
    }

    // 拷贝构造函数   Copy Constructor
    public ObjectStack(final ObjectStack other) {
        // Copies only the live slots 0..top; the rest stay null.
        elements = new Object[other.capacity];
        top = other.top;
        for (int i = 0; i < other.size(); i++) {
            this.elements[i] = other.elements[i];
        }
        capacity = other.capacity;
    }

    public void push(T x) {
        // 栈满时容量翻倍
        if (top == elements.length - 1) {
            Object[] old = elements;
            elements = new Object[old.length * 2];
            System.arraycopy(old, 0, elements, 0, old.length);
            capacity = elements.length;
        }
        elements[++top] = x;
    }

    // Returns top of the stack without removing it.
    public T peek() {
        if (top == -1) {
            return null;
        }
        return (T) elements[top];
    }

    public boolean isEmpty() {
        return (top == -1);
    }

    // 取堆栈顶部元素，并删除之
    // Returns top of the stack and removes it from the stack.
    public T pop() {
        if (isEmpty()) {
            return null;
        }
        T item = peek();
        // Nulls the popped slot so the stack no longer holds a reference to it.
        elements[top--] = null;
        return item;
    }

    public int size() {
        return top + 1;             // 返回栈的长度
    }

    /**
     * Leaves old references in the array; only top is reset.
     */
    public void clear() {
        top = -1;
    }

    // 直接打印整栈字符串
    public void printAll() {
        // Prints from top to bottom and empties the stack as it goes, since top is moved down.
        while (top != -1) {
            System.out.print(elements[top]);
            top--;
        }
    }
}
