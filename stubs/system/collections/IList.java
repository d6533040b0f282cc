package system.collections;

/**
 * Stand-in for jni4net's proxy of a .NET list.
 */
public interface IList {

    int getCount();

    system.Object getItem(int index);
}
