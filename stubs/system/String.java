package system;

/**
 * Stand-in for jni4net's proxy of a .NET string, made from a Java string.
 */
public class String extends Object {

    private final java.lang.String value;

    public String(java.lang.String value) {
        this.value = value;
    }

    @Override
    public java.lang.String ToString() {
        return value;
    }
}
