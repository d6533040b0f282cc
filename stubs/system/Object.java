package system;

/**
 * Stand-in for jni4net's proxy of the .NET base object.
 */
public class Object {

    public java.lang.String ToString() {
        return super.toString();
    }

    @Override
    public java.lang.String toString() {
        return ToString();
    }
}
