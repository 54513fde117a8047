// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// a marker only, nothing reads it.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
