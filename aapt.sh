#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied, puts their
# classes on target/classes, runs Debian aapt over every res dir to make R (for the app, its commons library
# and each AAR package) and the resource apk, and writes com/android/tools/test_config.properties so
# Robolectric loads that apk.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""; PK=""
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); PK="$PK:$p"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "pl.quanenex.commons$PK" -F $T/resources.ap_
# aapt also writes a Manifest class for the declared permissions; the project keeps its own.
rm -f $T/generated-sources/r/pl/quanenex/durszlak/Manifest.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=pl.quanenex.durszlak
P
