package com.hp.oo.sdk.plugins.abstracts.actionMetadata;

import com.hp.oo.sdk.plugins.abstracts.BaseActionPlugin;

/**
 * Stand-in for the host SDK's base action metadata plugin, which the orchestration host supplies
 * at run time. It takes the Maven session as the base action plugin stand-in does.
 */
public abstract class BaseActionMetadataPlugin extends BaseActionPlugin {
}
