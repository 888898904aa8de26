#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every
# AAR under target/aar/main (compile scope) and target/aar/test (test scope).
#  1. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes,
#     because Maven puts no AAR on a class path and system-scope jars under target/ cannot work
#     (Maven resolves all dependencies before the first plugin runs);
#  2. runs Debian's aapt: R.java for the app package and every AAR package, and the resource apk
#     that Robolectric loads (binary resources mode).
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
AAR="$T/aar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"
APK="$T/app-resources.apk"
ASSETS="$T/merged-assets"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unzip each AAR into target/aar/{main,test}/x/NAME/ and its classes.jar (+ libs/*.jar) into
#    target/classes resp. target/test-classes
extract() {  # $1 = dir of .aar files, $2 = class output dir
  mkdir -p "$2" "$1/x"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    local d="$1/x/$(basename "$a" .aar)"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a"); fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$2" && jar xf "$j") && rm -rf "$2/META-INF"
    done
  done
}
extract "$AAR/main" "$T/classes"
extract "$AAR/test" "$T/test-classes"

# 2. assets: the app's own (the Roboto fonts the code loads by name)
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
cp -r "$BASE/src/main/assets/." "$ASSETS/"

# -S: app res first (it wins), then each AAR's non-empty res/; --extra-packages: every AAR package
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
while read -r d; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done < <(find "$AAR/main/x" -mindepth 1 -maxdepth 1 -type d | sort)
# com.facebook.android: the code reads three ids from that R
PKGS+=(com.facebook.android)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$APK"
echo "android-prepare: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$APK") bytes"
