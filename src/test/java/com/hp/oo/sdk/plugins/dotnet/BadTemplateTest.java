package com.hp.oo.sdk.plugins.dotnet;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hp.oo.sdk.plugins.dotnet.DotNetPluginTest.MetadataPlugin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs in a JVM of its own (see the pom), since the plugins' location takes its DLLs once per JVM.
public class BadTemplateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTemplateThatCannotBeParsedFailsEveryLoad() throws Exception {
        DotNetPluginTest.initPlugin(folder.getRoot(), "actions.dll", "{'name':'Ping'}\nnot json");
        MetadataPlugin plugin = new MetadataPlugin();
        for (int i = 0; i < 2; i++) {
            assertTrue(assertThrows(RuntimeException.class, () -> plugin.getMetadata(null)).getMessage().contains("not json"));
        }
    }
}
