// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
package com.torlatia.krishiguru.stub;

final class MarketApi {
  private MarketApi() {}

  static void register(StubServer s) {
  }
}
