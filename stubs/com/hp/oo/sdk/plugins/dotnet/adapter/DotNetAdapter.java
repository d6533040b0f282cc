package com.hp.oo.sdk.plugins.dotnet.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import system.collections.IDictionary;
import system.collections.IDictionaryEnumerator;
import system.collections.IList;

/**
 * Stand-in for the .NET adapter that jni4net exposes, which needs the CLR on Windows. A ".dll" here
 * is a text file that stands in for a .NET action assembly: one action template in JSON a line.
 * A known action hands its context back with a session per execution id.
 */
public class DotNetAdapter {

    private final Map<String, List<String>> templates = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public boolean IsPluginAvailable(String plugin) {
        return templates.containsKey(plugin);
    }

    public void InitPlugin(String plugin, String[] dlls) {
        List<String> lines = new ArrayList<>();
        for (String dll : dlls) {
            try {
                // The caller doubles the first "/" for .NET; undo it to find the file here.
                lines.addAll(Files.readAllLines(Paths.get(URI.create(dll.replaceFirst("//", "/")))));
            } catch (IOException e) {
                throw new RuntimeException("Failed to read " + dll, e);
            }
        }
        lines.removeIf(line -> line.trim().isEmpty());
        templates.put(plugin, lines);
    }

    // The callers here ask with "" for every action, so the stand-in does not filter by action.
    public IList GetActionMetadata(String plugin, String action) {
        List<String> lines = templates.get(plugin);
        return new IList() {
            public int getCount() {
                return lines.size();
            }

            public system.Object getItem(int index) {
                return new system.String(lines.get(index));
            }
        };
    }

    public system.Object Execute(String executionId, String plugin, String action, Map<?, ?> context) {
        Dictionary result = new Dictionary();
        if (!isKnown(plugin, action)) {
            result.entries.put("DOT_NET_ACTION_RESULT_EXCEPTION", "Unknown action: " + action);
            return result;
        }
        for (Map.Entry<?, ?> entry : context.entrySet()) {
            result.entries.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        result.entries.put("returnCode", "0");
        result.entries.put("DOT_NET_ACTION_RESULT_SESSION_ID",
                sessions.computeIfAbsent(executionId, id -> UUID.randomUUID().toString()));
        result.entries.put("isSessionOn", "True");
        return result;
    }

    public void ReleaseSession(String executionId) {
        sessions.remove(executionId);
    }

    private boolean isKnown(String plugin, String action) {
        ObjectMapper mapper = new ObjectMapper();
        for (String line : templates.getOrDefault(plugin, Collections.emptyList())) {
            try {
                if (mapper.readTree(line).path("name").asText().equals(action)) {
                    return true;
                }
            } catch (IOException e) {
                // A template that cannot be read names no action.
            }
        }
        return false;
    }

    private static class Dictionary extends system.Object implements IDictionary {
        private final Map<String, String> entries = new LinkedHashMap<>();

        public IDictionaryEnumerator GetEnumerator() {
            Iterator<Map.Entry<String, String>> iterator = entries.entrySet().iterator();
            return new IDictionaryEnumerator() {
                private Map.Entry<String, String> current;

                public boolean MoveNext() {
                    current = iterator.hasNext() ? iterator.next() : null;
                    return current != null;
                }

                public system.Object getKey() {
                    return new system.String(current.getKey());
                }

                public system.Object getValue() {
                    return new system.String(current.getValue());
                }
            };
        }
    }
}
