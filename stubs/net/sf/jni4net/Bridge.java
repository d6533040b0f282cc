package net.sf.jni4net;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the jni4net bridge, whose real build calls the CLR through native code. Here the
 * .NET side is the plain Java adapter in stubs/, so there is no runtime or assembly to load.
 */
public class Bridge {

    public static void init(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("No such folder: " + folder);
        }
    }

    public static void LoadAndRegisterAssemblyFrom(File assembly) {
    }

    public static <T> T cast(Object obj, Class<T> type) {
        return type.cast(obj);
    }
}
