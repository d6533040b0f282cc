package com.hp.oo.sdk.plugins.abstracts.actionMetadata;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Stand-in for the host SDK's base action metadata plugin, which the orchestration host supplies
 * at run time. It holds the Maven session that the host hands in.
 */
public abstract class BaseActionMetadataPlugin extends AbstractMojo {

    private MavenSession mavenSession;

    public MavenSession getMavenSession() {
        return mavenSession;
    }

    public void setMavenSession(MavenSession mavenSession) {
        this.mavenSession = mavenSession;
    }

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        // The host starts its own services here; the stand-in has nothing to start.
    }
}
