#!/usr/bin/env bash
# Runs the given command with the replacement server (server.js) up, then stops the server.
# The certificate for postcode-service.example, and the JVM trustStore holding it, are made here
# on first use (run/, not committed).
set -u
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$here/run"
if [ ! -f "$here/run/trust.p12" ]; then
  rm -f "$here/run/server.p12"
  keytool -genkeypair -storetype PKCS12 -keystore "$here/run/server.p12" -storepass changeit \
    -alias postcode-service -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=postcode-service.example -ext SAN=dns:postcode-service.example >/dev/null || exit 1
  # The JVM trusts certificate entries only: the certificate alone goes into its trustStore.
  keytool -exportcert -keystore "$here/run/server.p12" -storepass changeit -alias postcode-service \
    -file "$here/run/server.cer" >/dev/null || exit 1
  keytool -importcert -noprompt -storetype PKCS12 -keystore "$here/run/trust.p12" -storepass changeit \
    -alias postcode-service -file "$here/run/server.cer" >/dev/null || exit 1
fi
node "$here/server.js" > "$here/run/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    break
  fi
  kill -0 $server 2>/dev/null || { cat "$here/run/server.log"; exit 1; }
  sleep 0.2
done
"$@"
