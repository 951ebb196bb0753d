#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  aapt.sh <basedir> <build dir>
# 1. unzips every aar that maven-dependency-plugin copied to target/aars/
# 2. runs Debian's aapt over app res + all aar res: R.java for the app and every aar package,
#    plus target/resources.ap_ (compiled resources + manifest) for Robolectric
# 3. unzips each aar's classes.jar (and libs/*.jar) into target/classes so javac and surefire see them
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# up to date? (keeps R.java timestamps, so javac's incremental check can skip the compile)
if [ -f "$OUT/resources.ap_" ] && [ -d "$OUT/generated-sources/r" ] &&
   [ -z "$(find "$BASE/pom.xml" "$0" "$MANIFEST" "$BASE/src/main/res" "$OUT/aars" -newer "$OUT/resources.ap_" -print -quit)" ]; then
  echo "aapt: up to date"
  exit 0
fi

rm -rf "$OUT/aar" "$OUT/generated-sources/r" "$OUT/resources.ap_"
mkdir -p "$OUT/aar" "$OUT/generated-sources/r" "$OUT/classes"

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$OUT/classes"; done
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
echo "aapt: R for $(( ${#pkgs[@]} + 1 )) packages, $OUT/resources.ap_"
