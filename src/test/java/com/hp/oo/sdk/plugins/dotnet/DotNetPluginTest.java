/*
 * Tests the two plugin bases and DotnetHandler against the text-file adapter. setUp writes a fake
 * actions.dll holding two JSON templates, plus an other.txt, into a class-wide temporary folder.
 * It then initialises the plugin location from them once, before any test. The tests then check
 * metadata lookup, the result keys of execute, session reuse and release per execution id, and how
 * each goal sets oo.lib.
 */
package com.hp.oo.sdk.plugins.dotnet;

import static org.junit.Assert.*;

import com.hp.oo.sdk.content.plugin.ActionMetadata.MatchType;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionMetadata;
import com.hp.oo.sdk.content.plugin.ActionMetadata.OOActionResponse;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenSession;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DotNetPluginTest {

    static class ActionPlugin extends AbstractDotNetPlugin {
    }

    static class MetadataPlugin extends AbstractDotnetActionMetadataPlugin {
    }

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    // Writes each named file, ' standing for ", and initialises the plugins' location with them.
    static void initPlugin(File dir, String... namesAndTexts) throws IOException {
        // DotNetProxyFactory reads oo.lib on its first call to find the folder that the bridge
        // starts from.
        System.setProperty("oo.lib", dir.getPath());
        List<URL> urls = new ArrayList<>();
        // The arguments come in name/text pairs; an odd count fails at index i + 1.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            File file = new File(dir, namesAndTexts[i]);
            // For example, {'name':'Ping'} is written as {"name":"Ping"}.
            Files.write(file.toPath(), namesAndTexts[i + 1].replace('\'', '"').getBytes("UTF-8"));
            // Every file goes into the class loader, including non-.dll ones, so the handler
            // itself must skip other.txt.
            urls.add(file.toURI().toURL());
        }
        // The plugin is keyed by the code source location of the compiled test classes, where the
        // nested plugin subclasses live too.
        String plugin = MetadataPlugin.class.getProtectionDomain().getCodeSource().getLocation().toString();
        new DotnetHandler().initProxy(plugin, new URLClassLoader(urls.toArray(new URL[0])));
    }

    @BeforeClass
    public static void setUp() throws IOException {
        // Each template is one line: Login has two parameters, an output and a response, while
        // Ping has only a name. NotDll sits in other.txt and must not appear.
        initPlugin(folder.getRoot(), "actions.dll", "{'name':'Login','parameters':[{'name':'host','isRequired':true},"
                + "{'name':'password','isEncrypted':true}],'outputs':['host'],'responses':[{'name':'success','value':'0'}]}"
                + "\n{'name':'Ping'}", "other.txt", "{'name':'NotDll'}");
    }

    /**
     * Sorting makes the checks independent of the order the adapter lists actions in.
     */
    private static List<String> names(List<OOActionMetadata> metadata) {
        return metadata.stream().map(OOActionMetadata::getName).sorted().collect(Collectors.toList());
    }

    @Test
    public void startingEachGoalSetsOOLibFromTheSessionOrTheWorkingDirectory() throws Exception {
        Properties withLib = new Properties();
        withLib.setProperty("oo.lib", "lib-folder");
        ActionPlugin plugin = new ActionPlugin();
        MetadataPlugin metadataPlugin = new MetadataPlugin();
        for (Properties userProperties : Arrays.asList(withLib, new Properties())) {
            DefaultMavenExecutionRequest request = new DefaultMavenExecutionRequest();
            request.setUserProperties(userProperties);
            MavenSession session = new MavenSession(null, null, request, new DefaultMavenExecutionResult());
            String expected = userProperties.getProperty("oo.lib", System.getProperty("user.dir"));

            // Clearing before each goal means the assertion sees the value that this goal set, not
            // one left by initPlugin or by the other goal.
            System.clearProperty("oo.lib");
            plugin.setMavenSession(session);
            plugin.execute();
            assertEquals(expected, System.getProperty("oo.lib"));

            System.clearProperty("oo.lib");
            metadataPlugin.setMavenSession(session);
            metadataPlugin.execute();
            assertEquals(expected, System.getProperty("oo.lib"));
        }
    }

    @Test
    public void getMetadataGivesEveryActionOrTheNamedOne() {
        MetadataPlugin plugin = new MetadataPlugin();
        // "" asks for every action, just as null does at 219; an unknown name gives an empty list.
        assertEquals(Arrays.asList("Login", "Ping"), names(plugin.getMetadata("")));
        assertTrue(plugin.getMetadata("Nope").isEmpty());

        List<OOActionMetadata> login = plugin.getMetadata("Login");
        assertEquals(1, login.size());
        // isRequired and isEncrypted become required and encrypted, and flags the template leaves
        // out come back false.
        assertEquals("[host true false, password false true]", login.get(0).inputs.stream()
                .map(in -> in.name + " " + in.required + " " + in.encrypted).collect(Collectors.toList()).toString());
        assertEquals("host", login.get(0).outputs.get(0).name);
        OOActionResponse success = login.get(0).responses.get(0);
        // The template gives only name and value, so the field "returnCode" and the EXACT match
        // type are filled in by the handler.
        assertEquals(Arrays.asList("success", "returnCode", "0", MatchType.EXACT),
                Arrays.asList(success.name, success.field, success.value, success.matchType));

        OOActionMetadata ping = plugin.getMetadata("Ping").get(0);
        // A template without parameters, outputs or responses gives empty lists, not null.
        assertTrue(ping.inputs.isEmpty() && ping.outputs.isEmpty() && ping.responses.isEmpty());
    }

    @Test
    public void theDllsComeFromAUrlClassLoader() {
        assertEquals(Arrays.asList("Login", "Ping"), names(new MetadataPlugin().getMetadata(null)));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new DotnetHandler().initProxy("elsewhere", new ClassLoader() { }));
        assertEquals("Failed to initialize plugin: class loader is not instance of URLClassLoader", e.getMessage());
    }

    @Test
    public void executeGivesTheResultUnderTheCallersKeys() {
        Map<String, Object> context = new HashMap<>();
        context.put("host", "localhost");
        context.put("INTERNAL_OO_ACTION_REGISTRY_MAP", new HashMap<>());
        Map<String, String> result = new ActionPlugin().execute("run-1", "Login", context, null);
        assertEquals("true", result.get("SESSION_ON"));
        // The adapter answers with isSessionOn "True" and DOT_NET_ACTION_RESULT_SESSION_ID. These
        // come back as SESSION_ON "true" and sessionId, and the registry map key from the context
        // is left out.
        assertEquals(new HashSet<>(Arrays.asList("host", "returnCode", "SESSION_ON", "sessionId")), result.keySet());

        result = new ActionPlugin().execute("run-1", "Nope", new HashMap<>(), null);
        // The adapter's DOT_NET_ACTION_RESULT_EXCEPTION entry is the only key, and it comes back
        // as "exception".
        assertEquals(Collections.singleton("exception"), result.keySet());
        assertTrue(result.get("exception").contains("Nope"));
    }

    @Test
    public void releaseSessionMakesTheNextExecuteOpenANewSession() {
        ActionPlugin plugin = new ActionPlugin();
        String session = plugin.execute("run-2", "Ping", new HashMap<>(), null).get("sessionId");
        // A second execute with the same execution id reuses the session opened by the first.
        assertEquals(session, plugin.execute("run-2", "Ping", new HashMap<>(), null).get("sessionId"));
        plugin.releaseSession("run-2");
        assertNotEquals(session, plugin.execute("run-2", "Ping", new HashMap<>(), null).get("sessionId"));
    }
}
