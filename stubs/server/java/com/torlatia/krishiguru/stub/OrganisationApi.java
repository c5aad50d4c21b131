// Stand-in for the app's backend (test/start use only): the endpoints of one area, registered on StubServer.
package com.torlatia.krishiguru.stub;

final class OrganisationApi {
  private OrganisationApi() {}

  static void register(StubServer s) {
  }
}
