/*
 * Plain holders of action metadata: constructors and setters only store their arguments in public
 * fields, with no checks or copying, so a list that is never set stays null and a list that is set
 * stays shared with the caller.
 */
package com.hp.oo.sdk.content.plugin;

import java.util.List;

/**
 * Stand-in for the host SDK's action metadata types, which the orchestration host supplies at run
 * time. Each keeps what it is given in public fields, so that it can be printed and checked.
 */
public class ActionMetadata {

    public enum MatchType {
        EXACT
    }

    public static class OOActionMetadata {
        public String name;
        public String description;
        public List<OOActionInput> inputs;
        public List<OOActionOutput> outputs;
        public List<OOActionResponse> responses;

        public OOActionMetadata(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setInputs(List<OOActionInput> inputs) {
            this.inputs = inputs;
        }

        public void setOutputs(List<OOActionOutput> outputs) {
            this.outputs = outputs;
        }

        public void setResponses(List<OOActionResponse> responses) {
            this.responses = responses;
        }
    }

    public static class OOActionInput {
        public String name;
        public boolean required;
        public boolean encrypted;

        public OOActionInput(String name) {
            this.name = name;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }
    }

    public static class OOActionOutput {
        public String name;
        public String value;

        public OOActionOutput(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    // The stand-in keeps the arguments as given and gives them no meaning.
    public static class OOActionResponse {
        public String name;
        public String field;
        public String value;
        public String description;
        public boolean first;
        public boolean second;
        public MatchType matchType;
        public String rule;
        public boolean third;

        public OOActionResponse(String name, String field, String value, String description, boolean first,
                                boolean second, MatchType matchType, String rule, boolean third) {
            this.name = name;
            this.field = field;
            this.value = value;
            this.description = description;
            this.first = first;
            this.second = second;
            this.matchType = matchType;
            this.rule = rule;
            this.third = third;
        }
    }
}
