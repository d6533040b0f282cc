/*
 * Receives one action template parsed by Jackson from the .NET metadata JSON; the getters feed the
 * conversion into OOActionMetadata, where a null list becomes an empty one.
 */
package com.hp.oo.sdk.plugins.dotnet.stub;

import java.util.List;

public class ActionTemplateStub {
    public String name;
    public String description;
    public List<ParameterStub> parameters;
    public List<ResponseStub> responses;
    public List<String> outputs;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ParameterStub> getParameters() {
        return parameters;
    }

    public List<ResponseStub> getResponses() {
        return responses;
    }

    public List<String> getOutputs() {
        return outputs;
    }
}
