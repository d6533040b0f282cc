/*
 * Runs actions implemented in .NET by forwarding calls through a DotNetAdapter bridged with
 * jni4net. The Maven execute sets the oo.lib system property before the base class runs. Each
 * action call initializes the adapter for this plugin's code location, sends the context across,
 * and turns the returned .NET dictionary into a Java string map with renamed session and exception
 * keys. releaseSession relies on the adapter stored by an earlier action call.
 */
package com.hp.oo.sdk.plugins.dotnet;

import com.hp.oo.sdk.content.plugin.ActionExecution;
import com.hp.oo.sdk.plugins.abstracts.BaseActionPlugin;
import com.hp.oo.sdk.plugins.dotnet.adapter.DotNetAdapter;

import java.util.HashMap;
import java.util.Map;

import net.sf.jni4net.Bridge;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import system.collections.IDictionary;
import system.collections.IDictionaryEnumerator;

public abstract class AbstractDotNetPlugin extends BaseActionPlugin {

    private DotnetHandler dotnetHandler = new DotnetHandler();
    private DotNetAdapter adapterProxy;

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        dotnetHandler.setOOLibProperty(getMavenSession());
        super.execute();
    }

    public Map<String, String> execute(String executionId, String action, Map<?, ?> context, Map<String, ?> sessionInfo) {
        //the action registry map is not passed on to the dotnet side
        context.remove("INTERNAL_OO_ACTION_REGISTRY_MAP");

        String plugin = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        // The plugin's code location is its identifier on the .NET side; initProxy only registers
        // the plugin's DLLs when the adapter does not already know that identifier.
        adapterProxy = dotnetHandler.initProxy(plugin, getClass().getClassLoader());

        system.Object result = adapterProxy.Execute(executionId, plugin, action, context);
        return convertResult(result);
    }

    public void releaseSession(String executionId) {
        // adapterProxy is only set by the four-argument execute, so this call depends on at least
        // one action having been executed on this instance.
        adapterProxy.ReleaseSession(executionId);
    }

    protected ActionExecution getActionExecution(String action, Map<?, ?> context, Map<String, ?> sessionInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies the dictionary into a map, then renames keys: for example
     * {DOT_NET_ACTION_RESULT_SESSION_ID=7, isSessionOn=true, x=1} becomes {sessionId=7,
     * SESSION_ON=true, x=1}. A null result gives null.
     */
    private Map<String, String> convertResult(system.Object result) {
        String DOTNET_EXCEPTION = "DOT_NET_ACTION_RESULT_EXCEPTION";
        String DOTNET_SESSION_ID = "DOT_NET_ACTION_RESULT_SESSION_ID";

        Map<String, String> resultMap = null;
        if (result != null) {
            IDictionary dictionary = Bridge.cast(result, IDictionary.class);

            resultMap = new HashMap<>();
            IDictionaryEnumerator enumerator = dictionary.GetEnumerator();
            while (enumerator.MoveNext()) {
                resultMap.put(enumerator.getKey().ToString(), enumerator.getValue().ToString());
            }
        }

        if (resultMap == null) return null;

        if (resultMap.containsKey(DOTNET_SESSION_ID)) {
            resultMap.put("sessionId", resultMap.get(DOTNET_SESSION_ID));
            resultMap.remove(DOTNET_SESSION_ID);
        }

        // When an exception entry is present the map is returned at once, so isSessionOn is left
        // in place and SESSION_ON is not added.
        if (resultMap.containsKey(DOTNET_EXCEPTION)) {
            resultMap.put("exception", resultMap.get(DOTNET_EXCEPTION));
            resultMap.remove(DOTNET_EXCEPTION);
            return resultMap;
        }

        // A missing value or anything other than "true" (in any case) parses to false, so
        // SESSION_ON is added only for "true".
        boolean isSessionOn = Boolean.valueOf(resultMap.get("isSessionOn"));
        if (isSessionOn) {
            resultMap.put("SESSION_ON", Boolean.TRUE.toString());
        }
        resultMap.remove("isSessionOn");

        return resultMap;
    }

}
