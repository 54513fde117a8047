// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// only the type of the unused _nbs_trace fields.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
