#!/usr/bin/env bash
# Self-signed server cert whose SANs list the backend host names + a JKS truststore holding it.
# Run by exec-maven-plugin in generate-test-resources. Output: $1/server.p12, $1/truststore.jks
set -euo pipefail
OUT="${1:?out dir}"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
HOSTS_FILE="$BASE/stubs/hosts"
mkdir -p "$OUT"
if [ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.jks" ] && [ "$OUT/server.p12" -nt "$HOSTS_FILE" ]; then exit 0; fi
rm -f "$OUT/server.p12" "$OUT/truststore.jks" "$OUT/server.crt"
# every name in the hosts file except localhost becomes a SAN
SAN=$(awk '!/^#/ && NF>1 {for(i=2;i<=NF;i++) if($i!="localhost") print "dns:"$i}' "$HOSTS_FILE" | sort -u | paste -sd, -)
SAN="$SAN,dns:localhost,ip:127.0.0.1"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=standin.example" -ext "SAN=$SAN" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias standin -keystore "$OUT/server.p12" -storepass changeit -rfc -file "$OUT/server.crt"
keytool -importcert -noprompt -alias standin -file "$OUT/server.crt" \
  -keystore "$OUT/truststore.jks" -storetype JKS -storepass changeit
echo "certs: SAN=$SAN"
