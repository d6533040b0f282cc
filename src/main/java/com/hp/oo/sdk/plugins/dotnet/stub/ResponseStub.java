/*
 * Holds one action response from the .NET JSON as a name and a value.
 */
package com.hp.oo.sdk.plugins.dotnet.stub;

public class ResponseStub {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
