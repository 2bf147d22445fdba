/*
 * Wraps one long sequence value, set by the constructor and read or written directly within the
 * package.
 */
package sequence;

public class SequenceNumber {

    /**
     * 记录当前的顺序号，volatile 保证多线程下的可见性
     */
    volatile long sequenceNumber;

    public SequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
