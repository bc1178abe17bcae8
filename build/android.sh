#!/usr/bin/env bash
# Unpacks the aars that Maven copied into target/aars, puts their classes into target/classes,
# runs Debian's aapt over src/main/res and the aars' res (R classes for the app, com.dorroro and
# each library; target/resources.ap_ for Robolectric), and makes the stand-in server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=() pkgs=(com.dorroro)
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar) d="$T/aar-x/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the stand-in server's key (target/stub-server.p12) and the trust store the test JVM reads (target/stub-trust.p12)
if [ ! -f "$T/stub-trust.p12" ]; then
  rm -f "$T/stub-server.p12" "$T/stub-server.crt"
  keytool -genkeypair -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass stubserver -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext san=dns:api.tripservice.example,dns:api.travel-app.example,dns:api.travelapp.example,dns:api.tripapp.example,dns:newapi.travel.example,dns:api.coachline.example,dns:api.trainpay.example,dns:api.travel-service.example,dns:newapi.tripservice.example,dns:api.shop.example,dns:api.host.example
  keytool -exportcert -keystore "$T/stub-server.p12" -storepass stubserver -alias stub -file "$T/stub-server.crt"
  keytool -importcert -noprompt -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass stubserver \
    -alias stub -file "$T/stub-server.crt"
fi
