package system.collections;

/**
 * Stand-in for jni4net's proxy of a .NET dictionary.
 */
public interface IDictionary {

    IDictionaryEnumerator GetEnumerator();
}
