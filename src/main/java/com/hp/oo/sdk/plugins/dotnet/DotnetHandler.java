/*
 * Prepares the environment for the .NET bridge. It publishes the oo.lib directory as a system
 * property and hands out the DotNetAdapter from DotNetProxyFactory, registering a plugin's DLLs
 * with it on first use.
 */
package com.hp.oo.sdk.plugins.dotnet;

import com.hp.oo.sdk.plugins.dotnet.adapter.DotNetAdapter;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.execution.MavenSession;

public class DotnetHandler {

    public void setOOLibProperty(MavenSession mavenSession) {
        //Lookup for the oo.lib
        String libDir = (String) mavenSession.getUserProperties().get("oo.lib");
        if (libDir == null) {
            libDir = System.getProperty("user.dir");
        }
        System.setProperty("oo.lib", libDir);
    }

    public DotNetAdapter initProxy(String plugin, ClassLoader classLoader) {
        DotNetAdapter adapterProxy = DotNetProxyFactory.getProxy();
        // The class loader check and DLL scan happen only for plugins the adapter does not yet
        // report as available.
        if (!adapterProxy.IsPluginAvailable(plugin)) {
            if (!(classLoader instanceof URLClassLoader)) throw new RuntimeException("Failed to initialize plugin: class loader is not instance of URLClassLoader");
            List<String> path = new ArrayList<>();
            for (URL url : ((URLClassLoader) classLoader).getURLs()) {
                if (url.toString().toLowerCase().endsWith(".dll")) {
                    path.add(url.toString().replaceFirst("/", "//"));
                }
            }
            adapterProxy.InitPlugin(plugin, path.toArray(new String[path.size()]));
        }

        return adapterProxy;
    }

}
