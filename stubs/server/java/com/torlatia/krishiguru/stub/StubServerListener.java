// Stand-in for the app's backend (test/start use only): starts the backend stand-in once, from
// surefire's JUnit RunListener, outside Robolectric's sandbox and before it changes the JVM's
// security providers (so the JDK's own TLS still initialises).
package com.torlatia.krishiguru.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {
  @Override
  public void testRunStarted(Description description) throws Exception {
    StubServer.start();
  }

  @Override
  public void testStarted(Description description) {
    Store.reset();
  }
}
