/*
 * Builds metadata for .NET actions by asking the .NET adapter for one JSON template per action.
 * Each template is parsed with Jackson into stub objects and converted into an OOActionMetadata
 * with inputs, outputs and responses. The results are cached in a map keyed by action name, filled
 * on the first getMetadata call and reused afterwards. The Maven execute sets the oo.lib system
 * property before the base class runs.
 */
package com.hp.oo.sdk.plugins.dotnet;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hp.oo.sdk.content.plugin.ActionMetadata.MatchType;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionInput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionOutput;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionResponse;
import com.hp.oo.sdk.plugins.abstracts.actionMetadata.BaseActionMetadataPlugin;
import com.hp.oo.sdk.plugins.dotnet.adapter.DotNetAdapter;
import com.hp.oo.sdk.plugins.dotnet.stub.ActionTemplateStub;
import com.hp.oo.sdk.plugins.dotnet.stub.ParameterStub;
import com.hp.oo.sdk.plugins.dotnet.stub.ResponseStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import system.collections.IList;

public abstract class AbstractDotnetActionMetadataPlugin extends BaseActionMetadataPlugin
{

    private DotnetHandler dotnetHandler = new DotnetHandler();

    /**
     * Null until a load completes; keys are action names.
     */
    private Map<String, OOActionMetadata> allActionsMetadata;

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        dotnetHandler.setOOLibProperty(getMavenSession());
        super.execute();
    }

    public List<OOActionMetadata> getMetadata(String action)
    {
        loadAllActionsMetadata();

        // A null or empty action name returns every loaded action, in the map's iteration order,
        // which ConcurrentHashMap does not fix.
        if (action == null || action.isEmpty())
        {
            return new ArrayList<>(allActionsMetadata.values());
        }

        OOActionMetadata actionMetadata = allActionsMetadata.get(action);

        // An unknown name yields an empty list rather than null; a known one yields a fixed-size
        // single-element list.
        if (actionMetadata == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return Arrays.asList(actionMetadata);
        }

    }

    /**
     * Loads once per instance, and later calls reuse the map. The map is assigned only once it is
     * filled, so if parsing throws, the next call loads again.
     */
    public void loadAllActionsMetadata()
    {
        if (allActionsMetadata != null)
        {
            return;
        }

        Map<String, OOActionMetadata> loadedMetadata = new ConcurrentHashMap<>();

        String plugin = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        DotNetAdapter adapterProxy = dotnetHandler.initProxy(plugin, getClass().getClassLoader());

        // Each list item is expected to be a .NET string holding one action's JSON template.
        IList actionsTemplates = adapterProxy.GetActionMetadata(plugin, "");


        ObjectMapper mapper = new ObjectMapper();
        for (int i = 0; i < actionsTemplates.getCount(); i++)
        {
            // The cast through Object lets the bridged item be treated as a system.String; an item
            // of another type fails here with ClassCastException.
            system.String actionTemplateJson = (system.String)(Object)actionsTemplates.getItem(i);
            ActionTemplateStub actionTemplateStub;
            try
            {

                actionTemplateStub = mapper.readValue(actionTemplateJson.toString(), ActionTemplateStub.class);
            }
            catch (IOException e) {
                // The parse error is replaced by a RuntimeException quoting the JSON that failed,
                // and nothing is cached.
                throw new RuntimeException("Failed to create ActionTemplateStub instance from dotnet json: " + actionTemplateJson);
            }

            OOActionMetadata actionMetadata = toActionMetadata(actionTemplateStub);
            // Actions sharing a name overwrite each other, so the last in list order wins; a null
            // name makes ConcurrentHashMap.put throw NullPointerException.
            loadedMetadata.put(actionMetadata.getName(), actionMetadata);
        }
        allActionsMetadata = loadedMetadata;
    }

    private OOActionMetadata toActionMetadata(ActionTemplateStub actionTemplateStub) {
        OOActionMetadata actionMetadata = new OOActionMetadata(actionTemplateStub.getName());
        actionMetadata.setDescription(actionTemplateStub.getDescription());

        actionMetadata.setInputs(convertInputs(actionTemplateStub.getParameters()));
        actionMetadata.setOutputs(convertOutputs(actionTemplateStub.getOutputs()));
        actionMetadata.setResponses(convertResponses(actionTemplateStub.getResponses()));

        return actionMetadata;
    }

    /**
     * Each parameter becomes an input of the same name carrying its required and encrypted flags;
     * a null list gives an immutable empty list.
     */
    private List<OOActionInput> convertInputs(List<ParameterStub> srcParams) {
        if (srcParams == null) {
            return Collections.emptyList();
        }

        List<OOActionInput> inputs = new ArrayList<>();
        for (ParameterStub paramStub : srcParams) {
            OOActionInput input = new OOActionInput(paramStub.getName());
            input.setRequired(paramStub.isRequired());
            input.setEncrypted(paramStub.isEncrypted());
            inputs.add(input);
        }

        return inputs;
    }

    /**
     * Outputs arrive as plain names, and each is given an empty string as its second constructor
     * argument.
     */
    private List<OOActionOutput> convertOutputs(List<String> legacyOutputs) {
        if (legacyOutputs == null) {
            return Collections.emptyList();
        }

        List<OOActionOutput> outputs = new ArrayList<>();
        for (String legacyOutput : legacyOutputs) {
            outputs.add(new OOActionOutput(legacyOutput, ""));
        }

        return outputs;
    }


    /**
     * Each response is built from the stub's name, the field name "returnCode", the stub's value
     * and MatchType.EXACT; every other argument is the same for all responses.
     */
    private List<OOActionResponse> convertResponses(List<ResponseStub> srcResponse) {
        if (srcResponse == null) {
            return Collections.emptyList();
        }

        List<OOActionResponse> responses = new ArrayList<>();
        for (ResponseStub resStub : srcResponse) {

            OOActionResponse resp = new OOActionResponse(resStub.getName(), "returnCode", resStub.getValue(), "",  true, false, MatchType.EXACT, null, false);
            responses.add(resp);
        }

        return responses;
    }

}
