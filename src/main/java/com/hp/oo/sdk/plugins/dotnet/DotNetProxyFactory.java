package com.hp.oo.sdk.plugins.dotnet;

import com.hp.oo.sdk.plugins.dotnet.adapter.DotNetAdapter;

import java.io.File;
import java.io.IOException;

import net.sf.jni4net.Bridge;

public class DotNetProxyFactory {

    private static DotNetAdapter adapter;

    /**
     * The first call starts the bridge from the oo.lib folder and creates the adapter. Every later
     * call returns that same adapter, since plugins are initialised once on it.
     */
    public static synchronized DotNetAdapter getProxy() {
        if (adapter == null) {
            String folder = System.getProperty("oo.lib");
            try {
                Bridge.init(new File(folder));
                Bridge.LoadAndRegisterAssemblyFrom(new File(folder, "DotNetAdapter.j4n.dll"));
            } catch (IOException e) {
                throw new RuntimeException("Failed to start the jni4net bridge from " + folder, e);
            }
            adapter = new DotNetAdapter();
        }
        return adapter;
    }
}
