#!/bin/sh
# Stand-in for the app's backend, for tests and local runs: creates the self-signed TLS
# certificate the stand-in server (stubs/server) presents, for every host name the app uses.
#
#   stubs/server/make-cert.sh [OUT_DIR]      (default: <repo>/target/standin)
#
# Writes OUT_DIR/keystore.p12 (server key + certificate, alias "standin") and
# OUT_DIR/truststore.p12 (the certificate alone, alias "standin", for clients).
# Password: $STANDIN_STOREPASS or "changeit". Existing stores are kept unless FORCE=1.
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-$HERE/../../target/standin}
PASS=${STANDIN_STOREPASS:-changeit}
KEYTOOL=${KEYTOOL:-keytool}
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
KS="$OUT/keystore.p12"; TS="$OUT/truststore.p12"; CRT="$OUT/standin.crt"
if [ -f "$KS" ] && [ -f "$TS" ] && [ "${FORCE:-0}" != 1 ]; then
    echo "make-cert: $KS and $TS exist (FORCE=1 to recreate)"; exit 0
fi
rm -f "$KS" "$TS" "$CRT"
SAN="dns:api.service.example,dns:stage.service.example,dns:test.service.example,dns:localhost,ip:127.0.0.1"
"$KEYTOOL" -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.service.example, OU=Stand-in, O=Tests" -ext "SAN=$SAN" \
    -ext "EKU=serverAuth" -storetype PKCS12 -keystore "$KS" -storepass "$PASS" -keypass "$PASS"
"$KEYTOOL" -exportcert -rfc -alias standin -keystore "$KS" -storepass "$PASS" -file "$CRT"
"$KEYTOOL" -importcert -noprompt -alias standin -file "$CRT" \
    -storetype PKCS12 -keystore "$TS" -storepass "$PASS"
echo "make-cert: wrote $KS, $TS and $CRT"
