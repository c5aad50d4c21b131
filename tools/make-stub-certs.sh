#!/bin/sh
# Stand-in for the app's backend (test/start use only): regenerates the backend stand-in's TLS key
# (stubs/server/server.p12) and the trust store the test JVM uses (stubs/server/truststore.p12,
# given by -Djavax.net.ssl.trustStore). The certificate names every host of stubs/server/hosts
# one by one (no "*.example" wildcard: OkHttp and the msebera verifier reject wildcards that
# cover a whole TLD) plus 127.0.0.1. Run it again after adding a host to stubs/server/hosts.
set -e
cd "$(dirname "$0")/../stubs/server"
SAN=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' hosts)ip:127.0.0.1
rm -f server.p12 truststore.p12 stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=localhost" -ext "SAN=$SAN" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore server.p12 -storepass changeit -file stub.crt
keytool -importcert -noprompt -alias stub -file stub.crt -keystore truststore.p12 \
  -storetype PKCS12 -storepass changeit
rm -f stub.crt
