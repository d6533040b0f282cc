/*
 * Starts both Maven goals of the two plugin subclasses on a session built from this JVM's system
 * properties, then prints the action metadata as indented JSON. When an action name is given, it
 * also runs that action once and prints the result. The arguments are the action name first, then
 * any number of key=value inputs. Each goal needs the session set before execute(), and the action
 * runs only after both goals have started.
 */
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.hp.oo.sdk.plugins.dotnet.AbstractDotNetPlugin;
import com.hp.oo.sdk.plugins.dotnet.AbstractDotnetActionMetadataPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenSession;

// Does the host's part for both goals; the README says what it prints.
public class DotNetExample {

    public static class ExamplePlugin extends AbstractDotNetPlugin {
    }

    public static class ExampleMetadataPlugin extends AbstractDotnetActionMetadataPlugin {
    }

    public static void main(String[] args) throws Exception {
        // -Doo.lib=... reaches the session as it would on a Maven command line.
        DefaultMavenExecutionRequest request = new DefaultMavenExecutionRequest();
        request.setUserProperties(System.getProperties());
        MavenSession session = new MavenSession(null, null, request, new DefaultMavenExecutionResult());

        ExamplePlugin plugin = new ExamplePlugin();
        ExampleMetadataPlugin metadataPlugin = new ExampleMetadataPlugin();
        plugin.setMavenSession(session);
        metadataPlugin.setMavenSession(session);
        // The goals start before getMetadata and execute. The tests show that this start is where
        // oo.lib gets its value, taken from the session or else from the working directory.
        plugin.execute();
        metadataPlugin.execute();

        // With no argument, null is passed, and the tests show that null gives the metadata of
        // every action.
        String action = args.length > 0 ? args[0] : null;
        ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);
        System.out.println(mapper.writeValueAsString(metadataPlugin.getMetadata(action)));
        if (action == null) {
            return;
        }

        Map<String, Object> context = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps later "=" in the value, so "url=a=b" gives key "url" and value
            // "a=b". An argument with no "=" gives an empty value.
            String[] input = args[i].split("=", 2);
            context.put(input[0], input.length > 1 ? input[1] : "");
        }
        // This is put after the arguments, so an argument with this key is replaced by the empty
        // map.
        context.put("INTERNAL_OO_ACTION_REGISTRY_MAP", new HashMap<>());
        String executionId = UUID.randomUUID().toString();
        System.out.println(mapper.writeValueAsString(plugin.execute(executionId, action, context, new HashMap<>())));
        // Releasing this run's id makes a later execute with the same id get a new session id, as
        // a test checks.
        plugin.releaseSession(executionId);
    }
}
