package system.collections;

/**
 * Stand-in for jni4net's proxy of a .NET dictionary enumerator: MoveNext steps to the next entry.
 */
public interface IDictionaryEnumerator {

    boolean MoveNext();

    system.Object getKey();

    system.Object getValue();
}
