package com.garsadex.sdk.sandbox.log;

/** The sandbox's log under the name the utilities use. */
public class Logger extends SandboxLog {
}
