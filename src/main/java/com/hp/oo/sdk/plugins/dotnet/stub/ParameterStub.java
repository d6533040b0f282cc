/*
 * Holds one action parameter from the .NET JSON: its name and its required and encrypted flags.
 */
package com.hp.oo.sdk.plugins.dotnet.stub;

public class ParameterStub {
    public String name;
    public boolean isRequired;
    public boolean isEncrypted;

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }
}
